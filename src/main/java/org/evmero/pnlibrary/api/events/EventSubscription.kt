package org.evmero.pnlibrary.api.events

/**
 * Handle for one live registration. Closing it detaches the handler.
 */
public interface EventSubscription : AutoCloseable {

    /** Whether the handler has been detached. */
    public val isClosed: Boolean

    /** Detaches the handler. */
    public override fun close()
}

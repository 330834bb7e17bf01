package org.evmero.pnlibrary.api.events

/**
 * A declarative [Listener] registration. Closing withdraws every handler
 * added by this registration at once.
 */
public interface EventListenerRegistration : AutoCloseable {

    /** The listener this registration was created from. */
    public val listener: Listener

    /** Number of handlers in this registration. */
    public val handlerCount: Int

    /** Whether this registration has already been closed. */
    public val isClosed: Boolean

    /** Withdraws every handler registered by this registration. */
    public override fun close()
}

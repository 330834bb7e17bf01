package org.evmero.pnlibrary.api.events

import java.util.function.Consumer
import org.evmero.pnlibrary.api.plugin.PluginId

/**
 * The plugin-bound view onto the [EventService]. Obtained via
 * [EventService.scope].
 *
 * Every handler registered through a scope belongs to its plugin; closing the
 * scope withdraws all of its handlers.
 */
public interface EventScope : AutoCloseable {

    /** The plugin this scope belongs to. */
    public val pluginId: PluginId

    /** Whether [close] has run. */
    public val isClosed: Boolean

    /**
     * Registers every handler declared on [listener] for this plugin.
     * Returns a handle that can be closed to withdraw all of them at once.
     */
    public fun register(listener: Listener): EventListenerRegistration

    /**
     * Subscribes [listener] to events of [eventType] at priority 0, without
     * receiving denied events.
     *
     * @return a handle — keep it if you need to detach before unload.
     */
    public fun <E : Event> subscribe(eventType: Class<E>, listener: Consumer<E>): EventSubscription =
        subscribe(eventType, 0, false, listener)

    /** See [subscribe]; [priority] controls order among handlers. */
    public fun <E : Event> subscribe(eventType: Class<E>, priority: Int, listener: Consumer<E>): EventSubscription =
        subscribe(eventType, priority, false, listener)

    /**
     * Subscribes [listener] at [priority]; [ignoreDenied] = true makes the
     * handler run even when the event is already denied.
     */
    public fun <E : Event> subscribe(
        eventType: Class<E>,
        priority: Int,
        ignoreDenied: Boolean,
        listener: Consumer<E>
    ): EventSubscription

    /** Dispatches [event] and returns it. */
    public fun <E : Event> callEvent(event: E): E

    /** Closes every handler this scope registered. */
    public override fun close()
}

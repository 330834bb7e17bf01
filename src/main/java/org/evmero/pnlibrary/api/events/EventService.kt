package org.evmero.pnlibrary.api.events

import java.util.concurrent.CompletionStage
import java.util.concurrent.Executor
import java.util.function.Consumer
import org.evmero.pnlibrary.api.plugin.ModuleId
import org.evmero.pnlibrary.api.plugin.PluginId

/**
 * The event bus. Plugins register listeners through their [EventScope] and
 * dispatch events with [callEvent] or [callEventAsync].
 */
public interface EventService : AutoCloseable {

    /** Returns the scope for [pluginId]. */
    public fun scope(pluginId: PluginId): EventScope

    /** Returns the scope for [pluginId] attributed to the given [plugin] and [module]. */
    public fun scope(pluginId: PluginId, plugin: PluginId, module: ModuleId): EventScope

    /** Shorthand for `scope(pluginId).register(listener)`. */
    public fun register(pluginId: PluginId, listener: Listener): EventListenerRegistration =
        scope(pluginId).register(listener)

    /** Shorthand for `scope(pluginId).subscribe(eventType, listener)`. */
    public fun <E : Event> subscribe(pluginId: PluginId, eventType: Class<E>, listener: Consumer<E>): EventSubscription =
        scope(pluginId).subscribe(eventType, listener)

    /** Shorthand for `scope(pluginId).subscribe(eventType, priority, ignoreDenied, listener)`. */
    public fun <E : Event> subscribe(
        pluginId: PluginId,
        eventType: Class<E>,
        priority: Int,
        ignoreDenied: Boolean,
        listener: Consumer<E>
    ): EventSubscription = scope(pluginId).subscribe(eventType, priority, ignoreDenied, listener)

    /**
     * Synchronously dispatches [event] to its listeners.
     *
     * @return the same [event] for caller inspection.
     */
    public fun <E : Event> callEvent(event: E): E

    /** Dispatches [event] asynchronously and completes with it. */
    public fun <E : Event> callEventAsync(event: E): CompletionStage<E>

    /** Like the single-argument [callEventAsync] but runs listeners on [executor]. */
    public fun <E : Event> callEventAsync(event: E, executor: Executor): CompletionStage<E>

    /** Read-only view of the registry and dispatch statistics. */
    public fun getInspector(): EventInspector

    /** Removes every handler owned by [pluginId], across all event types. */
    public fun unregisterAll(pluginId: PluginId)

    /** Shuts down the bus. */
    public override fun close()
}

package org.evmero.pnlibrary.api.events

import java.nio.file.Path
import org.evmero.pnlibrary.api.plugin.ModuleId
import org.evmero.pnlibrary.api.plugin.PluginId

/**
 * Read-only view of the [EventService] registry plus dispatch statistics.
 */
public interface EventInspector {

    /** All handlers registered for an event. */
    public fun listeners(eventType: Class<out Event>): List<ListenerInfo>

    /** Every handler on the bus, across all event types. */
    public fun listeners(): List<ListenerInfo>

    /** All handlers owned by a plugin (optionally one module). */
    public fun listeners(plugin: PluginId, module: ModuleId? = null): List<ListenerInfo> =
        listeners().filter { it.plugin == plugin && (module == null || it.module == module) }

    /** Looks up a registered event class by name, or null if it is unknown. */
    public fun eventType(name: String): Class<out Event>?

    /** How many handlers are registered for an event. */
    public fun listenerCount(eventType: Class<out Event>): Int = listeners(eventType).size

    /** Distinct plugins with handlers for an event. */
    public fun plugins(eventType: Class<out Event>): List<PluginId> =
        listeners(eventType).map { it.plugin }.distinct()

    /** Dispatch statistics for every known event. */
    public fun events(): List<EventInfo>

    /** Dispatch statistics for one event, or null if none are recorded. */
    public fun event(eventType: Class<out Event>): EventInfo? =
        events().firstOrNull { it.eventType == eventType.name }

    /** Per-day dispatch history, optionally narrowed to one event type. */
    public fun history(eventType: String? = null): List<EventDay>

    /** How many days of history are kept. */
    public val historyDays: Int

    /** Per-hour dispatch buckets, optionally narrowed to one event type; empty by default. */
    public fun hourly(eventType: String? = null): List<EventHour> = emptyList()

    /** Async listeners submitted but not yet finished; `0` by default. */
    public fun asyncQueued(): Int = 0

    /**
     * Exports the [history] (JSON when [json]) to a file and returns its path.
     * Null by default.
     */
    public fun exportHistory(json: Boolean = false): Path? = null

    /** Turns per-listener tracing on for one event. */
    public fun enableTracing(eventType: Class<out Event>, capacity: Int = 32)

    /** Turns tracing off for an event. */
    public fun disableTracing(eventType: Class<out Event>)

    /** Names of the events currently being traced. */
    public fun tracedEvents(): List<String>

    /** Recorded traces from all traced events. */
    public fun traces(): List<EventTrace>

    /** Drops the recorded traces. */
    public fun clearTraces()
}

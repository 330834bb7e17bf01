/*
 * Holds an immutable record of one listener's registration and its call statistics, with the
 * average call time computed on each read from the summed time and the call count.
 */
package org.evmero.pnlibrary.api.events

import org.evmero.pnlibrary.api.plugin.ModuleId
import org.evmero.pnlibrary.api.plugin.PluginId

/**
 * Snapshot of one registered listener: its owner plugin and module, the event type,
 * the callback's source name, priority and dispatch flags, and its call statistics.
 *
 * [invocations] and [failures] are call counts; [totalNanos] is the summed time
 * spent inside the callback and [maxNanos] the slowest single call, both in nanoseconds.
 * Derived average is [averageNanos].
 */
data class ListenerInfo(
    val plugin: PluginId,
    val module: ModuleId?,
    val eventType: String,
    val priority: Int,
    val ignoreDenied: Boolean,
    val source: String,
    val invocations: Long,
    val failures: Long,
    val totalNanos: Long = 0,
    val maxNanos: Long = 0,
) {
    /**
     * Builds a record with no timing data, setting totalNanos and maxNanos to zero, for callers
     * that cannot use the primary constructor's defaults, such as Java code. averageNanos then
     * returns 0 even when invocations is positive, for example 0 / 5 = 0.
     */
    constructor(
        plugin: PluginId,
        module: ModuleId?,
        eventType: String,
        priority: Int,
        ignoreDenied: Boolean,
        source: String,
        invocations: Long,
        failures: Long,
    ) : this(plugin, module, eventType, priority, ignoreDenied, source, invocations, failures, 0L, 0L)

    /** Mean callback time in nanoseconds, or `0` if it never ran. */
    val averageNanos: Long get() = if (invocations > 0) totalNanos / invocations else 0
}

package org.evmero.pnlibrary.api.events

import java.time.Instant
import org.evmero.pnlibrary.api.plugin.ModuleId
import org.evmero.pnlibrary.api.plugin.PluginId

/**
 * One dispatch of a traced event, as listed by [EventInspector.traces].
 */
public data class EventTrace(
    /** Name of the traced event type. */
    val eventName: String,
    /** Whether the event was allowed once every handler ran. */
    val allowed: Boolean,
    /** The event's result at dispatch end. */
    val result: String?,
    val steps: List<Step>,
    val mode: DispatchMode = DispatchMode.SYNC,
    val thread: String = "",
    val at: Instant? = null,
) {

    /** One handler invocation: who ran, what it cost, and how the result changed. */
    public data class Step(
        val plugin: PluginId,
        val module: ModuleId?,
        val priority: Int,
        /** Whether the handler was skipped. */
        val skipped: Boolean,
        val failed: Boolean,
        /** Elapsed nanoseconds. */
        val nanos: Long,
        /** The result before this handler; with [resultAfter] shows the change. */
        val resultBefore: String?,
        val resultAfter: String?,
    ) {
        /** Whether this handler changed the event's outcome. */
        public val changedResult: Boolean
            get() = resultBefore != resultAfter
    }
}

package org.evmero.pnlibrary.api.events

import java.time.Instant

/**
 * Current event registry state and call counters.
 */
public data class EventInfo(
    val eventType: String,
    val listeners: Int,
    val calls: Long,
    val denied: Long,
    val lastCalledAt: Instant? = null,
)

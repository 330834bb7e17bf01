package org.evmero.pnlibrary.api.events

import java.time.LocalDateTime

/**
 * Event counters for one hour.
 */
public data class EventHour(
    val hour: LocalDateTime,
    val eventType: String,
    val calls: Long,
    val denied: Long,
)

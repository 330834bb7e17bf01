package org.evmero.pnlibrary.api.events

import java.time.LocalDate

/**
 * Event counters for one day.
 */
public data class EventDay(
    val date: LocalDate,
    val eventType: String,
    val calls: Long,
    val denied: Long,
)

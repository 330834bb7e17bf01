/*
 * Carries one reported error: its type, message, stack lines, handled flag and extras.
 */
package org.evmero.pnlibrary.api.metrics

public data class TelemetryError(
    val type: String,
    val message: String?,
    val stackTrace: List<String>,
    val handled: Boolean,
    val operation: String? = null,
    val attributes: Map<String, Any> = emptyMap(),
)

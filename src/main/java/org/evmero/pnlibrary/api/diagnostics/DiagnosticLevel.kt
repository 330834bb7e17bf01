/*
 * Severity of a recorded diagnostic event.
 */
package org.evmero.pnlibrary.api.diagnostics

enum class DiagnosticLevel {
    DEBUG,
    INFO,
    WARNING,
    ERROR,
}

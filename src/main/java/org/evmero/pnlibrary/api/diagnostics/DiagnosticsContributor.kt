/*
 * Supplies a plugin's current state to diagnostic reports.
 */
package org.evmero.pnlibrary.api.diagnostics

fun interface DiagnosticsContributor {
    /** Named values describing the plugin's state at report time. */
    fun snapshot(): Map<String, Any?>
}

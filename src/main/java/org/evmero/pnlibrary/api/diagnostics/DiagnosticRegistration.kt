/*
 * A plugin's diagnostics registration, handed out by the platform runtime's DiagnosticsService.
 */
package org.evmero.pnlibrary.api.diagnostics

interface DiagnosticRegistration

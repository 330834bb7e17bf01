/*
 * Defines how plugins report diagnostics: each call names its owning plugin, which registers a
 * contributor, sets or clears per-component status, or records a leveled event with a code,
 * optional error and fields. Default members return API_VERSION, drop the data directory and make
 * clearPlugin do nothing.
 */
package org.evmero.pnlibrary.api.diagnostics

import java.nio.file.Path

/**
 * Shared diagnostics collector for PNLibrary plugins.
 *
 * Registrations, status and record calls are scoped by the owning plugin name.
 */
interface DiagnosticsService {
    /**
     * Implementations inherit the companion value, 2, unless they override it.
     */
    val apiVersion: Int
        get() = API_VERSION

    /**
     * Registers a contributor whose health/state is captured into diagnostic reports.
     */
    fun register(plugin: String, contributor: DiagnosticsContributor): DiagnosticRegistration

    /**
     * Default body ignores dataDirectory and forwards to the two-argument register.
     */
    fun register(
        plugin: String,
        dataDirectory: Path,
        contributor: DiagnosticsContributor,
    ): DiagnosticRegistration = register(plugin, contributor)

    /**
     * Records current state for one diagnostic component.
     */
    fun status(
        plugin: String,
        component: String,
        state: String,
        detail: String = "",
        fields: Map<String, Any?> = emptyMap(),
    )

    /** Clears current state for one diagnostic component. */
    fun clearStatus(plugin: String, component: String)

    /** Clears current state retained for a plugin. */
    fun clearPlugin(plugin: String) = Unit

    /**
     * Records one diagnostic event.
     */
    fun record(
        plugin: String,
        level: DiagnosticLevel,
        component: String,
        code: String,
        message: String,
        error: Throwable? = null,
        fields: Map<String, Any?> = emptyMap(),
    )

    companion object {
        const val API_VERSION = 2
    }
}

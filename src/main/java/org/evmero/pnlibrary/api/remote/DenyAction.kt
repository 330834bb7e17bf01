package org.evmero.pnlibrary.api.remote

/**
 * Action applied when a remote policy check ends with a denial.
 */
enum class DenyAction {

    /**
     * Disables the whole plugin through the platform runtime.
     */
    DISABLE_PLUGIN,

    /**
     * Disables only the current plugin module.
     */
    DISABLE_MODULE
}

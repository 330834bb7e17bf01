package org.evmero.pnlibrary.api.plugin

/**
 * Platform plugin runtime options.
 */
interface PluginOptions {

    /**
     * Enables or disables optional PlaceholderAPI integration.
     */
    fun placeholderApi(enabled: Boolean): PluginOptions
}

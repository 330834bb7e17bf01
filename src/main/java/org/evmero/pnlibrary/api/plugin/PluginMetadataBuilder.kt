package org.evmero.pnlibrary.api.plugin

/** Mutable builder for [PluginMetadata] values. */
interface PluginMetadataBuilder {
    /** Sets the plugin display name. */
    fun name(value: String): PluginMetadataBuilder

    /** Sets the plugin version. */
    fun version(value: String): PluginMetadataBuilder

    /** Sets the plugin author text. */
    fun authors(value: String): PluginMetadataBuilder
}

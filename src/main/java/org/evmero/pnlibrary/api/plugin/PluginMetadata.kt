package org.evmero.pnlibrary.api.plugin

import org.evmero.pnlibrary.api.platform.PlatformType

/**
 * Metadata for a platform runtime plugin.
 *
 * @property id stable module identifier.
 * @property name plugin display name.
 * @property version plugin version.
 * @property authors plugin authors string.
 * @property platform target platform type.
 * @property platformImplementation platform implementation name.
 * @property javaVersion required Java version string.
 * @property javaFeature required Java feature version.
 */
class PluginMetadata(
    val id: ModuleId,
    val name: String,
    val version: String,
    val authors: String,
    val platform: PlatformType,
    val platformImplementation: String,
    val javaVersion: String,
    val javaFeature: Int
)

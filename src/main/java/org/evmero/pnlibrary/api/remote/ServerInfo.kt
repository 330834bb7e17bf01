/*
 * Pairs a version string with Minecraft version details and exposes their parsed version as a
 * property.
 */
package org.evmero.pnlibrary.api.remote

import org.evmero.pnlibrary.common.minecraft.MinecraftVersion
import org.evmero.pnlibrary.common.minecraft.MinecraftVersionInfo

data class ServerInfo(
    val version: String,
    val minecraft: MinecraftVersionInfo,
) {
    val minecraftVersion: MinecraftVersion get() = minecraft.parsed
}

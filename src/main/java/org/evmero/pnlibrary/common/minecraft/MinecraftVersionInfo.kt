/*
 * The Minecraft version a server reports, kept as written; parsed reads it as a MinecraftVersion.
 */
package org.evmero.pnlibrary.common.minecraft

/** Minecraft version text as the server reports it. */
data class MinecraftVersionInfo(val name: String) {
    val parsed: MinecraftVersion get() = MinecraftVersion.parse(name)
}

/*
 * Collects which Minecraft version and locales to load, for MinecraftLocalization.load { }.
 * Locales keep the order they were added in and repeat only once.
 */
package org.evmero.pnlibrary.localization

import org.evmero.pnlibrary.common.minecraft.MinecraftVersion

/** What to load: one Minecraft version and the locale codes wanted. */
data class TranslationRequest(val version: MinecraftVersion, val locales: Set<String>)

class TranslationRequestDsl {
    private var version: MinecraftVersion? = null
    private val locales = linkedSetOf<String>()

    fun version(value: String) {
        version = MinecraftVersion.parse(value)
    }

    fun locale(vararg values: MinecraftLocale) {
        values.mapTo(locales) { it.code }
    }

    fun build(): TranslationRequest {
        require(locales.isNotEmpty()) { "At least one locale is required" }
        return TranslationRequest(requireNotNull(version) { "A Minecraft version is required" }, locales.toSet())
    }
}

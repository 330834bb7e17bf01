/*
 * Exposes one Minecraft version's translations by locale id; the MinecraftLocale overload
 * delegates through its code string.
 */
package org.evmero.pnlibrary.localization

import org.evmero.pnlibrary.common.minecraft.MinecraftVersion

interface TranslationBundle {
    val version: MinecraftVersion

    val locales: Set<String>

    fun locale(id: String): LocaleTranslations

    fun locale(id: MinecraftLocale): LocaleTranslations =
        locale(id.code)
}

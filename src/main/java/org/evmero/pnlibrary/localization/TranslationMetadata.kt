/*
 * Where one locale's translations came from.
 */
package org.evmero.pnlibrary.localization

import org.evmero.pnlibrary.common.minecraft.MinecraftVersion

data class TranslationMetadata(
    val locale: String,
    val version: MinecraftVersion,
    val entries: Int,
)

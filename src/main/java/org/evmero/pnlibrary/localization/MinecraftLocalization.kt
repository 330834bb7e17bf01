/*
 * Loads Minecraft's own translations for a version and a set of locales; handed in by the platform
 * runtime through ModuleContext.localization.
 */
package org.evmero.pnlibrary.localization

import java.util.concurrent.CompletionStage

interface MinecraftLocalization {
    fun load(request: TranslationRequest): CompletionStage<TranslationBundle>
}

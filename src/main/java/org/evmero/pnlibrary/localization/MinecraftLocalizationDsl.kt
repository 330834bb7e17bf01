/*
 * Runs the builder block on a fresh TranslationRequestDsl, builds the request, then passes it to
 * load.
 */
package org.evmero.pnlibrary.localization

import java.util.concurrent.CompletionStage

fun MinecraftLocalization.load(block: TranslationRequestDsl.() -> Unit): CompletionStage<*> {
    val dsl = TranslationRequestDsl()
    dsl.block()
    return load(dsl.build())
}

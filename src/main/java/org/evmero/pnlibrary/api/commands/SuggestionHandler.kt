/*
 * Offers completions for what the sender has typed so far.
 */
package org.evmero.pnlibrary.api.commands

fun interface SuggestionHandler {
    fun suggest(context: CommandContext, input: String): List<String>

    companion object {
        /** Suggests nothing. */
        @JvmField
        val NONE: SuggestionHandler = SuggestionHandler { _, _ -> emptyList() }
    }
}

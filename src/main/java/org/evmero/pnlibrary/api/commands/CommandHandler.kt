/*
 * Single-method executor returning an asynchronous completion for a command context.
 */
package org.evmero.pnlibrary.api.commands

import java.util.concurrent.CompletionStage

fun interface CommandHandler {
    fun execute(context: CommandContext): CompletionStage<Void?>
}

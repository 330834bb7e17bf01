/*
 * Single-method handler receiving a command context and an error of type E.
 */
package org.evmero.pnlibrary.api.commands

fun interface CommandErrorHandler<E : CommandError> {
    fun handle(context: CommandContext, error: E)
}

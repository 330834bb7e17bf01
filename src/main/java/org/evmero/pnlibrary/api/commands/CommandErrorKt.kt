/*
 * Extensions that abort by throwing CommandFailure; ensure builds its error only when the
 * condition is false.
 */
@file:JvmName("CommandErrorKt")

package org.evmero.pnlibrary.api.commands

fun CommandContext.fail(error: CommandError): Nothing {
    throw CommandFailure(error)
}

inline fun CommandContext.ensure(condition: Boolean, error: () -> CommandError) {
    if (!condition) {
        throw CommandFailure(error())
    }
}

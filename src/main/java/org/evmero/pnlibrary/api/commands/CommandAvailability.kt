package org.evmero.pnlibrary.api.commands

/**
 * Decides whether a command is available in the given context.
 */
fun interface CommandAvailability {
    /** Returns true when the command is available. */
    fun isAvailable(context: CommandContext): Boolean
}

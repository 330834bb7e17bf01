/*
 * One command invocation, handed in by the platform runtime.
 */
package org.evmero.pnlibrary.api.commands

interface CommandContext {
    val sender: CommandSender
}

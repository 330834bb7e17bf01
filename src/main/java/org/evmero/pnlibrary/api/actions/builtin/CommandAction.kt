/*
 * Runs a command for the player, either as the player or, with `as: console`, as the console. A
 * leading '/' is dropped. An undelivered command only logs a warning.
 */
package org.evmero.pnlibrary.api.actions.builtin

import org.evmero.pnlibrary.api.actions.Action
import org.evmero.pnlibrary.api.actions.ActionContext
import org.evmero.pnlibrary.api.config.ConfigKey

data class CommandAction(
    val command: String = "",
    @ConfigKey("as") val runAs: String = "player",
) : Action {
    init {
        require(runAs.equals("player", ignoreCase = true) || runAs.equals("console", ignoreCase = true)) {
            "A command runs as 'player' or 'console', not '$runAs'"
        }
    }

    override fun execute(context: ActionContext) {
        val line = command.trim().removePrefix("/")
        if (!context.player.runCommand(line, runAs.equals("console", ignoreCase = true)).isDelivered) {
            context.logger.warning("Command action is unsupported by the current platform: $line")
        }
    }
}

/*
 * Runs `then` when the check passes and `else` otherwise; a missing check counts as failed.
 */
package org.evmero.pnlibrary.api.actions.builtin

import org.evmero.pnlibrary.api.actions.Action
import org.evmero.pnlibrary.api.actions.ActionContext
import org.evmero.pnlibrary.api.checks.Check
import org.evmero.pnlibrary.api.config.ConfigKey

data class IfAction(
    val check: Check? = null,
    val then: List<Action> = emptyList(),
    @ConfigKey("else") val otherwise: List<Action> = emptyList(),
) : Action {
    override fun execute(context: ActionContext) {
        context.execute(if (check?.matches(context) == true) then else otherwise)
    }
}

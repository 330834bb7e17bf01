/*
 * Runs its steps in order as one action.
 */
package org.evmero.pnlibrary.api.actions.builtin

import org.evmero.pnlibrary.api.actions.Action
import org.evmero.pnlibrary.api.actions.ActionContext

data class GroupAction(val steps: List<Action> = emptyList()) : Action {
    override fun execute(context: ActionContext) {
        context.execute(steps)
    }
}

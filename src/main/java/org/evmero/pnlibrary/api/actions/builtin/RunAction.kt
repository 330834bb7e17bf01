/*
 * Hands the name to the context to run that template; the default empty name is passed through
 * unchanged.
 */
package org.evmero.pnlibrary.api.actions.builtin

import org.evmero.pnlibrary.api.actions.Action
import org.evmero.pnlibrary.api.actions.ActionContext

/** Runs the template with the given name. */
data class RunAction(val name: String = "") : Action {
    override fun execute(context: ActionContext) {
        context.runTemplate(name)
    }
}

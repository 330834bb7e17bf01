/*
 * Halts the rest of the current action chain by calling stop on the context, with no other effect.
 */
package org.evmero.pnlibrary.api.actions.builtin

import org.evmero.pnlibrary.api.actions.Action
import org.evmero.pnlibrary.api.actions.ActionContext

/** Stops every following action. */
class StopAction : Action {
    override fun execute(context: ActionContext) {
        context.stop()
    }
}

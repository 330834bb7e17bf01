/*
 * Writes one line to the module's log.
 */
package org.evmero.pnlibrary.api.actions.builtin

import org.evmero.pnlibrary.api.actions.Action
import org.evmero.pnlibrary.api.actions.ActionContext

data class LogAction(val text: String = "") : Action {
    override fun execute(context: ActionContext) {
        context.logger.info(text)
    }
}

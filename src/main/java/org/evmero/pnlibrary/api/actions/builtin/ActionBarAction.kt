/*
 * Shows one line, rendered through the context, in the chosen target's action bar.
 */
package org.evmero.pnlibrary.api.actions.builtin

import org.evmero.pnlibrary.api.actions.Action
import org.evmero.pnlibrary.api.actions.ActionContext
import org.evmero.pnlibrary.api.actions.ActionTarget
import org.evmero.pnlibrary.api.text.ComponentSerializerType

data class ActionBarAction(
    val text: String = "",
    val serializerType: ComponentSerializerType? = null,
    val target: ActionTarget = ActionTarget.PLAYER,
) : Action {
    override fun execute(context: ActionContext) {
        context.target(target).actionBar(context.component(text, serializerType))
    }
}

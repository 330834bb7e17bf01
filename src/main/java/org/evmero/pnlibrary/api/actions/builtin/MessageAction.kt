/*
 * Sends each message line, rendered through the context, to the chosen target.
 */
package org.evmero.pnlibrary.api.actions.builtin

import org.evmero.pnlibrary.api.actions.Action
import org.evmero.pnlibrary.api.actions.ActionContext
import org.evmero.pnlibrary.api.actions.ActionTarget
import org.evmero.pnlibrary.api.text.ComponentSerializerType

/**
 * Each line is rendered and sent on its own, in list order, so an empty list sends nothing; a null
 * serializer leaves the choice of rendering to the context.
 */
data class MessageAction(
    val messages: List<String> = emptyList(),
    val serializerType: ComponentSerializerType? = null,
    val target: ActionTarget = ActionTarget.PLAYER,
) : Action {
    override fun execute(context: ActionContext) {
        // The target is looked up once per run, and that one audience receives every line.
        val audience = context.target(target)
        messages.forEach { audience.sendMessage(context.component(it, serializerType)) }
    }
}

/*
 * Shows a title and subtitle to the chosen target, turning both strings into components through
 * the context with an optional serializer and timing them by fade-in, stay and fade-out durations.
 */
package org.evmero.pnlibrary.api.actions.builtin

import java.time.Duration
import org.evmero.pnlibrary.api.actions.Action
import org.evmero.pnlibrary.api.actions.ActionContext
import org.evmero.pnlibrary.api.actions.ActionTarget
import org.evmero.pnlibrary.api.text.ComponentSerializerType

data class TitleAction(
    val title: String = "",
    val subtitle: String = "",
    val fadeIn: Duration = Duration.ofMillis(500L),
    val stay: Duration = Duration.ofMillis(3500L),
    val fadeOut: Duration = Duration.ofMillis(1000L),
    val serializerType: ComponentSerializerType? = null,
    val target: ActionTarget = ActionTarget.PLAYER,
) : Action {
    init {
        // Checked at construction, so a negative duration fails when the action is built, not when
        // it runs; zero durations are allowed.
        require(!fadeIn.isNegative && !stay.isNegative && !fadeOut.isNegative) { "Title times must not be negative" }
    }

    override fun execute(context: ActionContext) {
        val delivery = context.target(target).showTitle(
            context.component(title, serializerType),
            context.component(subtitle, serializerType),
            fadeIn,
            stay,
            fadeOut,
        )
        // An undelivered title only logs a warning and does not stop the chain.
        if (!delivery.isDelivered) {
            context.logger.warning("Title action is unsupported by the current platform")
        }
    }
}

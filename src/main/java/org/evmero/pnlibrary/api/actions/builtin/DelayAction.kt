/*
 * Hands its actions to the context to run once the delay has passed; the chain itself goes on.
 */
package org.evmero.pnlibrary.api.actions.builtin

import java.time.Duration
import org.evmero.pnlibrary.api.actions.Action
import org.evmero.pnlibrary.api.actions.ActionContext

data class DelayAction(
    val delay: Duration = Duration.ofSeconds(1),
    val then: List<Action> = emptyList(),
) : Action {
    init {
        require(!delay.isNegative) { "Delay must not be negative" }
    }

    override fun execute(context: ActionContext) {
        context.schedule(delay, then)
    }
}

/*
 * Runs its actions the given number of times in a row.
 */
package org.evmero.pnlibrary.api.actions.builtin

import org.evmero.pnlibrary.api.actions.Action
import org.evmero.pnlibrary.api.actions.ActionContext

data class RepeatAction(
    val times: Int = 1,
    val then: List<Action> = emptyList(),
) : Action {
    init {
        require(times >= 0) { "Repeat times must not be negative" }
    }

    override fun execute(context: ActionContext) {
        repeat(times) { context.execute(then) }
    }
}

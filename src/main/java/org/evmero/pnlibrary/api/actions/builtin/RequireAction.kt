/*
 * Guards the action chain: execute decides pass or fail from the requirement, else from the check,
 * and on failure runs the deny actions through the context and then stops every later action.
 */
package org.evmero.pnlibrary.api.actions.builtin

import org.evmero.pnlibrary.api.actions.Action
import org.evmero.pnlibrary.api.actions.ActionContext
import org.evmero.pnlibrary.api.checks.Check
import org.evmero.pnlibrary.api.checks.Requirement
import org.evmero.pnlibrary.api.checks.builtin.NamedCheck
import org.evmero.pnlibrary.api.internal.Suggestions

/**
 * Stops every following action unless [requirement] or [check] accepts the event.
 * A failed guard executes its [deny] actions before stopping the chain.
 */
data class RequireAction(
    val check: Check? = null,
    val requirement: Requirement? = null,
    val deny: List<Action> = emptyList(),
) : Action {
    override fun execute(context: ActionContext) {
        // A set requirement wins even when check is also set, and a NamedCheck is resolved by its
        // name through the context instead of being matched directly.
        val passed = when {
            requirement != null -> requirement.test(context)
            check is NamedCheck -> named(context, check.name)
            check != null -> check.matches(context)
            else -> run {
                context.logger.warning("A require action has no check and stops the chain")
                false
            }
        }
        // Deny actions run before stop is called, so they still execute although the chain halts
        // right after.
        if (!passed) {
            context.execute(deny)
            context.stop()
        }
    }

    private fun named(context: ActionContext, name: String): Boolean {
        val found = context.requirement(name)
        // An unknown name counts as a failed check, so deny runs and the chain stops; the warning
        // adds a hint built from the known requirement names.
        if (found == null) {
            context.logger.warning("Unknown check '$name'." +
                Suggestions.hint(name, context.requirementNames()))
            return false
        }
        return found.test(context)
    }
}

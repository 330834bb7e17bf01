/*
 * Looks up a requirement by name in the check context and delegates to it. A config entry can then
 * reuse a registered requirement instead of repeating its conditions.
 */
package org.evmero.pnlibrary.api.checks.builtin

import org.evmero.pnlibrary.api.checks.Check
import org.evmero.pnlibrary.api.checks.CheckContext
import org.evmero.pnlibrary.api.checks.Requirement
import org.evmero.pnlibrary.api.checks.internal.CheckSerializer
import org.evmero.pnlibrary.api.config.ConfigSerializeWith
import org.evmero.pnlibrary.api.internal.Suggestions

/** Runs the [Requirement] registered under [name] in the check context. */
@ConfigSerializeWith(CheckSerializer::class)
data class NamedCheck(val name: String = "") : Check {
    override fun matches(context: CheckContext): Boolean {
        val requirement = context.requirement(name)
        // An unknown name does not throw. It logs a warning with a hint built from the registered
        // requirement names, and the check fails.
        if (requirement == null) {
            context.logger.warning(
                "Unknown check '$name'.${Suggestions.hint(name, context.requirementNames())}"
            )
            return false
        }
        return requirement.check(context)
    }
}

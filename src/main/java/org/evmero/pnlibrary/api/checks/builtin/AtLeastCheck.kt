/*
 * Passes when at least a minimum number of child checks pass, and returns as soon as that minimum
 * is reached.
 */
package org.evmero.pnlibrary.api.checks.builtin

import org.evmero.pnlibrary.api.checks.Check
import org.evmero.pnlibrary.api.checks.CheckContext
import org.evmero.pnlibrary.api.checks.internal.CheckSerializer
import org.evmero.pnlibrary.api.config.ConfigSerializeWith

/** Passes when at least [count] child checks pass. */
@ConfigSerializeWith(CheckSerializer::class)
data class AtLeastCheck(val count: Int = 1, val checks: List<Check> = emptyList()) : Check {
    init { require(count in 0..checks.size) { "at-least count ($count) must be from 0 to the number of checks (${checks.size})" } }
    override fun matches(context: CheckContext): Boolean {
        var matched = 0
        for (check in checks) {
            // With count 2 and children pass, fail, pass, the third child returns true.
            if (check.matches(context) && ++matched >= count) return true
        }
        // Count zero still ends true here when no child passed.
        return matched >= count
    }
}

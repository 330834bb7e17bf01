/*
 * Combines child checks with logical AND, testing them in list order and stopping at the first
 * child that fails.
 */
package org.evmero.pnlibrary.api.checks.builtin

import org.evmero.pnlibrary.api.checks.Check
import org.evmero.pnlibrary.api.checks.CheckContext
import org.evmero.pnlibrary.api.checks.internal.CheckSerializer
import org.evmero.pnlibrary.api.config.ConfigSerializeWith

/** Passes when every child check passes. */
@ConfigSerializeWith(CheckSerializer::class)
data class AllCheck(val checks: List<Check> = emptyList()) : Check {
    /**
     * An empty list always passes, since all() over no elements is true.
     */
    override fun matches(context: CheckContext): Boolean = checks.all { it.matches(context) }
}

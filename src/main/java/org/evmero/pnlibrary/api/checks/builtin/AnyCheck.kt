/*
 * Combines child checks with logical OR, testing them in list order and stopping at the first
 * child that passes.
 */
package org.evmero.pnlibrary.api.checks.builtin

import org.evmero.pnlibrary.api.checks.Check
import org.evmero.pnlibrary.api.checks.CheckContext
import org.evmero.pnlibrary.api.checks.internal.CheckSerializer
import org.evmero.pnlibrary.api.config.ConfigSerializeWith

/** Passes when at least one child check passes. */
@ConfigSerializeWith(CheckSerializer::class)
data class AnyCheck(val checks: List<Check> = emptyList()) : Check {
    /**
     * An empty list never passes, since any() over no elements is false.
     */
    override fun matches(context: CheckContext): Boolean = checks.any { it.matches(context) }
}

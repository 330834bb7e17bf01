/*
 * Passes when the player's experience(level) result is at least a non-negative amount.
 */
package org.evmero.pnlibrary.api.checks.builtin

import org.evmero.pnlibrary.api.checks.Check
import org.evmero.pnlibrary.api.checks.CheckContext
import org.evmero.pnlibrary.api.checks.internal.CheckSerializer
import org.evmero.pnlibrary.api.config.ConfigSerializeWith

/**
 * Checks player experience points or level.
 */
@ConfigSerializeWith(CheckSerializer::class)
data class ExperienceCheck(val amount: Int = 0, val level: Boolean = false) : Check {
    init { require(amount >= 0) { "Required experience must not be negative" } }

    /**
     * A null experience result fails the check instead of throwing, and amount 0 passes any
     * non-null result.
     */
    override fun matches(context: CheckContext): Boolean = context.player.experience(level)?.let { it >= amount } ?: false
}

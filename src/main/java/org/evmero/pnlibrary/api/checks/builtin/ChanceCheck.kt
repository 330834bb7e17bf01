/*
 * Passes at random, whatever the context, with a probability fixed at construction.
 */
package org.evmero.pnlibrary.api.checks.builtin

import org.evmero.pnlibrary.api.checks.Check
import org.evmero.pnlibrary.api.checks.CheckContext
import org.evmero.pnlibrary.api.checks.internal.CheckSerializer
import org.evmero.pnlibrary.api.config.ConfigSerializeWith

/** Passes with the configured random probability. */
@ConfigSerializeWith(CheckSerializer::class)
data class ChanceCheck(val probability: Double = 1.0) : Check {
    init { require(probability in 0.0..1.0) { "Chance must be from 0% to 100%" } }

    /**
     * Math.random() lies in [0, 1), so 0.0 never passes and 1.0 always passes.
     */
    override fun matches(context: CheckContext): Boolean = Math.random() < probability
}

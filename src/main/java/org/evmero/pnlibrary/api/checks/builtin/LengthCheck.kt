/*
 * Resolves the configured input into text through the check context and passes when the text's
 * character length lies in the inclusive min..max range.
 */
package org.evmero.pnlibrary.api.checks.builtin

import org.evmero.pnlibrary.api.checks.Check
import org.evmero.pnlibrary.api.checks.CheckContext
import org.evmero.pnlibrary.api.checks.internal.CheckSerializer
import org.evmero.pnlibrary.api.config.ConfigSerializeWith

/** Passes when the length of a text is between [min] and [max] inclusive. */
@ConfigSerializeWith(CheckSerializer::class)
data class LengthCheck(
    val input: String = "",
    val min: Int = 0,
    val max: Int = Int.MAX_VALUE,
) : Check {
    init {
        // Rejects a negative min and a min above max. Because max defaults to Int.MAX_VALUE, only
        // a lower bound applies unless max is set.
        require(min in 0..max) { "Length range must satisfy 0 <= min <= max" }
    }

    override fun matches(context: CheckContext): Boolean {
        val length = context.textOf(input).length
        // With min 3 and max 16, a 16-character text passes and a 17-character text fails.
        return length in min..max
    }
}

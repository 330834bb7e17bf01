/*
 * Builds the "did you mean" tail of an error message from the known names that are most similar
 * to what was written.
 */
package org.evmero.pnlibrary.api.internal

import org.evmero.pnlibrary.localization.internal.similarity

object Suggestions {
    /** Least similarity, ignoring case, for a name to be suggested. */
    private const val FLOOR = 0.5

    /** Returns " Did you mean 'x'?" for the closest known name, or "" when none is close. */
    @JvmStatic
    fun hint(written: String, known: Collection<String>): String {
        val typed = written.lowercase()
        val best = known.maxByOrNull { similarity(typed, it.lowercase(), FLOOR) } ?: return ""
        return if (similarity(typed, best.lowercase(), FLOOR) >= FLOOR) " Did you mean '$best'?" else ""
    }
}

/*
 * Reads a value from the context by the source key and compares its text form with a configured
 * value using a Comparison operator. PRESENT and ABSENT only test whether the read value exists
 * and is non-blank. The text operators compare strings that are optionally lowercased, and the
 * numeric operators hand off to matchesNumeric, which parses both sides as doubles.
 */
package org.evmero.pnlibrary.api.checks.builtin

import java.util.Locale
import org.evmero.pnlibrary.api.checks.Check
import org.evmero.pnlibrary.api.checks.CheckContext
import org.evmero.pnlibrary.api.checks.internal.CheckSerializer
import org.evmero.pnlibrary.api.config.ConfigKey
import org.evmero.pnlibrary.api.config.ConfigSerializeWith

@ConfigSerializeWith(CheckSerializer::class)
data class ValueCheck(
    val source: String = "",
    @ConfigKey("operator")
    val operator: Comparison = Comparison.EQUALS,
    val value: String = "",
    val ignoreCase: Boolean = true
) : Check {

    override fun matches(context: CheckContext): Boolean {
        val raw = context.read(source)
        if (operator == Comparison.PRESENT) {
            return raw != null && raw.toString().isNotBlank()
        }
        if (operator == Comparison.ABSENT) {
            return raw == null || raw.toString().isBlank()
        }
        // Every remaining operator fails when the source resolves to nothing.
        if (raw == null) {
            return false
        }

        val actual = raw.toString()
        // Lowercasing with Locale.ROOT keeps results independent of the default locale.
        val a = if (ignoreCase) actual.lowercase(Locale.ROOT) else actual
        val b = if (ignoreCase) value.lowercase(Locale.ROOT) else value

        return when (operator) {
            Comparison.EQUALS -> a == b
            Comparison.NOT_EQUALS -> a != b
            Comparison.CONTAINS -> a.contains(b)
            // Numeric operators take the original text, since case does not affect parsing.
            Comparison.GREATER_THAN -> matchesNumeric(actual, context) { x, y -> x > y }
            Comparison.GREATER_OR_EQUAL -> matchesNumeric(actual, context) { x, y -> x >= y }
            Comparison.LESS_THAN -> matchesNumeric(actual, context) { x, y -> x < y }
            Comparison.LESS_OR_EQUAL -> matchesNumeric(actual, context) { x, y -> x <= y }
            Comparison.NUMBER_EQUALS -> matchesNumeric(actual, context) { x, y -> x == y }
            Comparison.NUMBER_NOT_EQUALS -> matchesNumeric(actual, context) { x, y -> x != y }
            // Already handled by the early returns; listed so the when stays exhaustive.
            Comparison.PRESENT, Comparison.ABSENT -> false
        }
    }

    private fun matchesNumeric(
        actual: String,
        context: CheckContext,
        predicate: (Double, Double) -> Boolean
    ): Boolean {
        val a = actual.toDoubleOrNull() ?: return false
        // The value is first read as a context key and parsed literally only if that yields no
        // number; e.g. "5" with nothing readable compares against 5.
        val b = context.read(value)?.toString()?.toDoubleOrNull()
            ?: value.toDoubleOrNull()
            ?: return false
        return predicate(a, b)
    }
}

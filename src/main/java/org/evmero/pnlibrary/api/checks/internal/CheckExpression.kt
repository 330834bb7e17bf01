/*
 * Turns one line of requirement text into a Check. One leading '!' or 'not ' is stripped and
 * remembered. The rest is tried against the permission, word and symbol patterns in that order.
 * The first match builds the check, which is wrapped in NotCheck when negated.
 */
package org.evmero.pnlibrary.api.checks.internal

import org.evmero.pnlibrary.api.checks.Check
import org.evmero.pnlibrary.api.checks.builtin.Comparison
import org.evmero.pnlibrary.api.checks.builtin.NotCheck
import org.evmero.pnlibrary.api.checks.builtin.PermissionCheck
import org.evmero.pnlibrary.api.checks.builtin.RegexCheck
import org.evmero.pnlibrary.api.checks.builtin.ValueCheck

/**
 * Parses a check written as a readable expression, such as '%vault_eco_balance% >= 100',
 * '%rank% is vip' or 'permission shop.use'. A leading '!' or 'not ' negates the check.
 */
internal object CheckExpression {

    /**
     * The left side is lazy and two-character operators come before '>' and '<', so '%a%>=5'
     * splits as '%a%', '>=', '5' rather than at '>'.
     */
    private val symbol = Regex("""^(.+?)\s*(==|!=|>=|<=|>|<)\s*(.+)$""")
    private val word = Regex("""^(.+?)\s+(is|contains|matches)\s+(.+)$""", RegexOption.IGNORE_CASE)
    private val permission = Regex("""^permission\s+(\S+)$""", RegexOption.IGNORE_CASE)

    /**
     * Turns one readable expression into a check. Throws when the expression is not in a recognised
     * form.
     */
    fun parse(text: String): Check {
        var expression = text.trim()

        var negated = false

        if (expression.startsWith("!")) {
            negated = true
            // Only one marker is removed: '!!x' leaves '!x' as the expression.
            expression = expression.substring(1).trim()
        } else if (expression.startsWith("not ", ignoreCase = true)) {
            negated = true
            // Dropping four characters removes 'not ' in any case, while a word such as 'nothing'
            // is not taken as a negation.
            expression = expression.substring(4).trim()
        }

        // Word patterns are tried before symbols, so '%rank% is a<b' becomes a word check whose
        // right side is 'a<b'.
        val built = permission.matchEntire(expression)?.let { PermissionCheck(it.groupValues[1]) }
            ?: word.matchEntire(expression)?.let { wordCondition(it) }
            ?: symbol.matchEntire(expression)?.let {
                ValueCheck(it.groupValues[1].trim(), CheckSerializer.comparators.getValue(it.groupValues[2]), it.groupValues[3].trim())
            }
            ?: throw IllegalArgumentException(
                "Cannot read requirement '$text'. Write a comparison such as '%vault_eco_balance% >= 100', " +
                        "'%rank% is vip' or 'permission shop.use', or use 'type:'",
            )

        return if (negated) NotCheck(built) else built
    }

    private fun wordCondition(match: MatchResult): Check {
        val left = match.groupValues[1].trim()
        val right = match.groupValues[3].trim()

        // The keyword is lowercased so 'IS' works, and 'matches' falls to the else branch, with
        // the right side used as the pattern.
        return when (match.groupValues[2].lowercase()) {
            "is" -> ValueCheck(left, Comparison.EQUALS, right, true)
            "contains" -> ValueCheck(left, Comparison.CONTAINS, right, false)
            else -> RegexCheck(left, right)
        }
    }
}

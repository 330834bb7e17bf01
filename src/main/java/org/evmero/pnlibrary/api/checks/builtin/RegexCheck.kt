/*
 * Tests the text that the context resolves for input against a configured regular expression,
 * which must match the whole text, not just a part of it.
 */
package org.evmero.pnlibrary.api.checks.builtin

import java.util.regex.PatternSyntaxException
import org.evmero.pnlibrary.api.checks.Check
import org.evmero.pnlibrary.api.checks.CheckContext
import org.evmero.pnlibrary.api.checks.internal.CheckSerializer
import org.evmero.pnlibrary.api.config.ConfigSerializeWith

@ConfigSerializeWith(CheckSerializer::class)
data class RegexCheck(
    val input: String = "",
    val regex: String = ".*"
) : Check {

    /**
     * The pattern is compiled once per instance, so an invalid pattern fails at construction with
     * IllegalArgumentException rather than on every match.
     */
    private val pattern = try {
        Regex(regex)
    } catch (error: PatternSyntaxException) {
        throw IllegalArgumentException("Invalid regular expression '${regex}': ${error.description}", error)
    }

    override fun matches(context: CheckContext): Boolean =
        pattern.matches(context.textOf(input))
}

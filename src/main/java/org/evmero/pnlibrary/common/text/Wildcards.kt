/*
 * Matches a whole value against a case-insensitive pattern in which each * spans any text and
 * everything else is literal.
 */
package org.evmero.pnlibrary.common.text

import java.util.regex.Pattern

/**
 * Поиск по шаблонам с «*» без учёта регистра.
 */
object Wildcards {
    @JvmStatic
    fun matches(pattern: String, value: String): Boolean {
        // Quoting each piece keeps regex characters literal.
        val regex = "^" + pattern.split('*').joinToString(".*") { Pattern.quote(it) } + "$"
        return Pattern.compile(regex, Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE).matcher(value).matches()
    }
}

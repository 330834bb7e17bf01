/*
 * Base command error. format fills each {key} in a template from placeholders(), which subclasses
 * override.
 */
package org.evmero.pnlibrary.api.commands

open class CommandError @JvmOverloads constructor(
    val defaultMessage: String? = null,
) {
    open fun placeholders(): Map<String, Any?> = emptyMap()

    fun format(template: String): String {
        val values = placeholders()
        // Unknown keys and null values keep the text, so "{x}" stays "{x}".
        return PLACEHOLDER.replace(template) { match ->
            values[match.groupValues[1]]?.toString() ?: match.value
        }
    }

    private companion object {
        val PLACEHOLDER = Regex("\\{([a-zA-Z0-9_.-]+)}")
    }
}

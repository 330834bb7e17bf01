/*
 * Base command error. format fills each {key} in a template from placeholders(), which subclasses
 * override. The extensions fail and ensure abort by throwing CommandFailure; ensure builds its error
 * only when the condition is false.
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

fun CommandContext.fail(error: CommandError): Nothing {
    throw CommandFailure(error)
}

inline fun CommandContext.ensure(condition: Boolean, error: () -> CommandError) {
    if (!condition) {
        throw CommandFailure(error())
    }
}

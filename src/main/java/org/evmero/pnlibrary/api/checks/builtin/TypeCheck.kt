/*
 * Tests whether the text resolved for input, trimmed of surrounding whitespace, parses as the
 * configured ValueType.
 */
package org.evmero.pnlibrary.api.checks.builtin

import java.util.UUID
import org.evmero.pnlibrary.api.checks.Check
import org.evmero.pnlibrary.api.checks.CheckContext
import org.evmero.pnlibrary.api.checks.internal.CheckSerializer
import org.evmero.pnlibrary.api.config.ConfigSerializeWith
import org.evmero.pnlibrary.common.lang.Failures

@ConfigSerializeWith(CheckSerializer::class)
data class TypeCheck(
    val input: String = "",
    val type: ValueType = ValueType.INT
) : Check {

    override fun matches(context: CheckContext): Boolean {
        val value = context.textOf(input).trim()
        return when (type) {
            // INT accepts any whole number in Long range, so "3000000000" passes even though it
            // exceeds Int, while "1.5" fails.
            ValueType.INT -> value.toLongOrNull() != null
            ValueType.DOUBLE -> value.toDoubleOrNull() != null
            // Parsing reports bad text by throwing, so the outcome is decided by whether
            // fromString returns normally.
            ValueType.UUID -> try {
                UUID.fromString(value)
                true
            } catch (error: Throwable) {
                // Fatal errors propagate; everything else means "not a UUID"
                Failures.rethrowIfFatal(error)
                // Catching InterruptedException clears the thread's interrupt flag, so it is set
                // again here.
                if (error is InterruptedException) {
                    Thread.currentThread().interrupt()
                }
                false
            }
        }
    }
}

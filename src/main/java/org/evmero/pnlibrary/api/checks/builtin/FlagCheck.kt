/*
 * Coerces a named context value to a boolean and passes when it equals the expected state.
 */
package org.evmero.pnlibrary.api.checks.builtin

import org.evmero.pnlibrary.api.checks.Check
import org.evmero.pnlibrary.api.checks.CheckContext
import org.evmero.pnlibrary.api.checks.internal.CheckSerializer
import org.evmero.pnlibrary.api.config.ConfigKey
import org.evmero.pnlibrary.api.config.ConfigSerializeWith

/** Reads a flag value and compares it, as a boolean, against [enabled]. */
@ConfigSerializeWith(CheckSerializer::class)
data class FlagCheck(
    @ConfigKey("name") val flag: String = "",
    @ConfigKey("equals") val enabled: Boolean = true
) : Check {
    override fun matches(context: CheckContext): Boolean {
        val raw = context.value(flag)
        // Numbers are truncated first, so 0.5 reads false; other values must match a fixed word
        // set, ignoring case and surrounding spaces, and null reads false.
        val value = when (raw) {
            is Boolean -> raw
            is Number -> raw.toInt() != 0
            else -> raw?.toString()?.trim()?.lowercase() in setOf("true", "yes", "on", "1", "enabled")
        }
        // A missing flag therefore matches only when enabled is false.
        return value == enabled
    }
}

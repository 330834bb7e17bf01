/*
 * Reads one entry of a requirement from config. A string is parsed as a readable expression, and a
 * map goes to the full entry reader. Any other value is rejected. Writing a single entry always
 * throws.
 */
package org.evmero.pnlibrary.api.checks.internal

import org.evmero.pnlibrary.api.checks.Requirement
import org.evmero.pnlibrary.api.config.ConfigSerializationContext
import org.evmero.pnlibrary.api.config.ConfigSerializer
import org.evmero.pnlibrary.api.internal.InternalPnLibraryApi

/**
 * Reads each check inside a requirement.
 *
 * A check may be written simply as an expression, such as '%vault_eco_balance% >= 100' or
 * 'permission shop.use', or as an object with a 'type'.
 */
@InternalPnLibraryApi
internal object RequirementEntrySerializer : ConfigSerializer<Requirement.Entry> {

    /**
     * Map keys are turned into strings with toString, so keys that print the same collapse and the
     * last one wins.
     */
    override fun deserialize(value: Any?, context: ConfigSerializationContext): Requirement.Entry =
        when (value) {
            is String -> Requirement.Entry(CheckExpression.parse(value))
            is Map<*, *> -> RequirementSerializer.entry(
                value.entries.associate { it.key.toString() to it.value },
                context,
                context.path,
            )
            else -> throw IllegalArgumentException("A check must be an object with a 'type'")
        }

    override fun serialize(value: Requirement.Entry, context: ConfigSerializationContext): Any? =
        throw UnsupportedOperationException("A requirement entry is written by its requirement")
}

/*
 * Inverts the result of a single nested check, which is read from the config key check.
 */
package org.evmero.pnlibrary.api.checks.builtin

import org.evmero.pnlibrary.api.checks.Check
import org.evmero.pnlibrary.api.checks.CheckContext
import org.evmero.pnlibrary.api.checks.internal.CheckSerializer
import org.evmero.pnlibrary.api.config.ConfigKey
import org.evmero.pnlibrary.api.config.ConfigSerializeWith

/** Negates a nested check. */
@ConfigSerializeWith(CheckSerializer::class)
data class NotCheck(@field:ConfigKey("check") val check: Check? = null) : Check {
    /**
     * A missing nested check counts as false, so an empty NotCheck always passes.
     */
    override fun matches(context: CheckContext): Boolean = !(check?.matches(context) ?: false)
}

/*
 * Passes when the context's player holds enough of the configured permission nodes, counting
 * granted nodes against a threshold.
 */
package org.evmero.pnlibrary.api.checks.builtin

import org.evmero.pnlibrary.api.checks.Check
import org.evmero.pnlibrary.api.checks.CheckContext
import org.evmero.pnlibrary.api.checks.internal.CheckSerializer
import org.evmero.pnlibrary.api.config.ConfigSerializeWith

@ConfigSerializeWith(CheckSerializer::class)
data class PermissionsCheck(
    val permissions: List<String> = emptyList(),
    val minimum: Int? = null
) : Check {

    override fun matches(context: CheckContext): Boolean {
        val nodes = permissions.filter { it.isNotBlank() }
        // A list made only of blank entries never matches, whatever minimum says.
        if (nodes.isEmpty()) {
            return false
        }
        val granted = nodes.count { context.player.hasPermission(it) }
        // A null minimum requires every non-blank node; e.g. three nodes with two granted passes
        // at minimum 2 but fails at null.
        return granted >= (minimum ?: nodes.size)
    }
}

/*
 * Passes when the player holds the permission node read from the config key node.
 */
package org.evmero.pnlibrary.api.checks.builtin

import org.evmero.pnlibrary.api.checks.Check
import org.evmero.pnlibrary.api.checks.CheckContext
import org.evmero.pnlibrary.api.checks.internal.CheckSerializer
import org.evmero.pnlibrary.api.config.ConfigKey
import org.evmero.pnlibrary.api.config.ConfigSerializeWith

/** Passes when the player has the given [permission] node. */
@ConfigSerializeWith(CheckSerializer::class)
data class PermissionCheck(@field:ConfigKey("node") val permission: String = "") : Check {
    /**
     * A blank node fails without querying the player, so the default empty permission never
     * passes.
     */
    override fun matches(context: CheckContext): Boolean =
        permission.isNotBlank() && context.player.hasPermission(permission)
}

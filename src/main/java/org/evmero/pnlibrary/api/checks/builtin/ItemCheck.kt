/*
 * Builds an item query from the configured material, exact name, name and lore fragments and case
 * flag. It then asks the player through the check context to count matching items, and passes once
 * that count reaches the required amount.
 */
package org.evmero.pnlibrary.api.checks.builtin

import org.evmero.pnlibrary.api.audiences.ItemQuery
import org.evmero.pnlibrary.api.checks.Check
import org.evmero.pnlibrary.api.checks.CheckContext
import org.evmero.pnlibrary.api.checks.internal.CheckSerializer
import org.evmero.pnlibrary.api.config.ConfigKey
import org.evmero.pnlibrary.api.config.ConfigSerializeWith

/** Passes when the player carries at least [amount] matching items. */
@ConfigSerializeWith(CheckSerializer::class)
data class ItemCheck(
    val material: String = "",
    val amount: Int = 1,
    val name: String? = null,
    @field:ConfigKey("name-contains") val nameContains: String? = null,
    @field:ConfigKey("lore-contains") val loreContains: String? = null,
    val ignoreCase: Boolean = true,
) : Check {
    init {
        // Zero or negative amounts are rejected when the check is constructed.
        require(amount >= 1) { "Required item amount must be at least 1" }
    }

    override fun matches(context: CheckContext): Boolean {
        // A blank material fails at once, even when the name or lore filters are set.
        if (material.isBlank()) return false
        val query = ItemQuery(
            material,
            name,
            nameContains,
            loreContains,
            ignoreCase,
        )
        // A null count is treated as zero, so with amount 3 and two matching items the check
        // fails, and with no count it always fails.
        return (context.player.countItems(query) ?: 0) >= amount
    }
}

/*
 * Holds component cache settings and checks them on construction, so a bad limit fails with
 * IllegalArgumentException right away.
 */
package org.evmero.pnlibrary.api.text

import java.time.Duration

data class ComponentCachePolicy @JvmOverloads constructor(
    val scope: ComponentCacheScope = ComponentCacheScope.PLUGIN,
    val maximumEntries: Int = 1_000,
    val expireAfterAccess: Duration = Duration.ofMinutes(30)
) {
    init {
        require(maximumEntries > 0) { "Cache maximumEntries must be positive" }
        // Zero and negative durations both fail; Duration.ofSeconds(1) passes.
        require(!expireAfterAccess.isZero && !expireAfterAccess.isNegative) {
            "Cache expireAfterAccess must be positive"
        }
    }
}

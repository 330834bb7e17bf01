/*
 * A potion effect to apply to a player: the effect key, how long and how strong.
 */
package org.evmero.pnlibrary.api.audiences

import java.time.Duration

data class PlayerEffect(
    val type: String,
    val duration: Duration,
    val amplifier: Int = 0,
) {
    init {
        require(type.isNotBlank()) { "Effect type must not be blank" }
        require(!duration.isNegative && !duration.isZero) { "Effect duration must be positive" }
        require(amplifier >= 0) { "Effect amplifier must not be negative" }
    }
}

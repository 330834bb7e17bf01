/*
 * Applies a potion effect to the player; an undelivered effect only logs a warning.
 */
package org.evmero.pnlibrary.api.actions.builtin

import java.time.Duration
import org.evmero.pnlibrary.api.actions.Action
import org.evmero.pnlibrary.api.actions.ActionContext
import org.evmero.pnlibrary.api.audiences.PlayerEffect

data class EffectAction(
    val effect: String = "",
    val duration: Duration = Duration.ofSeconds(10),
    val amplifier: Int = 0,
) : Action {
    override fun execute(context: ActionContext) {
        if (!context.player.applyEffect(PlayerEffect(effect, duration, amplifier)).isDelivered) {
            context.logger.warning("Effect action is unsupported by the current platform: $effect")
        }
    }
}

/*
 * Plays one Adventure sound, built from a key string, source, volume and pitch, to the chosen
 * target, and logs a warning when the platform reports it undelivered.
 */
package org.evmero.pnlibrary.api.actions.builtin

import net.kyori.adventure.key.Key
import net.kyori.adventure.sound.Sound
import org.evmero.pnlibrary.api.actions.Action
import org.evmero.pnlibrary.api.actions.ActionContext
import org.evmero.pnlibrary.api.actions.ActionTarget

data class SoundAction(
    val key: String = "minecraft:entity.experience_orb.pickup",
    val source: Sound.Source = Sound.Source.MASTER,
    val volume: Float = 1.0f,
    val pitch: Float = 1.0f,
    val target: ActionTarget = ActionTarget.PLAYER,
) : Action {
    override fun execute(context: ActionContext) {
        val sound = Sound.sound(Key.key(key), source, volume, pitch)
        // An undelivered sound only logs a warning; the chain carries on.
        if (!context.target(target).playSound(sound).isDelivered) {
            context.logger.warning("Sound action is unsupported by the current platform: $key")
        }
    }
}

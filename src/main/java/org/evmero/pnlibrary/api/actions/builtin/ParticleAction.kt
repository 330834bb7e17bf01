/*
 * Spawns particles at the player; undelivered particles only log a warning.
 */
package org.evmero.pnlibrary.api.actions.builtin

import org.evmero.pnlibrary.api.actions.Action
import org.evmero.pnlibrary.api.actions.ActionContext
import org.evmero.pnlibrary.api.audiences.PlayerParticle

data class ParticleAction(
    val particle: String = "",
    val count: Int = 1,
) : Action {
    /**
     * PlayerParticle rejects a blank key or a count below one, so the default empty particle
     * throws here before anything spawns.
     */
    override fun execute(context: ActionContext) {
        if (!context.player.spawnParticle(PlayerParticle(particle, count)).isDelivered) {
            // An undelivered spawn only logs, and the chain goes on.
            context.logger.warning("Particle action is unsupported by the current platform: $particle")
        }
    }
}

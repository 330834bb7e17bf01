/*
 * Particles to spawn at a player: the particle key and how many.
 */
package org.evmero.pnlibrary.api.audiences

data class PlayerParticle(
    val type: String,
    val count: Int = 1,
) {
    init {
        require(type.isNotBlank()) { "Particle type must not be blank" }
        require(count > 0) { "Particle count must be positive" }
    }
}

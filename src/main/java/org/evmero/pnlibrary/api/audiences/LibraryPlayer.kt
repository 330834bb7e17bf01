/*
 * Adapts a player as a sender whose identity comes from its UUID, with the console flags fixed,
 * and with optional actions and queries answering Unsupported or null unless an implementation
 * overrides them.
 */
package org.evmero.pnlibrary.api.audiences

import java.util.UUID

/** Player handle. */
interface LibraryPlayer : AudienceSender {
    val uniqueId: UUID
    /**
     * Defaults to MESSAGE and ACTION_BAR; reporting SOUND, EFFECT or PARTICLE needs an override.
     */
    val capabilities: Set<PlayerCapability> get() = setOf(PlayerCapability.MESSAGE, PlayerCapability.ACTION_BAR)
    /**
     * Derived from uniqueId, so both agree unless id is overridden.
     */
    override val id: String get() = uniqueId.toString()
    override val isConsole: Boolean get() = false
    /**
     * Overridden directly, so it stays true even if isConsole is changed.
     */
    override val isPlayer: Boolean get() = true
    override val name: String
    override fun hasPermission(permission: String): Boolean
    fun applyEffect(effect: PlayerEffect): Delivery
    fun spawnParticle(particle: PlayerParticle): Delivery
    /** Dispatches a command as the player or the console. Unsupported by default. */
    fun runCommand(command: String, asConsole: Boolean): Delivery = Delivery.Unsupported
    /** Counts items satisfying the query; null when unsupported. */
    fun countItems(query: ItemQuery): Int? = null
    /** Level or total-point experience; null when unsupported. */
    fun experience(asLevels: Boolean): Double? = null
    /** Distance to the given position in [world]; null when unsupported. */
    fun distanceTo(world: String, x: Double, y: Double, z: Double): Double? = null
}

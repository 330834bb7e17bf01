/*
 * Parses a world,x,y,z string once at construction into private fields. Each match then asks the
 * player for its distance to that point and compares the result with the allowed distance.
 */
package org.evmero.pnlibrary.api.checks.builtin

import org.evmero.pnlibrary.api.checks.Check
import org.evmero.pnlibrary.api.checks.CheckContext
import org.evmero.pnlibrary.api.checks.internal.CheckSerializer
import org.evmero.pnlibrary.api.config.ConfigSerializeWith

/**
 * Passes when the player is within [distance] blocks of a world location. The
 * [location] is written as `world,x,y,z`.
 */
@ConfigSerializeWith(CheckSerializer::class)
data class NearCheck(
    val location: String = "world,0,0,0",
    val distance: Double = 5.0,
) : Check {
    private val world: String
    private val x: Double
    private val y: Double
    private val z: Double

    init {
        require(distance >= 0) { "Distance must not be negative" }
        // Each part is trimmed, so "world, 10, 64, -5" parses the same as "world,10,64,-5".
        val parts = location.split(',').map { it.trim() }
        val numbers = parts.drop(1).map { it.toDoubleOrNull() }
        // Requires exactly four parts, a non-empty world name and three parseable coordinates. Any
        // other string throws at construction.
        require(parts.size == 4 && parts[0].isNotEmpty() && numbers.all { it != null }) {
            "Location must be written as world,x,y,z but was '$location'"
        }
        world = parts[0]
        // These zero fallbacks only satisfy the nullable types, because the require above has
        // already proven every coordinate is non-null.
        x = numbers[0] ?: 0.0
        y = numbers[1] ?: 0.0
        z = numbers[2] ?: 0.0
    }

    override fun matches(context: CheckContext): Boolean {
        // A null distance fails the check. The comparison is inclusive, so standing exactly the
        // allowed distance away passes.
        val distanceTo = context.player.distanceTo(world, x, y, z) ?: return false
        return distanceTo <= distance
    }
}

/*
 * A Minecraft release number such as 1.20.4, ordered part by part; a missing patch reads as 0.
 */
package org.evmero.pnlibrary.common.minecraft

/** Parsed Minecraft version `major.minor[.patch]`. */
data class MinecraftVersion(val major: Int, val minor: Int, val patch: Int = 0) : Comparable<MinecraftVersion> {
    override fun compareTo(other: MinecraftVersion): Int =
        compareValuesBy(this, other, MinecraftVersion::major, MinecraftVersion::minor, MinecraftVersion::patch)

    override fun toString(): String = "$major.$minor.$patch"

    companion object {
        private val FORMAT = Regex("(\\d+)\\.(\\d+)(?:\\.(\\d+))?")

        /** Reads "1.20" or "1.20.4"; anything else is rejected. */
        @JvmStatic
        fun parse(value: String): MinecraftVersion {
            val match = requireNotNull(FORMAT.matchEntire(value.trim())) { "Invalid Minecraft version: $value" }
            val (major, minor, patch) = match.destructured
            return MinecraftVersion(major.toInt(), minor.toInt(), patch.ifEmpty { "0" }.toInt())
        }
    }
}

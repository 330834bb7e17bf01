/*
 * A semantic version `major.minor.patch[-pre][+build]`. Ordering follows the semantic versioning
 * rules: a pre-release sorts before its release, numeric pre-release parts compare as numbers, and
 * build metadata is ignored by compareTo.
 */
package org.evmero.pnlibrary.api.version

/** Parsed semantic version. */
data class SemanticVersion(
    val major: Int,
    val minor: Int,
    val patch: Int,
    val preRelease: String? = null,
    val build: String? = null,
) : Comparable<SemanticVersion> {
    override fun compareTo(other: SemanticVersion): Int {
        compareValuesBy(this, other, SemanticVersion::major, SemanticVersion::minor, SemanticVersion::patch)
            .let { if (it != 0) return it }
        if (preRelease == other.preRelease) return 0
        if (preRelease == null) return 1
        if (other.preRelease == null) return -1
        val left = preRelease.split('.')
        val right = other.preRelease.split('.')
        for ((a, b) in left.zip(right)) {
            val x = a.toLongOrNull()
            val y = b.toLongOrNull()
            val result = when {
                x != null && y != null -> x.compareTo(y)
                x != null -> -1
                y != null -> 1
                else -> a.compareTo(b)
            }
            if (result != 0) return result
        }
        return left.size.compareTo(right.size)
    }

    override fun toString(): String =
        "$major.$minor.$patch" + (preRelease?.let { "-$it" } ?: "") + (build?.let { "+$it" } ?: "")

    companion object {
        private val FORMAT = Regex(
            "(0|[1-9]\\d*)\\.(0|[1-9]\\d*)\\.(0|[1-9]\\d*)(?:-([0-9A-Za-z-]+(?:\\.[0-9A-Za-z-]+)*))?(?:\\+([0-9A-Za-z-]+(?:\\.[0-9A-Za-z-]+)*))?",
        )

        @JvmStatic
        fun parse(value: String): SemanticVersion {
            val match = requireNotNull(FORMAT.matchEntire(value.trim())) { "Invalid semantic version: $value" }
            val (major, minor, patch, pre, build) = match.destructured
            return SemanticVersion(major.toInt(), minor.toInt(), patch.toInt(), pre.ifEmpty { null }, build.ifEmpty { null })
        }
    }
}

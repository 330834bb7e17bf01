/*
 * A semantic version `major.minor.patch[-pre][+build]`.
 */
package org.evmero.pnlibrary.api.version

/** Parsed semantic version. */
data class SemanticVersion(
    val major: Int,
    val minor: Int,
    val patch: Int,
    val preRelease: String? = null,
    val build: String? = null,
) {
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

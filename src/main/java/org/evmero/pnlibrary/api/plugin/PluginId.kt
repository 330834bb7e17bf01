/*
 * Turns raw plugin id text into a canonical value object: surrounding whitespace is trimmed and
 * letters are lower-cased, so " My-Plugin " and "my-plugin" are equal and hash alike. The private
 * constructor leaves of as the only way to build one.
 */
package org.evmero.pnlibrary.api.plugin

/** Normalized plugin identifier: trimmed, lower-cased and checked against [FORMAT]. */
class PluginId private constructor(
    val value: String,
) {
    override fun equals(other: Any?): Boolean = other is PluginId && value == other.value

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = value

    companion object {
        /**
         * Accepts 1 to 64 characters, the first a lowercase letter or digit.
         */
        private val FORMAT = Regex("[a-z0-9][a-z0-9_.-]{0,63}")

        @JvmStatic
        fun of(value: String): PluginId {
            val normalized = value.trim().lowercase()
            require(FORMAT.matches(normalized)) {
                "Plugin ID must match ${FORMAT.pattern}"
            }
            return PluginId(normalized)
        }
    }
}

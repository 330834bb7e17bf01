/*
 * Pairs a key string with the Class of its value; the init check runs on every construction,
 * including copy(), so no invalid key object can exist.
 */
package org.evmero.pnlibrary.api.placeholders

/** Typed key identifying a placeholder. */
public data class PlaceholderKey<T : Any>(
    val value: String,
    val type: Class<T>,
) {
    init {
        // For example, "Coins" fails the lowercase-only pattern and throws
        // IllegalArgumentException.
        require(value.matches(VALID_KEY)) { "Invalid placeholder key: $value" }
    }

    public companion object {
        private val VALID_KEY = Regex("[a-z0-9_.{}-]+")

        @JvmStatic
        public fun <T : Any> of(value: String, type: Class<T>): PlaceholderKey<T> = PlaceholderKey(value, type)
    }
}

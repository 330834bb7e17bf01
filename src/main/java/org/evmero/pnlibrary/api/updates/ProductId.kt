/*
 * Canonical product identifier: trimmed and lower-cased, so " PnLibrary " and "pnlibrary" are
 * equal. of is the only way to build one.
 */
package org.evmero.pnlibrary.api.updates

import java.util.Locale

/** Normalized product identifier. */
class ProductId private constructor(val value: String) {
    override fun equals(other: Any?): Boolean = other is ProductId && value == other.value

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = value

    companion object {
        private val FORMAT = Regex("[a-z0-9][a-z0-9_.-]{0,63}")

        @JvmStatic
        fun of(value: String): ProductId {
            val normalized = value.trim().lowercase(Locale.ROOT)
            require(FORMAT.matches(normalized)) { "Product ID must match ${FORMAT.pattern}" }
            return ProductId(normalized)
        }
    }
}

/*
 * A contract for listing a value's translation keys and giving a fallback name.
 */
package org.evmero.pnlibrary.localization

interface TranslatableType<T> {
    fun keysOf(value: T): List<String>

    fun fallbackName(value: T): String
}

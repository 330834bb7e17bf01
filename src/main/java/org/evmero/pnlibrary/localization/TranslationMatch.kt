/*
 * Pairs a translation key and its text with a value that may be null.
 */
package org.evmero.pnlibrary.localization

data class TranslationMatch<T>(
    val key: String,
    val translation: String,
    val value: T?
)

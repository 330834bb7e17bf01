/*
 * Defines lookups from typed text to translation matches: exact lookup, search, fuzzy similarity
 * scoring, and suggestions aware of keyboard layouts. The shorter overloads fill in defaults and
 * use the index's own layouts, which are the built-in set unless an implementation overrides them.
 * The companion builds the standard implementation from a list of matches.
 */
package org.evmero.pnlibrary.localization

import org.evmero.pnlibrary.localization.internal.TranslationIndexImpl
import org.evmero.pnlibrary.localization.layout.KeyboardLayout
import org.evmero.pnlibrary.localization.layout.KeyboardLayouts

interface TranslationIndex<T> {
    val layouts: KeyboardLayouts
        get() = KeyboardLayouts.builtIn

    fun findExact(text: String): List<TranslationMatch<T>>

    fun search(text: String): List<TranslationMatch<T>>

    fun fuzzy(text: String, minSimilarity: Double, limit: Int): List<TranslationMatch<T>>

    /**
     * Uses a minimum similarity of 0.7 and returns at most five results.
     */
    fun fuzzy(text: String): List<TranslationMatch<T>> =
        fuzzy(text, 0.7, 5)

    fun suggest(text: String, limit: Int, layouts: Collection<KeyboardLayout>): List<TranslationMatch<T>>

    fun suggest(text: String, limit: Int): List<TranslationMatch<T>> =
        suggest(text, limit, this.layouts.all())

    fun suggest(text: String): List<TranslationMatch<T>> =
        suggest(text, 5)

    fun best(text: String, minSimilarity: Double, layouts: Collection<KeyboardLayout>): TranslationMatch<T>?

    fun best(text: String, minSimilarity: Double): TranslationMatch<T>? =
        best(text, minSimilarity, this.layouts.all())

    /**
     * Uses the same 0.7 threshold as the fuzzy defaults.
     */
    fun best(text: String): TranslationMatch<T>? =
        best(text, 0.7)

    companion object {
        // JvmOverloads lets Java callers leave out the layouts argument.
        @JvmStatic
        @JvmOverloads
        fun <T> of(matches: List<TranslationMatch<T>>, layouts: KeyboardLayouts = KeyboardLayouts.builtIn): TranslationIndex<T> =
            TranslationIndexImpl(matches, layouts)
    }
}

/*
 * Holds a fixed list of translation entries in memory and answers lookups over them. Each entry's
 * translation is normalized once at construction, and every incoming text is normalized before
 * comparison. findExact reads a map built up front, search scans all entries and keeps results in
 * a small least-recently-used cache shared across threads, and fuzzy and best go through ranked.
 * suggest combines the search and ranked paths.
 */
package org.evmero.pnlibrary.localization.internal

import java.text.Normalizer
import java.util.Collections
import java.util.Locale
import org.evmero.pnlibrary.localization.TranslationIndex
import org.evmero.pnlibrary.localization.TranslationMatch
import org.evmero.pnlibrary.localization.layout.KeyboardLayout
import org.evmero.pnlibrary.localization.layout.KeyboardLayouts

/**
 * Plain in-memory [TranslationIndex]: every entry is kept in a list and
 * searched by direct scans.
 */
internal class TranslationIndexImpl<T>(
    matches: List<TranslationMatch<T>>,
    override val layouts: KeyboardLayouts = KeyboardLayouts.builtIn,
) : TranslationIndex<T> {

    private val entries =
        matches.map { Indexed(it, normalize(it.translation)) }

    /**
     * Entries whose translations normalize to the same string share one list, in input order, so
     * findExact can return several matches; the lists are wrapped read-only because they are
     * handed to callers.
     */
    private val exact = entries.groupBy({ it.normalized }, { it.match })
        .mapValues { Collections.unmodifiableList(it.value) }

    /** Query → hits, most recently used last; holds at most [SEARCH_CACHE_CAPACITY] queries. */
    private val searchCache =
        object : LinkedHashMap<String, List<TranslationMatch<T>>>(SEARCH_CACHE_CAPACITY, 0.75f, true) {
            // The third constructor argument turns on access order, so each get moves a query to
            // the end, and adding a 65th query drops the least recently used one.
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, List<TranslationMatch<T>>>): Boolean =
                size > SEARCH_CACHE_CAPACITY
        }

    override fun findExact(text: String): List<TranslationMatch<T>> =
        exact[normalize(text)].orEmpty()

    override fun search(text: String): List<TranslationMatch<T>> {
        val query = normalize(text)
        if (query.isEmpty()) return emptyList()
        // Reads are synchronized too, because a get on an access-ordered LinkedHashMap reorders
        // it.
        synchronized(searchCache) { searchCache[query] }?.let { return it }

        // For the query "cat", "cat" ranks 0, "catalog" ranks 1 and "bobcat" ranks 2; entries with
        // equal rank are ordered by key.
        val result = Collections.unmodifiableList(
            entries
                .asSequence()
                .filter { it.normalized.contains(query) }
                .sortedWith(
                    compareBy(
                        { if (it.normalized == query) 0 else if (it.normalized.startsWith(query)) 1 else 2 },
                        { it.match.key },
                    )
                )
                .map { it.match }
                .toList()
        )

        synchronized(searchCache) { searchCache[query] = result }
        return result
    }

    override fun fuzzy(text: String, minSimilarity: Double, limit: Int): List<TranslationMatch<T>> {
        // Both require checks throw IllegalArgumentException before any work is done.
        require(minSimilarity in 0.0..1.0) { "minSimilarity must be within 0.0..1.0, was $minSimilarity" }
        require(limit > 0) { "limit must be positive, was $limit" }
        val query = normalize(text)
        if (query.isEmpty()) return emptyList()
        // An empty layout list limits scoring to the query as typed.
        return ranked(query, minSimilarity, layouts = emptyList())
            .take(limit)
            .map { it.match }
    }

    override fun suggest(text: String, limit: Int, layouts: Collection<KeyboardLayout>): List<TranslationMatch<T>> {
        require(limit > 0) { "limit must be positive, was $limit" }
        val query = normalize(text)
        if (query.isEmpty()) return emptyList()

        // Containment hits first (exact, then prefix, then contains), then
        // fuzzy hits the containment search missed.
        val substring = search(query)
        // Entries the containment search already found can show up here again.
        val viaFuzzy = ranked(query, SUGGEST_FLOOR, layouts).map { it.match }

        // distinctBy keeps the first occurrence, so an entry found by both paths keeps its
        // containment position ahead of the fuzzy hits.
        return (substring + viaFuzzy).distinctBy { it.key }.take(limit)
    }

    override fun best(
        text: String,
        minSimilarity: Double,
        layouts: Collection<KeyboardLayout>,
    ): TranslationMatch<T>? {
        require(minSimilarity in 0.0..1.0) { "minSimilarity must be within 0.0..1.0, was $minSimilarity" }
        val query = normalize(text)
        if (query.isEmpty()) return null
        // ranked is sorted by descending score, so its first element is the top scorer, with ties
        // broken by typedAsIs and then by key.
        return ranked(query, minSimilarity, layouts).firstOrNull()?.match
    }

    /**
     * Ranks entries by similarity against every query variant: the query as
     * typed and its alternatives for the given keyboard layouts. Each entry is
     * scored against its full translation and its single words. The score is
     * the best variant's score; `typedAsIs` is set when the query as typed
     * reaches that score, and such entries sort first among equal scores.
     */
    private fun ranked(query: String, floor: Double, layouts: Collection<KeyboardLayout>): List<Ranked<T>> {
        // The typed query stays at index 0, because distinct keeps first occurrences; perQuery[0]
        // depends on that.
        val queries = listOf(query)
            .plus(KeyboardLayout.alternatives(query, layouts).map { normalize(it) })
            .distinct()

        return entries
            .mapNotNull { entry ->
                val perQuery = queries.map { q ->
                    entry.candidates.maxOf { similarity(q, it, floor) }
                }
                val score = perQuery.max()
                // If the typed query scores 0.8 and a layout alternative scores 0.9, the score is
                // 0.9 and typedAsIs is false, so an entry that reaches 0.9 as typed sorts ahead of
                // it.
                if (score < floor) null else Ranked(entry.match, score, perQuery[0] >= score)
            }
            .sortedWith(compareByDescending<Ranked<T>> { it.score }.thenByDescending { it.typedAsIs }.thenBy { it.match.key })
    }

    private class Ranked<T>(val match: TranslationMatch<T>, val score: Double, val typedAsIs: Boolean)

    /**
     * Splitting on a single space is enough because normalize has already collapsed whitespace
     * runs, and distinct drops the duplicate when the translation is one word.
     */
    private class Indexed<T>(val match: TranslationMatch<T>, val normalized: String) {
        // The full translation plus each of its space-separated words.
        val candidates: List<String> = listOf(normalized).plus(normalized.split(' ')).distinct()
    }

    companion object {
        /**
         * In normalize, trim runs before the collapse, so no leading or trailing space remains,
         * and lowercasing comes before the ё fold so that Ё is folded too; "  Ёлка \t Дом "
         * becomes "елка дом".
         */
        private val WHITESPACE = Regex("\\s+")

        private const val SEARCH_CACHE_CAPACITY = 64

        /** Similarity floor for the fuzzy part of [suggest]. */
        private const val SUGGEST_FLOOR = 0.5

        /**
         * NFKC folds compatibility forms, then case and whitespace are unified
         * and ё is folded to е.
         */
        fun normalize(value: String): String =
            Normalizer.normalize(value, Normalizer.Form.NFKC)
                .trim()
                .lowercase(Locale.ROOT)
                .replace('ё', 'е')
                .replace(WHITESPACE, " ")

        /** Builds an index whose entries use each map key as both key and value. */
        fun keys(values: Map<String, String>, layouts: KeyboardLayouts): TranslationIndexImpl<String> =
            TranslationIndexImpl(values.map { (key, value) -> TranslationMatch(key, value, key) }, layouts)
    }
}

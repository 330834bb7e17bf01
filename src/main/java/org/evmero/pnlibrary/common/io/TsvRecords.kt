/*
 * Converts between lists of field values and files holding one header line followed by
 * tab-separated rows. write runs every field through escape, and read splits each line on tabs and
 * then runs unescape, so those two functions must stay exact inverses.
 */
package org.evmero.pnlibrary.common.io

import java.nio.file.Files
import java.nio.file.Path

/**
 * Reads and writes registry files: one header line, then tab-separated records with `\t`, `\n`,
 * and `\\` escaped in values. Carriage returns are dropped from values on write.
 */
object TsvRecords {
    private const val TAB = "\t"
    /** Reads rows after the header line, splitting on unescaped tabs and unescaping each field. */
    fun read(path: Path): List<List<String>> {
        // A missing path or a directory gives an empty list. Any read failure, such as malformed
        // UTF-8, also ends as an empty list through getOrDefault.
        if (!Files.isRegularFile(path)) return emptyList()
        return runCatching {
            // drop(1) discards the header whatever it says, and blank lines are skipped. Because
            // escape turns every tab inside a value into a backslash and t, each raw tab here
            // marks a field boundary.
            Files.readAllLines(path, Charsets.UTF_8).drop(1).filter { it.isNotEmpty() }
                .map { line -> line.split(TAB).map(::unescape) }
        }.getOrDefault(emptyList())
    }

    /**
     * Writes [header] then each row as escaped tab-separated fields. Null row fields are written as
     * empty strings. The file is written through [AtomicFiles].
     */
    fun write(path: Path, header: String, records: List<List<Any?>>): Boolean {
        val lines = buildList {
            add(header)
            // A null field and an empty string are written the same way, so read returns an empty
            // string for both.
            records.forEach { add(it.joinToString(TAB) { field -> escape(field?.toString().orEmpty()) }) }
        }
        return runCatching {
            path.parent?.let(Files::createDirectories)
            // Every line, including the last one, ends in a newline. The result is true only if
            // creating the directories and writing both finish without throwing.
            AtomicFiles.write(path, lines.joinToString(separator = "\n", postfix = "\n").toByteArray(Charsets.UTF_8))
        }.isSuccess
    }

    fun escape(value: String): String = buildString {
        // The backslash is doubled so that unescape can tell a literal backslash followed by t
        // from an escaped tab.
        for (ch in value) when (ch) {
            '\\' -> append("\\\\")
            '\t' -> append("\\t")
            '\n' -> append("\\n")
            '\r' -> Unit
            else -> append(ch)
        }
    }

    private const val BACKSLASH = '\\'

    fun unescape(value: String): String {
        // A string with no backslash is returned as it is, without building a new one.
        if (BACKSLASH !in value) return value
        val out = StringBuilder()
        var i = 0
        while (i < value.length) {
            val ch = value[i]
            // A backslash followed by n or t becomes a newline or a tab. Any other following
            // character, including a second backslash, is kept by itself. A backslash at the very
            // end has no partner and is copied unchanged.
            if (ch == BACKSLASH && i + 1 < value.length) {
                i++
                out.append(
                    when (value[i]) {
                        'n' -> '\n'
                        't' -> '\t'
                        else -> value[i]
                    },
                )
            } else {
                out.append(ch)
            }
            i++
        }
        return out.toString()
    }
}

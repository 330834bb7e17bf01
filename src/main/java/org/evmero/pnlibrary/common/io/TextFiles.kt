/*
 * Reads and writes whole text files, defaulting to UTF-8.
 */
package org.evmero.pnlibrary.common.io

import java.nio.CharBuffer
import java.nio.charset.Charset
import java.nio.file.Files
import java.nio.file.OpenOption
import java.nio.file.Path

object TextFiles {
    fun read(path: Path, charset: Charset = Charsets.UTF_8): String =
        Files.newBufferedReader(path, charset).use { it.readText() }

    fun write(
        path: Path,
        text: CharSequence,
        charset: Charset = Charsets.UTF_8,
        vararg options: OpenOption,
    ): Path {
        // A fresh encoder reports unmappable or malformed characters as CharacterCodingException
        // instead of substituting replacement bytes.
        val encoder = charset.newEncoder()
        val encoded = encoder.encode(CharBuffer.wrap(text))
        // remaining() is the exact encoded length, which the buffer's backing array may exceed.
        val bytes = ByteArray(encoded.remaining())
        encoded.get(bytes)
        // With no options, Files.write creates or truncates the file.
        return Files.write(path, bytes, *options)
    }
}

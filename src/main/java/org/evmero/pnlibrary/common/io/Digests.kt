/*
 * Computes SHA-256 digests of byte arrays or file contents and renders them as lowercase hex, 32
 * digest bytes giving 64 characters.
 */
package org.evmero.pnlibrary.common.io

import java.nio.file.Files
import java.nio.file.Path
import java.security.MessageDigest

/** Small shared SHA-256 and hex helpers. */
object Digests {
    private const val SHA_256 = "SHA-256"
    /**
     * Files are hashed in 64 KiB chunks, so memory use does not grow with file size.
     */
    private const val BUFFER_SIZE = 64 * 1024
    private val HEX = "0123456789abcdef".toCharArray()

    @JvmStatic
    fun sha256(bytes: ByteArray): String = hex(MessageDigest.getInstance(SHA_256).digest(bytes))

    @JvmStatic
    fun sha256(path: Path): String {
        val digest = MessageDigest.getInstance(SHA_256)
        Files.newInputStream(path).use { input ->
            val buffer = ByteArray(BUFFER_SIZE)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return hex(digest.digest())
    }

    @JvmStatic
    fun hex(bytes: ByteArray): String {
        val characters = CharArray(bytes.size * 2)
        bytes.forEachIndexed { index, value ->
            val positive = value.toInt() and 0xff
            // High nibble first: 0xAB becomes 'a' then 'b'.
            characters[index * 2] = HEX[positive ushr 4]
            characters[index * 2 + 1] = HEX[positive and 0x0f]
        }
        return String(characters)
    }
}

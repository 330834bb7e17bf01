/*
 * Holds secret characters that are handed out only as temporary copies and are zeroed when the
 * value is closed.
 */
package org.evmero.pnlibrary.api.security

public class SecretValue(value: CharArray) : AutoCloseable {
    /**
     * A copy, so the caller still owns and may wipe the array it passed in.
     */
    private val characters: CharArray = value.copyOf()
    private var closed: Boolean = false

    // The operation receives a copy that is wiped once it returns.
    @Synchronized
    public fun <R> useSecret(operation: (CharArray) -> R): R {
        check(!closed) { "Secret value is closed" }
        val borrowed: CharArray = characters.copyOf()
        return try {
            operation(borrowed)
        } finally {
            borrowed.fill('\u0000')
        }
    }

    @Synchronized
    override fun close() {
        if (closed) {
            return
        }

        // After this, useSecret fails its check and a second close returns early.
        closed = true
        characters.fill('\u0000')
    }

    override fun toString(): String = "SecretValue([REDACTED])"
}

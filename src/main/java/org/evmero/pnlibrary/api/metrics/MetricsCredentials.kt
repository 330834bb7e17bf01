/*
 * Models per-provider metrics credentials as a sealed hierarchy in which useValue passes the
 * credential to a callback and returns the callback's result. BStats holds a positive project ID
 * and inherits the no-op close. FastStats keeps its token in a SecretValue and routes reads and
 * close through it.
 */
package org.evmero.pnlibrary.api.metrics

import org.evmero.pnlibrary.api.security.SecretValue

public sealed class MetricsCredentials<out T> : AutoCloseable {
    public abstract val provider: MetricsProvider
    public abstract fun <R> useValue(operation: (T) -> R): R

    override fun close() = Unit

    public data class BStats(public val projectId: Int) : MetricsCredentials<Int>() {
        init {
            require(projectId > 0) { "Metrics project ID must be positive for bStats" }
        }

        override val provider: MetricsProvider = MetricsProvider.BSTATS

        override fun <R> useValue(operation: (Int) -> R): R = operation(projectId)
    }

    public class FastStats(token: CharArray) : MetricsCredentials<CharArray>() {
        init {
            // Rejects an empty or all-whitespace token such as three spaces.
            require(token.isNotEmpty() && token.any { !it.isWhitespace() }) {
                "FastStats requires a non-blank project token"
            }
        }

        private val secret = SecretValue(token)

        override val provider: MetricsProvider = MetricsProvider.FASTSTATS

        override fun <R> useValue(operation: (CharArray) -> R): R = secret.useSecret(operation)

        /**
         * Builds a fresh String from the token chars on every call and returns what operation
         * returns.
         */
        public fun <T> useToken(operation: (String) -> T): T =
            useValue { chars -> operation(String(chars)) }

        override fun close() = secret.close()

        override fun toString(): String = "FastStats(token=[REDACTED])"
    }
}

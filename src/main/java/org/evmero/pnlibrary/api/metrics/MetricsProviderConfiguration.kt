/*
 * Holds one provider's metrics settings and builds new credentials on each credentials() call. It
 * uses projectId for BSTATS and token for FASTSTATS, and a missing value throws
 * IllegalArgumentException. toString masks the token.
 */
package org.evmero.pnlibrary.api.metrics

public data class MetricsProviderConfiguration(
    val provider: MetricsProvider,
    val enabled: Boolean = true,
    val projectId: Int? = null,
    val token: String? = null,
) {
    public fun credentials(): MetricsCredentials<*> =
        when (provider) {
            MetricsProvider.BSTATS -> MetricsCredentials.BStats(
                requireNotNull(projectId) { "Metrics project ID is required for bStats" },
            )

            MetricsProvider.FASTSTATS -> {
                val characters =
                    requireNotNull(token) {
                        "FastStats requires a project token"
                    }.toCharArray()
                // The finally also runs when FastStats rejects a blank token, so the copy is wiped
                // on failure too.
                try {
                    MetricsCredentials.FastStats(characters)
                } finally {
                    // Wipe the temporary copy of the token
                    characters.fill('\u0000')
                }
            }
        }

    override fun toString(): String =
        "MetricsProviderConfiguration(provider=$provider, enabled=$enabled, projectId=$projectId, token=[REDACTED])"
}

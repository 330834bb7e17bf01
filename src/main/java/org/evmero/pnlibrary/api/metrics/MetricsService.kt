/*
 * Opens metrics for an owner from provider configurations. By default it offers no error reporter
 * and lists only BSTATS.
 */
package org.evmero.pnlibrary.api.metrics

public interface MetricsService {
    public fun open(
        owner: Any,
        configurations: Collection<MetricsProviderConfiguration>,
    ): PluginMetrics

    public fun openErrorReporter(
        owner: Any,
        configurations: Collection<MetricsProviderConfiguration>,
    ): ErrorReporter? = null

    public fun getProviders(): Set<MetricsProvider> = setOf(MetricsProvider.BSTATS)

}

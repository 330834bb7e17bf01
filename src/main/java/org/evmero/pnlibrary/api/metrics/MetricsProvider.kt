/*
 * Lists the metrics backends that credentials and configurations can select.
 */
package org.evmero.pnlibrary.api.metrics

public enum class MetricsProvider {
    BSTATS,
    FASTSTATS,
}

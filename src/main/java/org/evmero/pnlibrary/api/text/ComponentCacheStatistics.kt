/*
 * Snapshot of cache counters with a derived hit rate.
 */
package org.evmero.pnlibrary.api.text

data class ComponentCacheStatistics(
    val hits: Long,
    val misses: Long,
    val evictions: Long,
    val size: Int
) {
    /**
     * With no lookups this gives 0.0 instead of NaN; 3 hits and 1 miss give 0.75.
     */
    val hitRate: Double
        get() = if (hits + misses == 0L) 0.0 else hits.toDouble() / (hits + misses).toDouble()
}

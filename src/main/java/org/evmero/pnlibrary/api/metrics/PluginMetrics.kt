/*
 * Handed in by the platform runtime (see MetricsService and ModuleContext); no member is called here.
 */
package org.evmero.pnlibrary.api.metrics

public interface PluginMetrics

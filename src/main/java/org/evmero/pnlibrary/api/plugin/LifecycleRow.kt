/*
 * Enumerates named lifecycle rows, with NOT_CONFIGURED as a distinct entry.
 */
package org.evmero.pnlibrary.api.plugin

public enum class LifecycleRow {
  IDENTIFIER,
  PLATFORM,
  METRICS,
  UPDATES,
  DIAGNOSTICS,
  PLACEHOLDER_API,
  RESOURCES,
  NOT_CONFIGURED,
}

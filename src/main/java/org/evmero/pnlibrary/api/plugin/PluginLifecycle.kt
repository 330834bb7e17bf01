/*
 * Exposes plugin metadata and the message boxes for the enabled and disabled states.
 */
package org.evmero.pnlibrary.api.plugin

import org.evmero.pnlibrary.api.logging.MessageBox

public interface PluginLifecycle {
  public val metadata: PluginMetadata

  public fun enabled(): MessageBox

  public fun disabled(): MessageBox
}

/*
 * A single factory that creates a MessageBox from a given title.
 */
package org.evmero.pnlibrary.api.plugin

import org.evmero.pnlibrary.api.logging.MessageBox

public interface PluginMessages {
  public fun box(title: String): MessageBox
}

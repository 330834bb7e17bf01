/*
 * Enumerates whether a placeholder value is global or held per player.
 */
package org.evmero.pnlibrary.api.placeholders

public enum class PlaceholderValueScope {
  GLOBAL,
  PLAYER,
}

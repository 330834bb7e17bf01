/*
 * Looks up platform objects by class: get returns T?, while require returns a non-null T.
 */
package org.evmero.pnlibrary.api.platform

public interface PlatformProvider {
  public fun <T : Any> get(type: Class<T>): T?

  public fun <T : Any> require(type: Class<T>): T
}

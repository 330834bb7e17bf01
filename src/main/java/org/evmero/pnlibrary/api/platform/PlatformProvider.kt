/*
 * Looks up platform objects by class: get returns T?, while require returns a non-null T. A reified
 * shortcut passes T's class to the platforms.require method of a PnLibrary.
 */
package org.evmero.pnlibrary.api.platform

import org.evmero.pnlibrary.api.runtime.PnLibrary

public interface PlatformProvider {
  public fun <T : Any> get(type: Class<T>): T?

  public fun <T : Any> require(type: Class<T>): T
}

public inline fun <reified T : Any> PnLibrary.platform(): T =
  platforms.require(T::class.java)

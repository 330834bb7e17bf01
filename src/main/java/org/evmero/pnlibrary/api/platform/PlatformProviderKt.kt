/*
 * A reified shortcut that passes T's class to the platforms.require method of a PnLibrary.
 */
@file:JvmName("PlatformProviderKt")

package org.evmero.pnlibrary.api.platform

import org.evmero.pnlibrary.api.runtime.PnLibrary

public inline fun <reified T : Any> PnLibrary.platform(): T =
  platforms.require(T::class.java)

@file:JvmName("KeyboardLayoutKt")

package org.evmero.pnlibrary.localization.layout

/** How many key characters a layout arrangement needs. */
internal const val KEY_COUNT = 35

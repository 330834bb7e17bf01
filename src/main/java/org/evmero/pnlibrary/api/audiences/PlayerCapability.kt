/*
 * Names the features a player handle can report through capabilities.
 */
package org.evmero.pnlibrary.api.audiences

enum class PlayerCapability { MESSAGE, ACTION_BAR, SOUND, EFFECT, PARTICLE }

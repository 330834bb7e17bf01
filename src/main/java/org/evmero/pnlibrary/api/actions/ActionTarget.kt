/*
 * Who an action speaks to: the player it runs for, or everyone online.
 */
package org.evmero.pnlibrary.api.actions

enum class ActionTarget {
    PLAYER,
    ALL,
}

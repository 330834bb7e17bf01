/*
 * Who started an update transition recorded in the history.
 */
package org.evmero.pnlibrary.api.updates

enum class UpdateActor {
    SYSTEM,
    CONSOLE,
    PLAYER,
}

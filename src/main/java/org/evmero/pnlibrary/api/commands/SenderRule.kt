/*
 * Which senders may use a command node.
 */
package org.evmero.pnlibrary.api.commands

enum class SenderRule {
    ANY,
    PLAYER,
    CONSOLE,
}

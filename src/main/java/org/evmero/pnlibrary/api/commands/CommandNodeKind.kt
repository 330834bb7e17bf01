/*
 * Kinds of command tree node, as stored in CommandNode.kind.
 */
package org.evmero.pnlibrary.api.commands

enum class CommandNodeKind {
    ROOT,
    LITERAL,
    ARGUMENT
}

/*
 * Whoever runs a command, handed in by the platform runtime.
 */
package org.evmero.pnlibrary.api.commands

import net.kyori.adventure.text.Component

interface CommandSender {
    /** Whether the sender can click and hover chat components. */
    val supportsInteraction: Boolean

    fun isConsole(): Boolean

    fun send(message: Component)
}

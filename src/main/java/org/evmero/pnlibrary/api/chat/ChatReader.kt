/*
 * Describes a message recipient by two flags, taken from the PLAYER or CONSOLE presets or from a
 * CommandSender through of.
 */
package org.evmero.pnlibrary.api.chat

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import org.evmero.pnlibrary.api.commands.CommandSender

/**
 * Кому мы пишем и способен ли получатель к интерактивным сообщениям. Строится
 * из отправителя с помощью [of].
 */
data class ChatReader(
    val interactive: Boolean = true,
    val ascii: Boolean = false,
) {
    /**
     * of takes interactive straight from supportsInteraction and ascii from isConsole(), so a
     * console sender equals CONSOLE only when it also reports no interaction.
     */
    companion object {
        /** Обычный игрок: интерактивный, не только ASCII. */
        @JvmField val PLAYER = ChatReader()

        /** Консоль сервера: без интерактива, только ASCII. */
        @JvmField val CONSOLE = ChatReader(interactive = false, ascii = true)

        /** Получатель, описанный своим отправителем. */
        @JvmStatic
        fun of(sender: CommandSender): ChatReader =
            ChatReader(interactive = sender.supportsInteraction, ascii = sender.isConsole())
    }
}

/*
 * A notice about the progress of an action. Maps each ChatTone to a ChatPalette colour; the when
 * has no else branch, so any new tone needs a branch here.
 */
package org.evmero.pnlibrary.api.chat

import net.kyori.adventure.text.format.TextColor

/**
 * Одно уведомление о ходе действия. [tone] задаёт цвет, [text] — основную
 * строку, [detail] — необязательную подстроку.
 */
data class ChatNotice(
    val tone: ChatTone,
    val text: String,
    val detail: String? = null,
)

/** Цвет уведомления этого тона. */
val ChatTone.color: TextColor
    get() = when (this) {
        ChatTone.PROGRESS -> ChatPalette.ACCENT
        ChatTone.INFO -> ChatPalette.INFO
        ChatTone.SUCCESS -> ChatPalette.OK
        ChatTone.WARNING -> ChatPalette.WARN
        ChatTone.FAILURE -> ChatPalette.DANGER
    }

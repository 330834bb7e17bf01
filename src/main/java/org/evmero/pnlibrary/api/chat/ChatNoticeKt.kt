/*
 * Maps each ChatTone to a ChatPalette colour; the when has no else branch, so any new tone needs a
 * branch here.
 */
@file:JvmName("ChatNoticeKt")

package org.evmero.pnlibrary.api.chat

import net.kyori.adventure.text.format.TextColor

/** Цвет уведомления этого тона. */
val ChatTone.color: TextColor
    get() = when (this) {
        ChatTone.PROGRESS -> ChatPalette.ACCENT
        ChatTone.INFO -> ChatPalette.INFO
        ChatTone.SUCCESS -> ChatPalette.OK
        ChatTone.WARNING -> ChatPalette.WARN
        ChatTone.FAILURE -> ChatPalette.DANGER
    }

package org.evmero.pnlibrary.api.chat

/**
 * Одно уведомление о ходе действия. [tone] задаёт цвет, [text] — основную
 * строку, [detail] — необязательную подстроку.
 */
data class ChatNotice(
    val tone: ChatTone,
    val text: String,
    val detail: String? = null,
)

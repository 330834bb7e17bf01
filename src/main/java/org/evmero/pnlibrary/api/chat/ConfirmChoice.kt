package org.evmero.pnlibrary.api.chat

/**
 * Один вариант ответа на вопрос подтверждения.
 *
 * - [label] — текст кнопки;
 * - [command] — команда варианта;
 * - [hint] — подсказка к кнопке.
 */
data class ConfirmChoice(
    val label: String,
    val command: String,
    val hint: String,
)

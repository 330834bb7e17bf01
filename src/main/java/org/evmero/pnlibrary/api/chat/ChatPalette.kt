package org.evmero.pnlibrary.api.chat

import kotlin.jvm.JvmField
import net.kyori.adventure.text.format.TextColor

/**
 * Единая палитра 24-битных RGB для сообщений.
 * Все значения задаются явным цветом (не константами `NamedTextColor`).
 */
object ChatPalette {
    /** Основной читаемый текст. */
    @JvmField val TEXT: TextColor = TextColor.color(0xF7F2F7)

    /** Чуть тусклее основного. */
    @JvmField val SOFT: TextColor = TextColor.color(0xBFB5C0)

    /** Самый тусклый текст. */
    @JvmField val FAINT: TextColor = TextColor.color(0x64546E)

    /** Акцент, цвет загрузки. */
    @JvmField val ACCENT: TextColor = TextColor.color(0xD19BFF)

    /** Подсвеченный текст. */
    @JvmField val LABEL: TextColor = TextColor.color(0xDDB8F5)

    /** Успех — зелёный. */
    @JvmField val OK: TextColor = TextColor.color(0x6EE7A0)

    /** Информация — синий. */
    @JvmField val INFO: TextColor = TextColor.color(0x5BC8F5)

    /** Внимание — жёлтый. */
    @JvmField val WARN: TextColor = TextColor.color(0xFDE047)

    /** Оранжевый. */
    @JvmField val ORANGE: TextColor = TextColor.color(0xFFA53A)

    /** Ошибка — красный. */
    @JvmField val DANGER: TextColor = TextColor.color(0xFF7A7A)
}

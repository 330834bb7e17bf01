package org.evmero.pnlibrary.api.chat

/**
 * Смысл уведомления о ходе действия. По нему выбирается цвет [ChatNotice].
 */
enum class ChatTone {
    /** Действие началось и ещё идёт. */
    PROGRESS,

    /** Нейтральная сводка. */
    INFO,

    /** Действие завершилось успешно. */
    SUCCESS,

    /** Предупреждение. */
    WARNING,

    /** Действие не выполнено или прервано. */
    FAILURE,
}

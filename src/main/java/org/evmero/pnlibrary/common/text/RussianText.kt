/*
 * Builds Russian count phrases: plural picks the noun form from the last digits, and the duration
 * helpers turn a span into one whole unit of relative time.
 */
package org.evmero.pnlibrary.common.text

import java.time.Duration
import kotlin.math.abs
import kotlin.math.max

/**
 * Русское склонение «существительное + число». Пример:
 * `RussianText.counted(3, "запись", "записи", "записей")` -> «3 записи».
 */
object RussianText {
    @JvmStatic
    fun plural(count: Long, one: String, few: String, many: String): String {
        val n = abs(count)
        return when {
            // Teens are checked first, so 11 and 112 take the many form even though they end in 1
            // or 2.
            n % 100 in 11..14 -> many
            n % 10 == 1L -> one
            n % 10 in 2..4 -> few
            else -> many
        }
    }

    @JvmStatic
    fun counted(count: Long, one: String, few: String, many: String): String =
        "$count ${plural(count, one, few, many)}"

    // длительности
    @JvmStatic
    fun period(duration: Duration): String = when {
        // Units truncate toward zero, so 90 minutes gives 1 ч and 36 hours gives 1 д.
        duration.toDays() >= 1 -> "${duration.toDays()} д"
        duration.toHours() >= 1 -> "${duration.toHours()} ч"
        else -> "${max(1L, duration.toMinutes())} мин"
    }

    @JvmStatic
    fun remaining(left: Duration): String =
        if (left.toHours() in 1..47) "ещё ${left.toHours()} ч"
        else "ещё ${period(left)}"

    @JvmStatic
    fun ago(elapsed: Duration): String =
        if (elapsed.isNegative || elapsed.toMinutes() < 1) "только что"
        else "${period(elapsed)} назад"
}

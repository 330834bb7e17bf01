/*
 * Holds one shared display zone; @Volatile makes a change on one thread visible to reads on
 * others.
 */
package org.evmero.pnlibrary.common.time

import java.time.ZoneId

/**
 * Текущая временная зона отображения дат и времени.
 */
object DisplayZone {
    @Volatile
    var zone: ZoneId = ZoneId.systemDefault() // по умолчанию последовать за устройством
}

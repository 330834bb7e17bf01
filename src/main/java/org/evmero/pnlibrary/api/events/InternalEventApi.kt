/*
 * Declares an opt-in marker; using a marked member without opting in is a compile error.
 */
package org.evmero.pnlibrary.api.events

import kotlin.RequiresOptIn
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Marks members callable only by the pnLibrary event bus itself; other call
 * sites must opt in with
 *
 * ```kotlin
 * @OptIn(InternalEventApi::class)
 * ```
 */
@RequiresOptIn(
    level = RequiresOptIn.Level.ERROR,
    message = "Only the pnLibrary event bus may call this."
)
/**
 * Binary retention lets other modules see the opt-in requirement.
 */
@Retention(AnnotationRetention.BINARY)
public annotation class InternalEventApi

package org.evmero.pnlibrary.api.events

import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Target

/**
 * Developer-facing event documentation.
 *
 * @param purpose Why the event exists and what it represents.
 * @param usage How or when the library calls the event.
 */
@Target(AnnotationTarget.CLASS)
public annotation class EventDescription(
    val purpose: String,
    val usage: String = "",
)

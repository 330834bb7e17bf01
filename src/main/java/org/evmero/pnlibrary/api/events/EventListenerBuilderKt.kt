@file:JvmName("EventListenerBuilderKt")

package org.evmero.pnlibrary.api.events

/** Starts a listener builder for the event type [E]. */
public inline fun <reified E : Event> EventScope.on(): EventListenerBuilder<E> = on(E::class.java)

/** Starts a listener builder for [eventType]. */
public fun <E : Event> EventScope.on(eventType: Class<E>): EventListenerBuilder<E> =
    EventListenerBuilder(this, eventType)

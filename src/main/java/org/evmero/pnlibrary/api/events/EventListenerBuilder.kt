/*
 * Collects priority and denied-event settings for one event type and passes them with the listener
 * to the scope's four-argument subscribe when listen runs; the setters chain on the same builder
 * and register nothing themselves.
 */
package org.evmero.pnlibrary.api.events

import java.util.function.Consumer

/**
 * Fluent registrar for one event type. Obtained via [EventScope.on].
 */
public class EventListenerBuilder<E : Event> internal constructor(
    private val scope: EventScope,
    private val eventType: Class<E>
) {
    /**
     * Defaults to 0, matching the scope's plain subscribe overload.
     */
    private var priority: Int = 0
    /**
     * Stays false unless ignoreDenied is called; the builder offers no way to reset it.
     */
    private var ignoreDenied: Boolean = false

    /** Sets the dispatch priority to [value]. */
    public fun priority(value: Int): EventListenerBuilder<E> = apply { priority = value }

    /** Makes the handler run even for denied events. */
    public fun ignoreDenied(): EventListenerBuilder<E> = apply { ignoreDenied = true }

    /**
     * Registers the [listener] with the accumulated configuration.
     *
     * @return a handle — keep it if you need to detach before unload.
     */
    public fun listen(listener: Consumer<E>): EventSubscription =
        scope.subscribe(eventType, priority, ignoreDenied, listener)
}

/** Starts a listener builder for the event type [E]. */
public inline fun <reified E : Event> EventScope.on(): EventListenerBuilder<E> = on(E::class.java)

/** Starts a listener builder for [eventType]. */
public fun <E : Event> EventScope.on(eventType: Class<E>): EventListenerBuilder<E> =
    EventListenerBuilder(this, eventType)

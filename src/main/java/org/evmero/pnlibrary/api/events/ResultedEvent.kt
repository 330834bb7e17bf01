/*
 * Models events whose handlers settle an allowed-or-denied outcome, with two result kinds: a plain
 * flag and one that can also carry a text component for a denial. Results come only from companion
 * factories, and the allowed instances and the plain denied one are shared singletons, so repeated
 * calls return the same object.
 */
package org.evmero.pnlibrary.api.events

import net.kyori.adventure.text.Component
import java.util.Optional

/**
 * An [Event] whose outcome is a [Result]: handlers mutate [result] and [callResult]
 * dispatches the event and returns the resolved result.
 */
abstract class ResultedEvent<R : ResultedEvent.Result> : Event() {

    abstract var result: R

    /** Dispatch this event and return its [result]. */
    fun callResult(): R {
        // Dispatch runs first, so the returned result reflects whatever handlers assigned during
        // it.
        callEvent()
        return result
    }

    /** The outcome marker of a [ResultedEvent]. */
    interface Result {
        val isAllowed: Boolean
    }

    /** [Result] with no reason payload — allowed/denied only. */
    class GenericResult private constructor(override val isAllowed: Boolean) : Result {
        override fun toString() = if (isAllowed) "allowed" else "denied"

        companion object {
            private val ALLOWED = GenericResult(true)
            private val DENIED = GenericResult(false)

            @JvmStatic
            fun allowed(): GenericResult = ALLOWED

            @JvmStatic
            fun denied(): GenericResult = DENIED
        }
    }

    /** [Result] that can carry a [reasonComponent] when denied. */
    class ComponentResult private constructor(
        override val isAllowed: Boolean,
        private val reason: Component?,
    ) : Result {
        @get:JvmName("getReasonComponentOrNull")
        val reasonComponent: Component? get() = reason
        fun getReasonComponent(): Optional<Component> = Optional.ofNullable(reason)
        override fun toString() = if (isAllowed) "allowed" else "denied"

        companion object {
            /**
             * Only the allowed case is cached, because each denial carries a caller-supplied
             * reason and so denied builds a new instance on every call.
             */
            private val ALLOWED = ComponentResult(true, null)

            @JvmStatic
            fun allowed(): ComponentResult = ALLOWED

            @JvmStatic
            fun denied(reason: Component): ComponentResult = ComponentResult(false, reason)
        }
    }
}

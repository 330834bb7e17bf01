/*
 * Base type for library events that records how each event was dispatched and whether its result
 * still lets it continue. callEvent and callEventAsync pass the event to the event service from
 * PnLibraryProvider and then report isAllowed. bindDispatch stores the mode and thread that the
 * dispatch getters read, and those getters return null until it runs.
 */
package org.evmero.pnlibrary.api.events

import java.util.concurrent.CompletionStage
import java.util.concurrent.Executor

import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmOverloads

import net.kyori.adventure.text.Component

import org.evmero.pnlibrary.api.runtime.PnLibraryProvider

/**
 * Base class for all PNLibrary events.
 */
public abstract class Event {
    /**
     * With PUBLICATION, racing threads may each compute the name, but only the first value is
     * kept. A blank simple name, as for anonymous classes, falls back to the full class name.
     */
    public open val eventName: String by lazy(LazyThreadSafetyMode.PUBLICATION) {
        javaClass.simpleName.ifBlank { javaClass.name }
    }

    /**
     * Volatile so a dispatch bound on one thread is visible to getters on other threads.
     */
    @Volatile
    private var dispatch: Dispatch? = null

    /** Returns whether this event is currently allowed to continue. */
    public fun isAllowed(): Boolean {
        // Events that are not ResultedEvent, or that have a null result, count as allowed.
        val result = (this as? ResultedEvent<*>)?.result
        return result == null || result.isAllowed
    }

    /** Returns the optional deny reason component for component-based result handling. */
    public fun getDenyReason(): Component? =
        ((this as? ResultedEvent<*>)?.result as? ResultedEvent.ComponentResult)
            ?.reasonComponent

    public fun getDispatchMode(): DispatchMode? = dispatch?.mode

    public fun getDispatchThread(): Thread? = dispatch?.thread

    public fun isAsync(): Boolean = dispatch?.mode == DispatchMode.ASYNC

    @InternalEventApi
    public fun bindDispatch(mode: DispatchMode, thread: Thread) {
        dispatch = Dispatch(mode, thread)
    }

    public fun callEvent(): Boolean {
        PnLibraryProvider.get().events.callEvent(this)
        return isAllowed()
    }

    @JvmOverloads
    public fun callEventAsync(executor: Executor? = null): CompletionStage<Boolean> {
        val events = PnLibraryProvider.get().events
        val done = if (executor == null) events.callEventAsync(this) else events.callEventAsync(this, executor)
        // isAllowed is read only after async dispatch completes, so the stage reflects the
        // listeners' final result.
        return done.thenApply { isAllowed() }
    }

    private class Dispatch(
        val mode: DispatchMode,
        val thread: Thread,
    )
}

/*
 * Checks that events fired through the installed PnLibrary runtime reach listeners, and that
 * listeners can change a resulted event's outcome. Bus keeps subscriptions in a list, and
 * callEvent runs the matching ones in ascending priority. The runtime is installed through
 * PnLibraryProvider before firing and cleared after each test, so the global install does not
 * carry over into other tests.
 */
package org.evmero.pnlibrary.api.events

import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage
import java.util.concurrent.Executor
import java.util.function.Consumer
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue
import net.kyori.adventure.text.Component
import org.evmero.pnlibrary.api.TestPlayer
import org.evmero.pnlibrary.api.events.player.PlayerJoinedEvent
import org.evmero.pnlibrary.api.platform.PlatformProvider
import org.evmero.pnlibrary.api.plugin.ModuleId
import org.evmero.pnlibrary.api.plugin.PluginId
import org.evmero.pnlibrary.api.runtime.PnLibrary
import org.evmero.pnlibrary.api.runtime.PnLibraryProvider

class EventsTest {
    /**
     * Starts allowed; a listener may replace the result with a denied one.
     */
    class Purchase : ResultedEvent<ResultedEvent.ComponentResult>() {
        override var result: ComponentResult = ComponentResult.allowed()
    }

    /** A bus as small as the runtime's: listeners by type, called in priority order. */
    private class Bus : EventService, EventScope {
        /**
         * Each entry holds the event type, the priority and the listener.
         */
        val listeners = mutableListOf<Triple<Class<*>, Int, Consumer<Event>>>()
        override val pluginId = PluginId.of("test")
        override val isClosed = false
        override fun scope(pluginId: PluginId) = this
        override fun scope(pluginId: PluginId, plugin: PluginId, module: ModuleId) = this
        override fun register(listener: Listener) = throw UnsupportedOperationException()
        @Suppress("UNCHECKED_CAST")
        override fun <E : Event> subscribe(eventType: Class<E>, priority: Int, ignoreDenied: Boolean, listener: Consumer<E>): EventSubscription {
            listeners += Triple(eventType, priority, listener as Consumer<Event>)
            return object : EventSubscription {
                override val isClosed = false
                override fun close() = Unit
            }
        }
        override fun <E : Event> callEvent(event: E): E {
            // isInstance lets a listener on a supertype receive subclasses as well. sortedBy is
            // stable, so listeners with equal priority keep their subscription order.
            listeners.filter { it.first.isInstance(event) }.sortedBy { it.second }.forEach { it.third.accept(event) }
            return event
        }
        /**
         * Runs synchronously and returns an already completed stage.
         */
        override fun <E : Event> callEventAsync(event: E): CompletionStage<E> = CompletableFuture.completedFuture(callEvent(event))
        override fun <E : Event> callEventAsync(event: E, executor: Executor) = callEventAsync(event)
        override fun getInspector() = throw UnsupportedOperationException()
        override fun unregisterAll(pluginId: PluginId) = Unit
        override fun close() = Unit
    }

    private val bus = Bus()
    /**
     * Only events is usable; reading platforms throws.
     */
    private val library = object : PnLibrary {
        override val platforms: PlatformProvider get() = throw UnsupportedOperationException()
        override val events: EventService = bus
    }

    @AfterTest
    fun clear() = PnLibraryProvider.clear(library)

    @Test
    fun eventsAreFiredThroughTheInstalledRuntimeAndListenersChangeTheResult() {
        PnLibraryProvider.install(library)
        // Installing the same instance twice is accepted.
        PnLibraryProvider.install(library)
        assertSame(library, PnLibraryProvider.get())
        val reason = Component.text("Too expensive")
        bus.on<Purchase>().priority(10).listen { it.result = ResultedEvent.ComponentResult.denied(reason) }

        val purchase = Purchase()
        // getDenyReason is null while the event is allowed. Once the listener denies, callEvent
        // returns false and the reason is the same instance.
        assertNull(purchase.getDenyReason())
        assertFalse(purchase.callEvent())
        assertSame(reason, purchase.getDenyReason())
        assertFalse(purchase.callResult().isAllowed)
        // A fresh Purchase is denied too, because the listener applies to every Purchase.
        assertFalse(Purchase().callEventAsync().toCompletableFuture().join())
        // eventName is the simple class name.
        assertEquals("Purchase", purchase.eventName)

        val alex = TestPlayer("alex")
        val joined = PlayerJoinedEvent(alex.uniqueId, "alex", alex)
        // A join event with no listener returns true and is not async.
        assertTrue(joined.callEvent())
        assertSame(alex, joined.player)
        assertEquals(UUID.nameUUIDFromBytes("alex".toByteArray()), joined.uniqueId)
        assertFalse(joined.isAsync())

        // After clear, getOrNull returns null.
        PnLibraryProvider.clear(library)
        assertNull(PnLibraryProvider.getOrNull())
    }
}

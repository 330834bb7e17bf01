/*
 * Defines the send surface shared by senders, players and groups, and builds a dynamic audience
 * that calls its supplier again on every dispatch and forwards each call to every player it
 * returns. Only sounds and titles report a Delivery; messages and action bars return nothing.
 */
package org.evmero.pnlibrary.api.audiences

import java.time.Duration
import java.util.function.Supplier
import net.kyori.adventure.sound.Sound
import net.kyori.adventure.text.Component

/** Target reference for messages, action bars, sounds and titles. */
interface LibraryAudience {
    /** Sends a chat/system message. */
    fun sendMessage(text: Component)

    /** Sends an action bar update. */
    fun actionBar(text: Component)

    /** Plays a sound for every recipient. */
    fun playSound(sound: Sound): Delivery

    /** Shows a title; unsupported unless an implementation overrides it. */
    fun showTitle(
        title: Component,
        subtitle: Component,
        fadeIn: Duration,
        stay: Duration,
        fadeOut: Duration,
    ): Delivery = Delivery.Unsupported

    companion object {
        /**
         * Re-resolves the recipient set on every dispatch. Use this for ranges captured at
         * runtime instead of a frozen player list.
         */
        @JvmStatic
        fun dynamic(players: Supplier<out Iterable<LibraryPlayer>>): LibraryAudience = object : LibraryAudience {
            // Each dispatch calls the supplier anew, so players joining or leaving between calls
            // are reflected; no per-player outcome is kept here.
            override fun sendMessage(text: Component) {
                players.get().forEach { target -> target.sendMessage(text) }
            }

            override fun actionBar(text: Component) {
                players.get().forEach { target -> target.actionBar(text) }
            }

            // Merged through Delivery.combine, so an empty supplier result gives Unsupported, and
            // two Delivered plus one Unsupported also gives Unsupported.
            override fun playSound(sound: Sound): Delivery =
                Delivery.combine(players.get().map { target -> target.playSound(sound) })

            // Support is decided by each player's own showTitle; a player left on the interface
            // default returns Unsupported, which makes the combined result Unsupported unless
            // another player failed.
            override fun showTitle(
                title: Component,
                subtitle: Component,
                fadeIn: Duration,
                stay: Duration,
                fadeOut: Duration,
            ): Delivery = Delivery.combine(players.get().map { target ->
                target.showTitle(title, subtitle, fadeIn, stay, fadeOut)
            })
        }
    }
}

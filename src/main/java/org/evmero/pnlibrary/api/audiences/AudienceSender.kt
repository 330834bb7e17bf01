package org.evmero.pnlibrary.api.audiences

/**
 * Any sender capable of receiving a [LibraryAudience] interaction.
 *
 * Use [isPlayer] / [LibraryPlayer] before accessing player-only APIs.
 */
interface AudienceSender : LibraryAudience {
    /** Stable sender identifier. Player senders return their UUID string. */
    val id: String

    /** Visible sender name. Prefer this over [id] for user-facing output. */
    val name: String

    /** True only for the platform console sender. */
    val isConsole: Boolean

    /** True for every sender that is not the console. */
    val isPlayer: Boolean get() = !isConsole

    /** Checks permission on the underlying sender/player implementation. */
    fun hasPermission(permission: String): Boolean
}

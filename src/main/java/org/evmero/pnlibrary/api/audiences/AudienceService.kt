package org.evmero.pnlibrary.api.audiences

import java.util.UUID

/** Platform entry point for selecting senders, players, groups and console output. */
interface AudienceService {
    /** Returns the platform console or a compatibility console adapter. */
    fun console(): AudienceSender

    /** Resolves an online player by UUID, or null when they are not online. */
    fun player(uniqueId: UUID): LibraryPlayer?

    /** Wraps a raw platform sender/player object. Returns null for unsupported input. */
    fun sender(raw: Any): AudienceSender?

    /** Current online players adapted to [LibraryPlayer]. */
    fun onlinePlayers(): List<LibraryPlayer>

    /** Group containing console plus all online players. */
    fun all(): LibraryAudience

    /** Combines several audiences without creating one immutable group immediately. */
    fun combine(audiences: Iterable<LibraryAudience>): LibraryAudience
}

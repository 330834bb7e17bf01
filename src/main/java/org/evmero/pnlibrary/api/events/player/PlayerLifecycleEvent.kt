package org.evmero.pnlibrary.api.events.player

import org.evmero.pnlibrary.api.audiences.LibraryPlayer
import org.evmero.pnlibrary.api.events.Event
import java.util.UUID

/**
 * Base for player join/leave events. It carries the player's [uniqueId] and [name]
 * plus an optional [LibraryPlayer] handle ([player]).
 */
abstract class PlayerLifecycleEvent(
    val uniqueId: UUID,
    val name: String,
    val player: LibraryPlayer?,
) : Event()

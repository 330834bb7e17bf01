package org.evmero.pnlibrary.api.events.player

import org.evmero.pnlibrary.api.audiences.LibraryPlayer
import java.util.UUID

/** A player joined. [player] is the player's [LibraryPlayer] handle, if any. */
class PlayerJoinedEvent(uniqueId: UUID, name: String, player: LibraryPlayer?) :
    PlayerLifecycleEvent(uniqueId, name, player)

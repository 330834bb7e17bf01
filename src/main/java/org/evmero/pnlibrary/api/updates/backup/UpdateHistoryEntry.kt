/*
 * Records one update state transition with its actor, its operation name, the affected product
 * changes and an optional message.
 */
package org.evmero.pnlibrary.api.updates.backup

import java.time.Instant
import java.util.UUID
import org.evmero.pnlibrary.api.updates.UpdateActor
import org.evmero.pnlibrary.api.updates.UpdateState
import org.evmero.pnlibrary.api.updates.frozen
import org.evmero.pnlibrary.api.updates.release.ProductChange

/**
 * One auditable update transition.
 */
class UpdateHistoryEntry(
    val id: UUID,
    val occurredAt: Instant,
    val planId: UUID,
    val state: UpdateState,
    val actor: UpdateActor,
    val operation: String,
    changes: List<ProductChange>,
    val message: String?
) {
    /**
     * Stores changes as returned by frozen().
     */
    val changes: List<ProductChange> = changes.frozen()
}

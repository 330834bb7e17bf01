/*
 * Holds metadata for a backup taken before an update, keeping its component list in the form
 * returned by frozen().
 */
package org.evmero.pnlibrary.api.updates.backup

import java.time.Instant
import java.util.UUID
import org.evmero.pnlibrary.api.updates.frozen

/** Backup metadata taken before an update. */
class UpdateBackup(
    val id: UUID,
    val createdAt: Instant?,
    val planId: UUID?,
    components: List<UpdateBackupComponent>,
    val configurationFiles: Int = 0
) {
    /**
     * Callers read this frozen() result rather than the constructor's list.
     */
    val components: List<UpdateBackupComponent> = components.frozen()
}

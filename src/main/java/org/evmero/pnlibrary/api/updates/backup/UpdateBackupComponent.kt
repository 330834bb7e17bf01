package org.evmero.pnlibrary.api.updates.backup

import org.evmero.pnlibrary.api.updates.ProductId

/**
 * Component versions represented by a backup taken before an update.
 */
data class UpdateBackupComponent(
    val product: ProductId,
    val updatedVersion: String?,
    val backupVersion: String?
)

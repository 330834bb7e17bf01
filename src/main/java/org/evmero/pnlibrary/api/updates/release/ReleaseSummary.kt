/*
 * One release offered to a product, as listed in an update snapshot.
 */
package org.evmero.pnlibrary.api.updates.release

import org.evmero.pnlibrary.api.updates.UpdateChannel
import org.evmero.pnlibrary.api.version.SemanticVersion

data class ReleaseSummary(
    val version: SemanticVersion,
    val channel: UpdateChannel,
    val changelogUrl: String? = null,
)

/*
 * Holds read-only update status for a product, pairing current and latest versions, channel, state
 * and Java levels with optional links and a message; the last three parameters default to null or
 * an empty list.
 */
package org.evmero.pnlibrary.api.updates

import org.evmero.pnlibrary.api.updates.release.ReleaseSummary
import org.evmero.pnlibrary.api.version.ApiVersionRange

public class UpdateSnapshot(
    public val product: String,
    public val currentVersion: String,
    public val latestVersion: String?,
    public val channel: UpdateChannel,
    public val state: UpdateState,
    public val currentJava: Int,
    public val requiredJava: Int,
    public val automaticDownload: Boolean,
    public val releaseUrl: String?,
    public val message: String?,
    public val latestChangelogUrl: String? = null,
    public val supportedApi: ApiVersionRange? = null,
    availableReleases: List<ReleaseSummary> = emptyList(),
) {
    /**
     * Exposes whatever frozen() returns for the constructor argument.
     */
    public val availableReleases: List<ReleaseSummary> = availableReleases.frozen()
}

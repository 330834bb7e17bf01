/*
 * A closed set of reasons why one product cannot update. Each variant names the product it
 * concerns and carries the details needed to report the cause, so a `when` over BlockedReason can
 * handle every case.
 */
package org.evmero.pnlibrary.api.updates

import org.evmero.pnlibrary.api.version.ApiVersionRange
import org.evmero.pnlibrary.api.version.SemanticVersion

/** Reasons why a product cannot currently update. */
sealed class BlockedReason {
    /**
     * requiredApi is a single Int compared against the supportedApi range, and repository defaults
     * to null when none is given.
     */
    data class ApiMismatch(
        val product: ProductId,
        val supportedApi: ApiVersionRange,
        val requiredApi: Int,
        val repository: String? = null
    ) : BlockedReason()
    data class MissingDependency(
        val product: ProductId,
        val dependency: ProductId,
        val minimumVersion: SemanticVersion
    ) : BlockedReason()
    /**
     * The plugin is named by a plain String rather than a ProductId, and downloadPage may be null.
     */
    data class MissingExternalPluginDependency(
        val product: ProductId,
        val plugin: String,
        val minimumVersion: SemanticVersion,
        val downloadPage: String?
    ) : BlockedReason()
    data class Frozen(val product: ProductId) : BlockedReason()
    data class NoCompatibleRelease(
        val product: ProductId,
        val requiredApi: Int
    ) : BlockedReason()
}

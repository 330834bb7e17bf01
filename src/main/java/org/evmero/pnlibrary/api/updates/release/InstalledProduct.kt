/*
 * Describes one product at a version, with the API range it supports and, optionally, an API level
 * it provides.
 */
package org.evmero.pnlibrary.api.updates.release

import org.evmero.pnlibrary.api.updates.ProductId
import org.evmero.pnlibrary.api.updates.requireProvidedApi
import org.evmero.pnlibrary.api.version.ApiVersionRange
import org.evmero.pnlibrary.api.version.SemanticVersion

/** Component currently installed or proposed by a release. */
data class InstalledProduct(
    val product: ProductId,
    val version: SemanticVersion,
    val supportedApi: ApiVersionRange,
    val providesApi: Int? = null
) {
    init {
        // Runs the shared provided-API check on every construction, including when the value is
        // null.
        providesApi.requireProvidedApi()
    }
}

/*
 * Holds an external plugin's direct download location, size and SHA-256 value, and checks them
 * once at construction. An instance therefore exists only if every check passed.
 */
package org.evmero.pnlibrary.api.dependencies

import java.net.URI
import kotlin.text.Regex
import org.evmero.pnlibrary.api.internal.isHttps
import org.evmero.pnlibrary.api.updates.requirePositiveSize
import org.evmero.pnlibrary.api.updates.requireSha256

/**
 * Direct HTTPS artifact metadata for an external plugin.
 *
 * @property uri HTTPS location of the artifact.
 * @property size exact artifact size in bytes.
 * @property sha256 expected lowercase or uppercase hexadecimal SHA-256 value.
 */
class ExternalArtifact(
    val uri: URI,
    val size: Long?,
    val sha256: String?,
) {
    init {
        // A URI that is not HTTPS makes the constructor throw `IllegalArgumentException`.
        require(uri.isHttps) { "External artifact must use HTTPS" }
        // Size and digest may be null here. The shared helpers decide how null is treated, and the
        // label is passed to them for their error messages.
        requirePositiveSize(size, "External artifact")
        requireSha256(sha256, "External artifact")
    }

    companion object {
        private val SHA_256 = Regex("[0-9a-fA-F]{64}")
    }
}

/*
 * Describes a downloadable JAR artefact. Construction rejects unsafe names, inconsistent Java
 * bounds, bad sizes or digests and non-HTTPS URLs. supports and matchesPlatform then answer
 * compatibility queries.
 */
package org.evmero.pnlibrary.api.updates.release

import java.net.URI
import org.evmero.pnlibrary.api.internal.isHttps
import org.evmero.pnlibrary.api.platform.PlatformType
import org.evmero.pnlibrary.api.updates.javaInRange
import org.evmero.pnlibrary.api.updates.requirePositiveSize
import org.evmero.pnlibrary.api.updates.requireSha256

/** Descriptor of a deployable JAR or optional release artefact. */
class ArtifactDescriptor(
    val file: String,
    val platform: PlatformType,
    val minimumJava: Int,
    val maximumJava: Int?,
    val size: Long? = null,
    val sha256: String? = null,
    val downloadUri: URI?
) {
    init {
        // The regex forbids path separators and a leading dot or hyphen, so "app-1.2.jar" passes
        // while "../app.jar" and ".app.jar" fail.
        require(file.matches(SAFE_FILE) && file.endsWith(".jar", ignoreCase = true)) { "Unsafe artifact filename: $file" }
        require(minimumJava >= 8) { "Minimum Java must be at least 8" }
        // A null maximum is always accepted here, while a minimum of 11 with a maximum of 8 fails.
        require(maximumJava == null || maximumJava >= minimumJava) { "Maximum Java must be >= minimum Java" }
        requirePositiveSize(size, "Artifact")
        requireSha256(sha256, "Artifact")
        require(downloadUri == null || downloadUri.isHttps) { "Artifact URL must use HTTPS" }
    }

    /** Returns whether [javaFeature] is within this artefact’s runtime support range. */
    fun supports(javaFeature: Int): Boolean = javaFeature.javaInRange(minimumJava, maximumJava)

    /** Universal artefacts match every runtime; specific artefacts require equality. */
    fun matchesPlatform(target: PlatformType): Boolean = platform == target || platform == PlatformType.UNIVERSAL

    companion object {
        /**
         * Compiled once and shared by all instances.
         */
        private val SAFE_FILE = Regex("[A-Za-z0-9][A-Za-z0-9._-]*")
    }
}

/*
 * Shared argument checks and list freezing for update, release and download descriptors.
 */
package org.evmero.pnlibrary.api.updates

import java.util.Collections

private val SHA_256 = Regex("[0-9a-fA-F]{64}")

/** An unmodifiable copy, so later edits of the source list do not show. */
internal fun <T> List<T>.frozen(): List<T> = Collections.unmodifiableList(ArrayList(this))

/** A null size is accepted; a given one must be positive. */
internal fun requirePositiveSize(size: Long?, label: String) {
    require(size == null || size > 0) { "$label size must be positive" }
}

/** A null digest is accepted; a given one must be 64 hexadecimal characters. */
internal fun requireSha256(sha256: String?, label: String) {
    require(sha256 == null || SHA_256.matches(sha256)) { "$label SHA-256 must contain 64 hexadecimal characters" }
}

/** Whether this Java feature release lies from [minimum] to [maximum]; a null maximum is open. */
internal fun Int.javaInRange(minimum: Int, maximum: Int?): Boolean =
    this >= minimum && (maximum == null || this <= maximum)

/** A provided API level is optional; a given one must be positive. */
internal fun Int?.requireProvidedApi() {
    require(this == null || this > 0) { "Provided API must be positive" }
}

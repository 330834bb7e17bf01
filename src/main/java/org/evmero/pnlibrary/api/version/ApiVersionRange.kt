/*
 * An inclusive range of integer API levels that a product supports.
 */
package org.evmero.pnlibrary.api.version

/** Supported API levels from [minimum] to [maximum], both inclusive. */
data class ApiVersionRange(val minimum: Int, val maximum: Int)

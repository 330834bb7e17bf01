/*
 * An error that carries the expected usage, exposed as the "usage" placeholder.
 */
package org.evmero.pnlibrary.api.commands

/** The command was used incorrectly; carries the expected usage. */
open class BadUsage(val usage: String) : CommandError() {
    override fun placeholders(): Map<String, Any?> = mapOf("usage" to usage)
}

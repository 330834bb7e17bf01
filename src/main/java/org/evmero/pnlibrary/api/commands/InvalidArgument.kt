/*
 * An argument value that its type rejected; {argument} and {value} join the {usage} placeholder.
 */
package org.evmero.pnlibrary.api.commands

open class InvalidArgument(usage: String, val argument: String, val value: String) : BadUsage(usage) {
    override fun placeholders(): Map<String, Any?> = super.placeholders() + mapOf("argument" to argument, "value" to value)
}

/*
 * Wraps a CommandError as an exception with no stack trace, named after the error class.
 */
package org.evmero.pnlibrary.api.commands

class CommandFailure(val error: CommandError) : RuntimeException(error::class.java.simpleName, null, false, false)

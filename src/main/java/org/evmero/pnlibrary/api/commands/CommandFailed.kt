package org.evmero.pnlibrary.api.commands

/** Built-in general command failure. */
open class CommandFailed @JvmOverloads constructor(
    defaultMessage: String? = null,
) : CommandError(defaultMessage)

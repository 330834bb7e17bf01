/*
 * A player argument that named nobody online.
 */
package org.evmero.pnlibrary.api.commands

class PlayerNotFound(usage: String, argument: String, value: String) : InvalidArgument(usage, argument, value)

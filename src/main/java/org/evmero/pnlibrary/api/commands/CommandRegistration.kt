/*
 * A registered command, handed back by the platform runtime from ModuleContext.registerCommand.
 */
package org.evmero.pnlibrary.api.commands

interface CommandRegistration

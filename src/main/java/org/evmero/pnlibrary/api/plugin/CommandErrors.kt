/*
 * Reified extensions that let Kotlin callers register command error handlers without passing a
 * Class. Each one captures E's class and forwards either a lambda or a fixed message to the
 * matching onCommandError on ModuleContext or PluginRegistration.
 */
package org.evmero.pnlibrary.api.plugin

import org.evmero.pnlibrary.api.commands.CommandContext
import org.evmero.pnlibrary.api.commands.CommandError

/**
 * The crossinline handler is wrapped in a lambda so it can be passed where the class-based
 * overload expects a handler for E.
 */
public inline fun <reified E : CommandError> ModuleContext.onCommandError(
  crossinline handler: (CommandContext, E) -> Unit,
): Unit =
  onCommandError(E::class.java) { context, error ->
    handler(context, error)
  }

public inline fun <reified E : CommandError> ModuleContext.onCommandError(message: String): Unit =
  onCommandError(E::class.java, message)

public inline fun <reified E : CommandError> PluginRegistration.onCommandError(
  crossinline handler: (CommandContext, E) -> Unit,
): Unit =
  onCommandError(E::class.java) { context, error ->
    handler(context, error)
  }

public inline fun <reified E : CommandError> PluginRegistration.onCommandError(message: String): Unit =
  onCommandError(E::class.java, message)

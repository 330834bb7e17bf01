/*
 * Gives one module of a plugin its identity, metadata, logger and per-module services such as
 * events, tasks, configs, placeholders and metrics. Diagnostics, update and download registrations
 * are nullable. Localization, expansions and both registration methods that take a definition or
 * class have default bodies that throw UnsupportedOperationException, so a runtime that supports
 * them must override those members. The message-based error handler and the name-plus-builder
 * registerCommand only delegate to those overloads, so they work once the overloads are
 * overridden. The context is closeable and reports isClosed.
 */
package org.evmero.pnlibrary.api.plugin

import net.kyori.adventure.text.Component
import org.evmero.pnlibrary.api.actions.ActionService
import org.evmero.pnlibrary.api.commands.CommandBuilder
import org.evmero.pnlibrary.api.commands.CommandDefinition
import org.evmero.pnlibrary.api.commands.CommandError
import org.evmero.pnlibrary.api.commands.CommandErrorHandler
import org.evmero.pnlibrary.api.commands.CommandRegistration
import org.evmero.pnlibrary.api.commands.command
import org.evmero.pnlibrary.api.config.ConfigScope
import org.evmero.pnlibrary.api.cooldowns.CooldownService
import org.evmero.pnlibrary.api.diagnostics.DiagnosticRegistration
import org.evmero.pnlibrary.api.downloads.DownloadRegistration
import org.evmero.pnlibrary.api.events.EventScope
import org.evmero.pnlibrary.api.expansions.ExpansionManager
import org.evmero.pnlibrary.api.logging.PnLogger
import org.evmero.pnlibrary.api.metrics.ErrorReporter
import org.evmero.pnlibrary.api.metrics.MetricsController
import org.evmero.pnlibrary.api.placeholders.PlaceholderService
import org.evmero.pnlibrary.api.services.ServiceManager
import org.evmero.pnlibrary.api.tasks.TaskScope
import org.evmero.pnlibrary.api.text.ComponentService
import org.evmero.pnlibrary.api.updates.UpdateRegistration
import org.evmero.pnlibrary.localization.MinecraftLocalization

public interface ModuleContext : AutoCloseable {
  public val key: PluginId

  public val id: ModuleId

  public val metadata: PluginMetadata

  public val lifecycle: PluginLifecycle

  public val messages: PluginMessages

  public val events: EventScope

  public val tasks: TaskScope

  public val services: ServiceManager

  /**
   * Unless overridden, reading this property throws instead of returning a value.
   */
  public val localization: MinecraftLocalization
    get() = throw UnsupportedOperationException("Minecraft localization is not available on this platform")

  public val expansions: ExpansionManager
    get() = throw UnsupportedOperationException("Expansions are not available in this runtime")

  public val logger: PnLogger

  public val configs: ConfigScope

  public val actions: ActionService

  public val placeholders: PlaceholderService

  public val components: ComponentService

  public val cooldowns: CooldownService

  public val metrics: MetricsController

  public val errors: ErrorReporter

  /**
   * This property is nullable, as are updates and downloads, so callers must handle null.
   */
  public val diagnostics: DiagnosticRegistration?

  public val updates: UpdateRegistration?

  public val downloads: DownloadRegistration?

  public val isClosed: Boolean

  public fun registerCommand(command: CommandDefinition): CommandRegistration =
    throw UnsupportedOperationException("Module commands are not available in this runtime")

  public fun <E : CommandError> onCommandError(
    type: Class<E>,
    handler: CommandErrorHandler<E>,
  ): Unit =
    throw UnsupportedOperationException("Module commands are not available in this runtime")

  /**
   * Registers a handler that sends the command sender a plain text component. The text comes from
   * error.format applied to the trimmed message.
   */
  public fun <E : CommandError> onCommandError(
    type: Class<E>,
    message: String,
  ) {
    // The message is trimmed once here, outside the handler, so every error reuses the same text;
    // for example, "  Not found " becomes "Not found".
    val text = message.trim()

    // This delegates to the class-plus-handler overload, so it throws
    // UnsupportedOperationException unless that overload is overridden.
    onCommandError(type) { context, error ->
      context.sender.send(Component.text(error.format(text)))
    }
  }

  /**
   * Builds a definition with the command helper and passes it to the single-argument
   * registerCommand, so it inherits that method's default throw.
   */
  public fun registerCommand(
    name: String,
    configure: (CommandBuilder) -> Unit,
  ): CommandRegistration =
    registerCommand(command(name, configure))

  override fun close()
}

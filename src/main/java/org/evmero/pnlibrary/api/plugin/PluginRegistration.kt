/*
 * Holds the modules one platform owner has registered, looked up by ModuleId and closed together
 * through close. Each String overload passes its text through ModuleId.of and delegates to the
 * ModuleId overload. An implementer therefore supplies only registerModule, getModule,
 * unregisterModule, all and close, while requireModule is built on getModule. Command error
 * handling follows the same pattern: the message overload builds a handler and hands it to the
 * handler overload.
 */
package org.evmero.pnlibrary.api.plugin

import java.util.function.Consumer

import net.kyori.adventure.text.Component

import org.evmero.pnlibrary.api.commands.CommandError
import org.evmero.pnlibrary.api.commands.CommandErrorHandler

/**
 * Entry point used by the platform plugin runtime.
 */
interface PluginRegistration : AutoCloseable {

    /**
     * Platform plugin instance that owns this registration.
     */
    val owner: Any

    /**
     * Whether this registration has been closed.
     */
    val isClosed: Boolean

    /**
     * Registers a new module for this plugin and optionally configures its builder.
     */
    fun registerModule(id: String, configure: Consumer<PluginBuilder> = Consumer {}): ModuleContext {
        // The string goes through ModuleId.of before anything is registered, so the converted
        // ModuleId, not the raw text, decides which module this call affects.
        return registerModule(ModuleId.of(id), configure)
    }

    /**
     * Registers a new module for this plugin and optionally configures its builder.
     */
    fun registerModule(id: ModuleId, configure: Consumer<PluginBuilder> = Consumer {}): ModuleContext

    /**
     * Returns a registered module, or `null` if it is absent.
     */
    fun getModule(id: String): ModuleContext? {
        return getModule(ModuleId.of(id))
    }

    /**
     * Returns a registered module, or `null` if it is absent.
     */
    fun getModule(id: ModuleId): ModuleContext?

    /**
     * Returns a registered module or throws [IllegalStateException] when it is absent.
     */
    fun requireModule(id: String): ModuleContext {
        return requireModule(ModuleId.of(id))
    }

    /**
     * Returns a registered module or throws [IllegalStateException] when it is absent.
     */
    fun requireModule(id: ModuleId): ModuleContext {
        // When getModule returns null, checkNotNull throws IllegalStateException with this
        // message; a present context is returned unchanged.
        return checkNotNull(getModule(id)) { "Module $id is not registered for this plugin" }
    }

    /**
     * Unregisters a module and closes its context.
     */
    fun unregisterModule(id: String) {
        unregisterModule(ModuleId.of(id))
    }

    /**
     * Unregisters a module and closes its context.
     */
    fun unregisterModule(id: ModuleId)

    /**
     * Returns all currently registered modules for this plugin.
     */
    fun all(): List<ModuleContext>

    /**
     * Closes all modules owned by this plugin.
     */
    override fun close()

    /**
     * Registers a message sent to the command sender when a command fails with the given error type.
     *
     * The trimmed [message] is formatted by the error before it is sent.
     *
     * @param type Command error type to handle.
     * @param message Message text sent to the command sender.
     * @param E Command error type.
     */
    fun <E : CommandError> onCommandError(type: Class<E>, message: String) {
        // Trimming happens once, at registration, so every later error formats the same text; for
        // example "  No access \n" is stored as "No access" before error.format is applied.
        val text = message.trim()
        // The lambda becomes the CommandErrorHandler for the two-argument overload, so unless an
        // implementation overrides that overload, this call also ends in
        // UnsupportedOperationException.
        onCommandError(type) { context, error ->
            context.sender.send(Component.text(error.format(text)))
        }
    }

    /**
     * Registers a command error handler that can use the sender and error context.
     *
     * @param type Command error type to handle.
     * @param handler Handler that receives sender and command error context.
     * @param E Command error type.
     */
    fun <E : CommandError> onCommandError(type: Class<E>, handler: CommandErrorHandler<E>) {
        // This default throws on every call; a runtime that supports commands must override it for
        // either onCommandError overload to work.
        throw UnsupportedOperationException("Plugin commands are not available in this runtime")
    }

}

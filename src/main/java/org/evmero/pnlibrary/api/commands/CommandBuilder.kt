/*
 * Builds a command tree: the root is named by the command, literal and argument add child nodes
 * configured by the same builder, and build freezes the root into a CommandDefinition. Each
 * setter replaces the earlier value; a node runs only once executes has been given.
 */
package org.evmero.pnlibrary.api.commands

import java.util.concurrent.CompletableFuture

/**
 * Children are made only by literal and argument, through this private constructor, which sets
 * their kind and argument type; the public one makes a root with no argument type.
 */
class CommandBuilder private constructor(
    private val name: String,
    private val kind: CommandNodeKind,
    private val argumentType: ArgumentType<*>?,
) {
    constructor(name: String) : this(name, CommandNodeKind.ROOT, null)

    /**
     * A linked set keeps aliases in the order they were added and drops repeats, so adding "tp"
     * twice keeps one entry.
     */
    private val aliases = linkedSetOf<String>()
    private var permission: String? = null
    private var consoleBypassesPermission = false
    private var noPermissionMessage: String? = null
    private var availability = CommandAvailability { true }
    private var execution: CommandHandler? = null
    private var suggestions = SuggestionHandler.NONE
    private var senderRule = SenderRule.ANY
    private val alsoPermissions = mutableListOf<String>()
    private val description = mutableListOf<String>()
    /**
     * Handlers are keyed by error class: a second handler for the same class replaces the first,
     * and the linked map keeps the key's original position.
     */
    private val errorHandlers = linkedMapOf<Class<out CommandError>, CommandErrorHandler<*>>()
    private val children = mutableListOf<CommandBuilder>()

    init {
        // Child names pass the same pattern, so a literal named "give item", with its space, fails
        // as well.
        require(NAME.matches(name)) { "Invalid command name: '$name'" }
    }

    fun aliases(vararg values: String): CommandBuilder = apply {
        // Every alias is checked before any is added, so one bad alias leaves the set as it was.
        values.forEach { require(NAME.matches(it)) { "Invalid command alias: '$it'" } }
        aliases += values
    }

    fun permission(value: String, consoleBypasses: Boolean = false): CommandBuilder = apply {
        permission = value
        consoleBypassesPermission = consoleBypasses
    }

    fun alsoPermission(value: String): CommandBuilder = apply { alsoPermissions += value }

    fun noPermissionMessage(value: String): CommandBuilder = apply { noPermissionMessage = value }

    fun availableWhen(value: CommandAvailability): CommandBuilder = apply { availability = value }

    fun senders(value: SenderRule): CommandBuilder = apply { senderRule = value }

    fun description(vararg lines: String): CommandBuilder = apply { description += lines }

    fun executes(handler: CommandHandler): CommandBuilder = apply { execution = handler }

    fun suggests(handler: SuggestionHandler): CommandBuilder = apply { suggestions = handler }

    fun <E : CommandError> onError(type: Class<E>, handler: CommandErrorHandler<E>): CommandBuilder =
        apply { errorHandlers[type] = handler }

    fun literal(name: String, configure: (CommandBuilder) -> Unit): CommandBuilder =
        child(CommandBuilder(name, CommandNodeKind.LITERAL, null), configure)

    fun argument(name: String, type: ArgumentType<*>, configure: (CommandBuilder) -> Unit): CommandBuilder =
        child(CommandBuilder(name, CommandNodeKind.ARGUMENT, type), configure)

    private fun child(builder: CommandBuilder, configure: (CommandBuilder) -> Unit): CommandBuilder = apply {
        // configure runs before the duplicate check, so a child whose configure throws is never
        // added; names are compared regardless of kind, so a literal and an argument with the same
        // name clash.
        configure(builder)
        require(children.none { it.name == builder.name }) { "Duplicate child '${builder.name}' under '$name'" }
        children += builder
    }

    fun build(): CommandDefinition {
        // Builders handed to configure are LITERAL or ARGUMENT, so calling build on them throws
        // IllegalStateException.
        check(kind == CommandNodeKind.ROOT) { "Only the command itself builds a definition" }
        val root = node()
        return CommandDefinition(
            name, aliases, permission, consoleBypassesPermission, root.execution, suggestions, root, noPermissionMessage,
        )
    }

    /**
     * node recurses through the children, so the whole tree is turned into nodes when build is
     * called; a missing handler becomes NOT_EXECUTABLE, with the executable flag false.
     */
    private fun node(): CommandNode = CommandNode(
        kind, name, argumentType, permission, consoleBypassesPermission, availability,
        execution ?: NOT_EXECUTABLE, suggestions, execution != null, children.map { it.node() },
        noPermissionMessage, errorHandlers, senderRule, alsoPermissions, description,
    )

    private companion object {
        val NAME = Regex("[A-Za-z0-9_.-]+")
        // A node with no handler completes its future exceptionally with a CommandFailure wrapping
        // CommandFailed, and does not throw.
        val NOT_EXECUTABLE = CommandHandler { CompletableFuture.failedFuture(CommandFailure(CommandFailed())) }
    }
}

/** Builds a command definition named [name]. */
fun command(name: String, configure: (CommandBuilder) -> Unit): CommandDefinition =
    CommandBuilder(name).also(configure).build()

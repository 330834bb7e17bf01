/*
 * Describes one command tree node, whether root, literal or argument. Each node carries its
 * permissions, sender rule, handlers, error handlers and child nodes.
 */
package org.evmero.pnlibrary.api.commands

import java.util.Collections

class CommandNode(
    val kind: CommandNodeKind,
    val name: String,
    val argumentType: ArgumentType<*>?,
    val permission: String?,
    val consoleBypassesPermission: Boolean,
    val availability: CommandAvailability,
    val execution: CommandHandler,
    val suggestions: SuggestionHandler,
    val isExecutable: Boolean,
    children: List<CommandNode>,
    val noPermissionMessage: String? = null,
    errorHandlers: Map<Class<out CommandError>, CommandErrorHandler<*>> = emptyMap(),
    val senderRule: SenderRule = SenderRule.ANY,
    alsoPermissions: List<String> = emptyList(),
    description: List<String> = emptyList(),
) {
    /**
     * This list and the collections below are copied into new containers and wrapped read-only.
     * Later edits to the caller's arguments are not seen, and the handler map keeps insertion
     * order.
     */
    val description: List<String> = Collections.unmodifiableList(ArrayList(description))

    val alsoPermissions: List<String> = Collections.unmodifiableList(ArrayList(alsoPermissions))
    val errorHandlers: Map<Class<out CommandError>, CommandErrorHandler<*>> =
        Collections.unmodifiableMap(LinkedHashMap(errorHandlers))
    val children: List<CommandNode> = Collections.unmodifiableList(ArrayList(children))
}

/*
 * Holds a command's top-level settings and its root node. The companion builder returns a
 * CommandBuilder for the given name.
 */
package org.evmero.pnlibrary.api.commands

import java.util.Collections

class CommandDefinition(
    val name: String,
    aliases: Set<String>,
    val permission: String?,
    val consoleBypassesPermission: Boolean,
    val execution: CommandHandler,
    val suggestions: SuggestionHandler,
    val root: CommandNode,
    val noPermissionMessage: String? = null,
) {
    /**
     * Copied into a LinkedHashSet, so duplicates collapse, first-seen order stays and later caller
     * edits don't show.
     */
    val aliases: Set<String> = Collections.unmodifiableSet(LinkedHashSet(aliases))

    companion object {
        @JvmStatic
        fun builder(name: String): CommandBuilder {
            return CommandBuilder(name)
        }
    }
}

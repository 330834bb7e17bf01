/*
 * Turns every bracketed text action into an error that shows the map form to write instead, so
 * parse never returns a value. It trims the text, matches a leading [tag], looks up a map-syntax
 * snippet for the lowercased tag, falls back to a generic message example, and throws
 * IllegalArgumentException carrying the snippet.
 */
package org.evmero.pnlibrary.api.actions.internal

import org.evmero.pnlibrary.api.actions.Action
import org.evmero.pnlibrary.api.config.ConfigSerializationContext
import org.evmero.pnlibrary.api.config.ConfigTextParser
import org.evmero.pnlibrary.api.internal.InternalPnLibraryApi

/**
 * Text forms such as `[title] Hello;Subtitle` are not valid action syntax. Actions use one uniform
 * map syntax (`type: ...` plus fields); rather than silently mapping the text forms to a
 * different spelling, this parser rejects them with an example of the map syntax.
 */
@InternalPnLibraryApi
public object ActionText : ConfigTextParser<Action> {
    override fun parse(text: String, context: ConfigSerializationContext): Action {
        // For "[Title] Hello;Sub", group 1 is "Title" and group 2 is "Hello;Sub".
        val match = tag.find(text.trim())
        // Text with no tag match, or with a tag that suggestion does not know, gets the default
        // message snippet.
        val suggestion = match?.let { suggestion(it.groupValues[1].lowercase(), it.groupValues[2]) }
            ?: "- type: message\n  message: Hello"
        throw IllegalArgumentException(
            "An action is written with a 'type', not as a line of text. Write it as:\n$suggestion",
        )
    }

    /**
     * Anchored at both ends; the tag may hold only letters, so "[run-x]" does not match.
     */
    private val tag = Regex("^\\[([A-Za-z]+)]\\s*(.*)$")

    /**
     * Title keeps only the text before the first ';' and sound only the text before the first
     * space, so "[title] Hello;Sub" suggests title: Hello.
     */
    private fun suggestion(type: String, rest: String): String? =
        when (type) {
            "message", "minimessage", "broadcast", "minibroadcast", "jsonbroadcast", "json" -> "- type: message\n  message: $rest"
            "log" -> "- type: log\n  text: $rest"
            "player", "commandevent" -> "- type: player\n  command: $rest"
            "console" -> "- type: console\n  command: $rest"
            "run" -> "- type: run\n  name: $rest"
            "stop" -> "- type: stop"
            "title", "broadcasttitle" -> "- type: title\n  title: ${rest.substringBefore(';')}"
            "actionbar" -> "- type: actionbar\n  text: $rest"
            "sound", "broadcastsound" -> "- type: sound\n  sound: ${rest.substringBefore(' ')}"
            else -> null
        }
}

/*
 * Builds Adventure chat components for one reader, which it keeps in the reader property, and
 * adapts every piece to that reader's abilities. Most builders go through text(), which passes
 * strings through shown() and, on ASCII readers, turns colours into the nearest named colour, so
 * fallbacks are applied in one place. Clickable pieces (button, linkButton, option, command hints)
 * check reader.interactive and return an empty component or a plain line when clicks are
 * unavailable. Higher-level builders such as confirmation and notice stack these pieces into lists
 * of lines, and actions() later drops the empty ones.
 */
package org.evmero.pnlibrary.api.chat

import java.net.URI

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.event.ClickEvent
import net.kyori.adventure.text.event.HoverEvent
import net.kyori.adventure.text.format.NamedTextColor
import net.kyori.adventure.text.format.TextColor
import net.kyori.adventure.text.format.TextDecoration

import org.evmero.pnlibrary.common.lang.Failures

/**
 * Chat building blocks shared by every projection. Each block is a small, reusable
 * fragment; a projection assembles blocks into a message.
 *
 * Visual idiom (see [ChatPalette]): muted labels, coloured values and a dim separator.
 * Brackets are reserved for what the player can press.
 *
 * Interactivity is handled here once: whenever the reader cannot interact, the
 * clickable variants render as nothing.
 */
open class ChatKit(val reader: ChatReader) {

    /**
     * Prepend a blank spacer line so the first item clears the chat's player-name
     * header.
     */
    fun framed(lines: List<Component>): List<Component> =
        listOf(Component.empty()) + lines

    /** A top-level entity header: accent-bold `name`, optionally followed by details. */
    fun header(title: String, details: Component? = null): Component {
        // Only the title is bold; details are joined to an empty parent rather than to this
        // component, so they do not inherit the bold style.
        val name = Component.text(shown(title), ChatPalette.ACCENT).decoration(TextDecoration.BOLD, true)
        // Two spaces separate the title from the details, and without details the bold title is
        // returned alone.
        return if (details == null) name else Component.empty().append(name).append(text("  ")).append(details)
    }

    /** An intentionally empty chat line. */
    fun blank(): Component = Component.empty()

    /** One indented `label: value` line (general context that belongs to the message). */
    fun field(label: String, value: Component): Component =
        text("  $label: ", ChatPalette.LABEL).append(value)

    /** A `label: value` line meant to live inside a hover tooltip, where indent is noise. */
    fun hoverField(label: String, value: Component): Component =
        text("$label: ", ChatPalette.LABEL).append(value)

    /**
     * One `name: value` line of a settings panel or briefing. The value carries whatever
     * colour the caller chose, so a panel reads at a glance.
     */
    fun setting(label: String, value: Component): Component =
        text("  $label: ", ChatPalette.TEXT).append(value)

    /** One plain line of text, indented by a single space, in a single colour. */
    fun note(value: String, color: TextColor = ChatPalette.LABEL): Component =
        text(" $value", color)

    /** Faint separator between grouped facts on one line. */
    fun dot(): Component = text(" · ", ChatPalette.SOFT)

    /** A hover tooltip holding the given lines, one per line. */
    fun tooltip(vararg lines: Component): HoverEvent<Component> =
        HoverEvent.showText(lines.drop(1).fold(lines.first()) { card, line ->
            card.append(Component.newline()).append(line)
        })

    /**
     * One player-facing action: `[ACTION]`. An action is anything the player can
     * press, so it keeps the brackets that mark a button.
     */
    fun bracketed(label: String, color: TextColor): Component =
        text("[", ChatPalette.SOFT).append(text(label, color)).append(text("]", ChatPalette.SOFT))

    /**
     * One command button, or nothing when the reader cannot click. The button runs
     * [command] and carries [hint] in a tooltip together with the exact command.
     */
    fun button(label: String, command: String, hint: String, color: TextColor): Component =
        if (!reader.interactive) Component.empty()
        else bracketed(label.removePrefix("[").removeSuffix("]"), color)
            .clickEvent(ClickEvent.runCommand(command))
            .hoverEvent(tooltip(text(hint, ChatPalette.TEXT), blank(), text(command, ChatPalette.LABEL)))

    /**
     * One button that opens [link] in the player's browser. The destination is visible
     * in the tooltip, and anything that is not a safe https link is answered with no
     * button at all.
     */
    fun linkButton(label: String, link: String, hint: String, color: TextColor): Component =
        if (!reader.interactive || !safeLink(link)) Component.empty()
        else bracketed(label, color)
            .clickEvent(ClickEvent.openUrl(link))
            .hoverEvent(tooltip(text(hint, ChatPalette.TEXT), text(link.take(MAX_LINE), ChatPalette.LABEL)))

    /**
     * One selectable option: `[LABEL]`. Nothing when the reader cannot click.
     * Use for non-destructive navigation/choices.
     */
    fun option(label: String, command: String, hint: String, color: TextColor): Component =
        if (!reader.interactive) Component.empty()
        else bracketed(label, color)
            .clickEvent(ClickEvent.runCommand(command))
            .hoverEvent(tooltip(text(hint, ChatPalette.TEXT), blank(), text(command, ChatPalette.LABEL)))

    /** The current choice for selection menus: a checkmark before the label. */
    fun selected(label: String, color: TextColor): Component =
        Component.text(shown("[${glyph('✔')} $label]"), color)
            .hoverEvent(tooltip(text("Выбрано сейчас", color)))

    /**
     * A single space before [component], so a row of actions reads as separate targets.
     * An empty component stays empty.
     */
    fun spaced(component: Component): Component =
        if (component == Component.empty()) component else text(" ").append(component)

    /** Join [buttons] (inactive ones already collapsed to empty) into one action row. */
    fun actions(vararg buttons: Component?): Component? {
        // Nulls and buttons that collapsed to Component.empty() are removed first, so a
        // non-interactive reader never sees stray spacing.
        val visible = buttons.filterNotNull().filter { it != Component.empty() }
        // Returning null instead of an empty row lets callers such as confirmationChoices skip the
        // line entirely.
        if (visible.isEmpty()) return null
        // The row starts with a two-space indent and puts one space between buttons; for example,
        // (null, empty, A, B) yields "  A B".
        return visible.drop(1).fold(text("  ").append(visible.first())) { line, button ->
            line.append(text(" ")).append(button)
        }
    }

    /** A section title: guillemets around a label, all in the accent colour. */
    fun section(title: String): Component =
        text("  ${glyph('«')}$title${glyph('»')}", ChatPalette.ACCENT)

    /**
     * Commands that move the reader forward from this message, under a section title.
     *
     * Placeholders such as `<arg>` and `[flag]` are highlighted in [ChatPalette.ACCENT],
     * followed by the purpose of the command. An interactive reader can click a line to
     * have the command up to its first `<` argument suggested in the chat box.
     */
    fun commandHints(vararg hints: Pair<String, String>): List<Component> {
        // Each (command, purpose) pair becomes one rendered line, in the order given.
        val lines = hints.mapNotNull { (command, purpose) ->
            if (command == null) null else commandLine(command, purpose)
        }
        // The "Команды" section title always comes first, even when no hint lines follow.
        return listOf(section("Команды")) + lines
    }

    /**
     * Colours the literal text and each placeholder differently, appends the purpose, and makes
     * the line clickable for interactive readers.
     */
    private fun commandLine(command: String, purpose: String): Component {
        // Splitting on the placeholders always gives one more piece than there are matches, which
        // is why an empty slot is appended on the next line.
        val parts = PLACEHOLDER.split(command)
        // With the extra "" the pieces and slots pair up one to one; for "/team invite <player>
        // [silent]" the pieces are "/team invite ", " ", "" and the slots are "<player>",
        // "[silent]", "".
        val slots = PLACEHOLDER.findAll(command).map { it.value }.toList() + ""
        // Four spaces indent a hint beneath its section title.
        var line: Component = text("    ")
        // Each step appends a literal and then the placeholder that followed it in the command.
        for ((literal, slot) in parts.zip(slots)) {
            line = line.append(text(literal, ChatPalette.TEXT))
            // The trailing empty slot adds nothing, so the last literal closes the line cleanly.
            if (slot.isNotEmpty()) line = line.append(text(slot, ChatPalette.ACCENT))
        }
        line = line.append(text(" ${glyph('—')} ", ChatPalette.FAINT))
            .append(text(purpose, ChatPalette.LABEL))
        // Non-interactive readers get the coloured line with no click or hover.
        if (!reader.interactive) return line
        // The command is cut at its first "<" and given one trailing space: "/team invite
        // <player>" becomes "/team invite ", and "/team list [all]", which has no "<", becomes
        // "/team list [all] ".
        val typed = command.substringBefore('<').trimEnd() + ' '
        return line
            .clickEvent(ClickEvent.suggestCommand(typed))
            .hoverEvent(tooltip(
                text("Нажмите, чтобы вставить команду", ChatPalette.TEXT),
                text(typed.trim(), ChatPalette.LABEL)))
    }

    /** A count with its word: `3 участника`. The count takes [color], the word stays muted. */
    fun chip(count: Int, word: String, color: TextColor): Component =
        text(count.toString(), color).append(text(" $word", ChatPalette.LABEL))

    /**
     * One outcome line: a [mark], the message, and -- when present -- the cause on the
     * line below. Failures are shown in the danger colour.
     */
    fun notice(notice: ChatNotice): List<Component> {
        // Only FAILURE switches the message to the danger colour; the other tones keep the normal
        // text colour and differ only in their mark.
        val color = if (notice.tone == ChatTone.FAILURE) ChatPalette.DANGER else ChatPalette.TEXT
        // listOfNotNull drops the detail line when the detail is null or blank, so a notice yields
        // one or two lines. Both the message and the detail are capped at MAX_MESSAGE (512)
        // characters.
        return listOfNotNull(
            mark(notice.tone).append(text(notice.text.take(MAX_MESSAGE), color)),
            // Indented so the cause reads as subordinate to the sentence above it.
            notice.detail?.takeIf { it.isNotBlank() }?.let { text("    ${it.take(MAX_MESSAGE)}", ChatPalette.LABEL) }
        )
    }

    /** The leading mark of an outcome line, coloured by its tone. */
    fun mark(tone: ChatTone): Component {
        // FAILURE and WARNING share '!', so only the tone's own colour tells them apart.
        val symbol = when (tone) {
            ChatTone.SUCCESS -> '√'
            ChatTone.FAILURE -> '!'
            ChatTone.WARNING -> '!'
            ChatTone.INFO -> '■'
            ChatTone.PROGRESS -> '»'
        }
        // The symbol goes through glyph(), so on an ASCII surface '√' becomes "+", '■' becomes "*"
        // and '»' becomes ">>".
        return text("  ${glyph(symbol)} ", tone.color)
    }

    /**
     * A destructive-action confirmation: a header, the given lines, then one action row.
     * When the reader cannot click, the action degrades to a labelled command line.
     */
    fun confirmation(title: String, lines: List<String>, label: String, command: String, hint: String): List<Component> =
        framed(buildList {
            // The message is laid out as header, blank, notes, blank, action row, and framed()
            // then adds one more blank line above everything.
            add(header(title))
            add(blank())
            // Each line is a one-space-indented note in the normal text colour rather than the
            // muted label colour.
            lines.forEach { add(note(it, ChatPalette.TEXT)) }
            add(blank())
            // This branches on interactivity explicitly because button() alone would give an empty
            // line; a non-clicking reader instead sees the command it must type.
            add(
                if (reader.interactive) text("  ").append(button(label, command, hint, ChatPalette.DANGER))
                else text("  Подтвердить: ", ChatPalette.LABEL).append(text(command, ChatPalette.LABEL))
            )
        })

    /**
     * A confirmation with several ways to proceed: a header, the given lines, then one
     * row of buttons, or one labelled command line per choice when the reader cannot click.
     */
    fun confirmationChoices(
        title: String,
        lines: List<String>,
        choices: List<ConfirmChoice>,
    ): List<Component> = framed(buildList {
        // Same layout as confirmation(), except that several choices take the place of the single
        // action.
        add(header(title))
        add(blank())
        lines.forEach { add(note(it, ChatPalette.TEXT)) }
        add(blank())
        // With an empty choice list, neither branch adds anything, so the message ends on the
        // blank line.
        if (reader.interactive) {
            // Every choice is drawn in the danger colour; actions() returns null only when no
            // button survived, and then no row is added.
            val action = actions(*choices.map { button(it.label, it.command, it.hint, ChatPalette.DANGER) }.toTypedArray())
            if (action != null) add(action)
        } else choices.forEach { choice ->
            add(
                text("  ${choice.label}: ", ChatPalette.LABEL)
                    .append(text(choice.command, ChatPalette.LABEL))
            )
        }
    })

    /**
     * A plain text fragment. On an ASCII surface non-ASCII runes (except Cyrillic) are
     * replaced with their ASCII fallback, or `?` when there is none.
     */
    fun text(value: String, color: TextColor? = null): Component {
        // The fallback to ASCII characters runs before the colour is decided, so every fragment
        // built here gets it.
        val shown = shown(value)
        val component = Component.text(shown)
        // With no colour, the fragment inherits whatever colour its parent component has.
        return when {
            color == null -> component
            // ASCII surfaces get the nearest named colour.
            reader.ascii -> component.color(NamedTextColor.nearestTo(color))
            else -> component.color(color)
        }
    }

    /** The string a reader on this surface actually sees. */
    fun shown(value: String): String = if (reader.ascii) asciiOnly(value) else value

    /** A decorative glyph, or its ASCII stand-in, for a plain string. */
    fun glyph(symbol: Char): String = shown(symbol.toString())

    /**
     * A link a button is allowed to carry: parsed, capped, and required to be https with
     * a host and no userinfo.
     */
    fun safeLink(value: String): Boolean = try {
        // The URI is parsed before the length check, so malformed input ends in the catch block
        // and yields false.
        val uri = URI(value)
        // A relative URI has a null scheme; the nullable equals returns false for it, so only
        // absolute https links with a host and no user part pass.
        value.length <= MAX_LINK && uri.scheme.equals("https", ignoreCase = true) &&
            uri.host != null && uri.userInfo == null
    } catch (error: Throwable) {
        // The error goes to Failures.rethrowIfFatal before the link is judged unusable.
        Failures.rethrowIfFatal(error)
        // If the error is an interruption, the interrupt flag is set again so callers further up
        // can still see it.
        if (error is InterruptedException) Thread.currentThread().interrupt()
        false
    }

    /**
     * Keeps ASCII and Russian letters, maps known glyphs through ASCII, and replaces anything else
     * with "?".
     */
    private fun asciiOnly(value: String): String = buildString {
        for (ch in value) {
            when {
                ch.code < 0x80 -> append(ch)
                // The range 'А'..'я' covers the basic Cyrillic capitals and small letters, but 'ё'
                // and 'Ё' lie outside it, hence the next check.
                ch in 'А'..'я' -> append(ch) // Cyrillic is always kept
                ch == 'ё' || ch == 'Ё' -> append(ch)
                else -> append(ASCII[ch] ?: "?")
            }
        }
    }

    /**
     * These limits and tables are shared by every ChatKit instance.
     */
    companion object {
        /**
         * Caps both the message and the detail of a notice.
         */
        const val MAX_MESSAGE = 512
        /**
         * Caps how much of a link is shown in a link button's tooltip; the link that opens is not
         * shortened.
         */
        const val MAX_LINE = 120
        /**
         * Links longer than this are refused by safeLink, so linkButton renders nothing for them.
         */
        private const val MAX_LINK = 4096
        // Matches the placeholders of a command: `<arg>` and `[flag]`, brackets included.
        private val PLACEHOLDER = Regex("<[^>]+>|\\[[^]]+]")
        /**
         * Fallbacks used on ASCII surfaces; for example, '·' becomes "|", so dot() shows " | ",
         * and any glyph missing here turns into "?".
         */
        private val ASCII: Map<Char, String> = mapOf(
            '─' to "-", '■' to "*", '✔' to "+", '□' to "o", '›' to ">", '✦' to "*", '·' to "|",
            '»' to ">>", '«' to "<<", '√' to "+", '→' to "->", '—' to "-", '–' to "-", '…' to "..."
        )
    }
}

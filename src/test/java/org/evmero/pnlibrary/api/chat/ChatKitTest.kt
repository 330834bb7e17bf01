/*
 * Checks that ChatKit lays out the same chat elements differently for a player reader and for the
 * console, and which link strings linkButton turns into clickable buttons. The kit is built from a
 * ChatReader derived from a TestSender. plain flattens a component tree to its text so that
 * layouts can be compared as strings.
 */
package org.evmero.pnlibrary.api.chat

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.event.ClickEvent
import net.kyori.adventure.text.TextComponent
import org.evmero.pnlibrary.api.TestSender

class ChatKitTest {
    /**
     * Concatenates depth-first: the node's own content if it is a TextComponent, then the text of
     * each child; other component kinds add nothing of their own.
     */
    private fun plain(component: Component): String =
        ((component as? TextComponent)?.content() ?: "") + component.children().joinToString("") { plain(it) }

    @Test
    fun layoutAdaptsToThePlayerAndTheConsole() {
        val player = ChatKit(ChatReader.of(TestSender(console = false)))
        val console = ChatKit(ChatReader.of(TestSender(console = true)))
        // A console sender maps to the CONSOLE reader.
        assertEquals(ChatReader.CONSOLE, console.reader)

        assertEquals("Shop   · open", plain(player.header("Shop", player.dot().append(player.text("open")))))
        assertEquals("  price: 5", plain(player.field("price", Component.text("5"))))
        // For a player, a success notice uses '√' and puts the detail on an indented second line.
        // The console call with a blank detail gives a single line marked '+'.
        assertEquals(listOf("  √ Saved", "    disk full"), player.notice(ChatNotice(ChatTone.SUCCESS, "Saved", "disk full")).map(::plain))
        assertEquals(listOf("  + Saved"), console.notice(ChatNotice(ChatTone.SUCCESS, "Saved", " ")).map(::plain))

        val button = player.button("[Buy]", "/shop buy", "Buys it", ChatPalette.OK)
        assertEquals("[Buy]", plain(button))
        assertEquals(ClickEvent.runCommand("/shop buy"), button.clickEvent())
        // Buttons and action rows exist only for players: the console gets Component.empty() for a
        // button and null for actions. For players, null options are skipped and the rest are
        // joined by a space.
        assertEquals(Component.empty(), console.button("Buy", "/shop buy", "Buys it", ChatPalette.OK))
        assertNull(console.actions(console.option("A", "/a", "a", ChatPalette.OK), null))
        assertEquals("  [A] [B]", plain(player.actions(player.option("A", "/a", "a", ChatPalette.OK), null, player.option("B", "/b", "b", ChatPalette.OK))!!))

        // The click suggests the literal prefix up to the first placeholder, here '/team invite '.
        val hints = player.commandHints("/team invite <player> [silent]" to "Invites")
        assertEquals(listOf("  «Команды»", "    /team invite <player> [silent] — Invites"), hints.map(::plain))
        assertEquals(ClickEvent.suggestCommand("/team invite "), hints[1].clickEvent())
        // The console line uses a plain '-' where the player line has '—'.
        assertEquals("    /team invite <player> [silent] - Invites", plain(console.commandHints("/team invite <player> [silent]" to "Invites")[1]))

        val confirm = console.confirmation("Delete", listOf("All data"), "Yes", "/delete confirm", "Deletes")
        // Without buttons, the console confirmation spells out the command on its last line.
        assertEquals(listOf("", "Delete", "", " All data", "", "  Подтвердить: /delete confirm"), confirm.map(::plain))
        val choices = player.confirmationChoices("Reset", emptyList(), listOf(ConfirmChoice("Yes", "/y", "y"), ConfirmChoice("No", "/n", "n")))
        assertEquals("  [Yes] [No]", plain(choices.last()))
        // On the console each choice is written as 'label: command', so the last line is 'No: /n'.
        assertEquals("  No: /n", plain(console.confirmationChoices("Reset", emptyList(), listOf(ConfirmChoice("No", "/n", "n"))).last()))
    }

    @Test
    fun onlySafeHttpsLinksBecomeButtons() {
        val kit = ChatKit(ChatReader.PLAYER)
        assertTrue(kit.safeLink("https://example.org/page"))
        // Plain http, user info, a relative path, a space in the host and a 5000-character path
        // all fail safeLink.
        listOf("http://example.org", "https://user@example.org", "relative/path", "https://exa mple.org", "https://x.org/" + "a".repeat(5000))
            .forEach { assertFalse(kit.safeLink(it), it) }
        // A rejected URL gives Component.empty() instead of a button; an accepted one opens that
        // exact URL on click.
        assertEquals(Component.empty(), kit.linkButton("Open", "javascript:alert(1)", "x", ChatPalette.INFO))
        assertEquals(ClickEvent.openUrl("https://example.org"), kit.linkButton("Open", "https://example.org", "x", ChatPalette.INFO).clickEvent())
    }
}

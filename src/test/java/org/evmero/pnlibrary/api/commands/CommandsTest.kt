/*
 * Checks command argument parsing and error formatting, the command-building DSL and its node
 * tree, and how CommandContext aborts a command. ArgumentType parsers return null for rejected
 * input instead of throwing. An error built from usage, argument name and value fills a message
 * template. The DSL builds a CommandDefinition whose root holds literal and argument nodes, each
 * of which may carry a handler and a sender rule.
 */
package org.evmero.pnlibrary.api.commands

import java.math.BigDecimal
import java.util.concurrent.CompletableFuture
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue
import org.evmero.pnlibrary.api.TestPlayer
import org.evmero.pnlibrary.api.TestSender

class CommandsTest {
    private enum class Color { RED, GREEN }

    @Test
    fun argumentTypesParseAndReportTheirErrors() {
        // Out-of-range input parses to null, e.g. 11 against 1..10, and long accepts values above
        // Int.MAX_VALUE.
        assertEquals(5, ArgumentType.integer(1, 10).parse("5"))
        assertNull(ArgumentType.integer(1, 10).parse("11"))
        assertEquals(3_000_000_000L, ArgumentType.long().parse("3000000000"))
        assertNull(ArgumentType.long(0, 1).parse("2"))
        // decimal keeps the scale of the text, since BigDecimal equality compares scale. Enum and
        // choice matching ignores case and returns the declared spelling, while the enum spec
        // lists lower-case choices.
        assertEquals(BigDecimal("2.50"), ArgumentType.decimal(0.0, 5.0).parse("2.50"))
        assertNull(ArgumentType.decimal().parse("x"))
        assertEquals(true, ArgumentType.boolean().parse("Yes"))
        assertEquals(Color.GREEN, ArgumentType.enumeration(Color::class.java).parse("green"))
        assertEquals(listOf("red", "green"), ArgumentType.enumeration(Color::class.java).spec.choices)
        assertEquals("North", ArgumentType.choice("North", "South").parse("NORTH"))
        assertEquals("any thing", ArgumentType.string().parse("any thing"))
        assertEquals(ArgumentSpec.Kind.INTEGER, ArgumentType.integer().spec.kind)
        // Builders reject a reversed range and an empty choice list.
        assertFailsWith<IllegalArgumentException> { ArgumentType.integer(10, 1) }
        assertFailsWith<IllegalArgumentException> { ArgumentType.choice() }

        // format fills {usage}, {value} and {argument} and leaves unknown placeholders such as
        // {other} untouched.
        val template = "{usage}: '{value}' is no {argument} {other}"
        assertEquals("/pay <amount>: 'x' is no amount {other}", ArgumentType.integer().error("/pay <amount>", "amount", "x").format(template))
        val alex = TestPlayer("alex")
        // Names resolve through the given lookup; an unresolved name gives a PlayerNotFound error
        // that formats like the others.
        val players = ArgumentType.player { name -> alex.takeIf { name == "alex" } }
        assertSame(alex, players.parse("alex"))
        val error = players.error("/tp <player>", "player", "bob")
        assertTrue(error is PlayerNotFound)
        assertEquals("/tp <player>: 'bob' is no player {other}", error.format(template))
    }

    @Test
    fun commandTreesAreBuiltFromTheDsl() {
        val run = CommandHandler { CompletableFuture.completedFuture(null) }
        val definition = command("team") { team ->
            team.aliases("t", "t").permission("team.use")
            team.literal("invite") { invite ->
                invite.argument("player", ArgumentType.string()) { it.executes(run).senders(SenderRule.PLAYER) }
            }
        }
        // The duplicate alias 't' is stored once.
        assertEquals(setOf("t"), definition.aliases)
        assertEquals("team.use", definition.permission)
        val invite = definition.root.children.single()
        // A literal that only holds children is not executable. Calling executes on the argument
        // node makes that node executable and stores the same handler instance.
        assertEquals(CommandNodeKind.LITERAL to false, invite.kind to invite.isExecutable)
        val player = invite.children.single()
        assertEquals(CommandNodeKind.ARGUMENT, player.kind)
        assertTrue(player.isExecutable)
        assertSame(run, player.execution)
        assertEquals(SenderRule.PLAYER, player.senderRule)
        assertEquals("team", CommandDefinition.builder("team").build().name)
        // A bare builder gives a root that is not executable.
        assertFalse(CommandDefinition.builder("team").build().root.isExecutable)
        // Names with spaces and duplicate sibling literals are rejected.
        assertFailsWith<IllegalArgumentException> { command("bad name") {} }
        assertFailsWith<IllegalArgumentException> { command("a") { it.literal("x") {}.literal("x") {} } }
    }

    @Test
    fun failAndEnsureAbortWithTheError() {
        // Only the sender is overridden, so fail and ensure come from CommandContext itself.
        val context = object : CommandContext {
            override val sender = TestSender(console = true)
        }
        val error = BadUsage("/pay <amount>")
        // fail throws a CommandFailure that carries the exact error object.
        assertSame(error, assertFailsWith<CommandFailure> { context.fail(error) }.error)
        // When the condition holds, the supplier must not be called; if it were, its error call
        // would throw here.
        context.ensure(true) { error("not built") }
        assertSame(error, assertFailsWith<CommandFailure> { context.ensure(false) { error } }.error)
        // CommandFailure's message is the simple class name of its error.
        assertEquals("BadUsage", CommandFailure(error).message)
    }
}

/*
 * Checks that config nodes decode into Action objects, that bad nodes fail with the expected
 * messages, and that decoded actions run and encode back. Each test builds nodes as plain maps and
 * lists and passes them through read. Results are compared either with built-in action instances
 * or with what a TestContext records while running them. The execution test relies on TestContext
 * keeping player output, run templates and scheduled delays in separate lists.
 */
package org.evmero.pnlibrary.api.actions

import java.time.Duration
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
import org.evmero.pnlibrary.api.TestContext
import org.evmero.pnlibrary.api.TestPlayer
import org.evmero.pnlibrary.api.actions.builtin.CommandAction
import org.evmero.pnlibrary.api.actions.builtin.DelayAction
import org.evmero.pnlibrary.api.actions.builtin.IfAction
import org.evmero.pnlibrary.api.actions.builtin.MessageAction
import org.evmero.pnlibrary.api.actions.builtin.RequireAction
import org.evmero.pnlibrary.api.actions.builtin.SoundAction
import org.evmero.pnlibrary.api.actions.builtin.TitleAction
import org.evmero.pnlibrary.api.checks.builtin.ChanceCheck
import org.evmero.pnlibrary.api.checks.builtin.PermissionCheck
import org.evmero.pnlibrary.api.config.ConfigDecoder
import org.evmero.pnlibrary.api.config.ConfigSerializationContext
import org.evmero.pnlibrary.api.config.ConfigTypes

class ActionsTest {
    /**
     * One context is shared by every test, and both decoding and encoding go through it.
     */
    private val context = ConfigSerializationContext("actions", ConfigDecoder())

    /**
     * Decodes at the fixed path 'actions[0]', which is the path quoted by the error messages in
     * the rejection test.
     */
    private fun read(node: Any?): Action = context.decode(node, Action::class.java, "actions[0]")

    @Test
    fun everyRegisteredTypeNameReadsItsAction() {
        // Minimal body for each canonical type name, keyed by that name. The loop looks bodies up
        // with getValue, so a type registered on Action without an entry here makes the test throw
        // NoSuchElementException.
        val nodes = mapOf(
            "message" to mapOf("message" to "Hi"), "actionbar" to mapOf("text" to "Hi"),
            "title" to mapOf("title" to "Hi", "fade-in" to "1s"), "sound" to mapOf("sound" to "ENTITY_PLAYER_LEVELUP"),
            "command" to mapOf("command" to "spawn"), "log" to mapOf("text" to "Hi"),
            "effect" to mapOf("effect" to "speed", "duration" to "20t"), "particle" to mapOf("particle" to "heart"),
            "delay" to mapOf("delay" to "500ms", "do" to listOf(mapOf("type" to "stop"))),
            "if" to mapOf("check" to "vip", "do" to mapOf("type" to "log", "text" to "x")),
            "require" to mapOf("check" to "vip"), "repeat" to mapOf("times" to 2), "group" to mapOf("do" to emptyList<Any>()),
            "run" to mapOf("name" to "welcome"), "stop" to emptyMap<String, Any>(),
        )
        // Walks every type listed in Action's ConfigTypes annotation, so new registrations are
        // covered without changing the test.
        for (type in Action::class.java.getAnnotation(ConfigTypes::class.java).value) {
            for (name in listOf(type.name) + type.aliases) {
                // The name is uppercased to show that lookup ignores case. Aliases reuse the body
                // written for the canonical name, and the merge puts 'type' first, followed by the
                // body's keys.
                val action = read(mapOf("type" to name.uppercase()) + nodes.getValue(type.name))
                // Only the runtime class is compared, with the name as the failure message; field
                // values are checked by the explicit cases below.
                assertEquals(type.type, action::class, name)
            }
        }
        // Duration text is parsed, so '1s' becomes Duration.ofSeconds(1) in fadeIn.
        assertEquals(TitleAction("Hi", fadeIn = Duration.ofSeconds(1)), read(mapOf("type" to "title", "title" to "Hi", "fade-in" to "1s")))
        // Sound names are normalized: the upper-case 'ENTITY_PLAYER_LEVELUP' decodes to the
        // lower-case dotted 'entity.player.levelup'.
        assertEquals(SoundAction("entity.player.levelup"), read(mapOf("type" to "sound", "sound" to "ENTITY_PLAYER_LEVELUP")))
        // Type 'console' decodes to a CommandAction whose second argument is 'console'.
        assertEquals(CommandAction("say hi", "console"), read(mapOf("type" to "console", "command" to "say hi")))
        // A 'chance' node with '10%' becomes an IfAction around ChanceCheck(0.1). A single 'do'
        // map becomes a one-element list, and 'msg' with one string gives a MessageAction holding
        // a one-line list.
        assertEquals(
            IfAction(ChanceCheck(0.1), listOf(MessageAction(listOf("Lucky")))),
            read(mapOf("type" to "chance", "chance" to "10%", "do" to mapOf("type" to "msg", "message" to "Lucky"))),
        )
    }

    @Test
    fun textFormsAndBadNodesAreRejectedWithTheMapSyntax() {
        // A one-line text form is refused, and the message rewrites it in map syntax. '[title]
        // Hello' becomes a type and a title key, and the part after ';' is left out of the
        // suggestion.
        val text = assertFailsWith<IllegalArgumentException> { read("[title] Hello;Sub") }
        assertEquals("An action is written with a 'type', not as a line of text. Write it as:\n- type: title\n  title: Hello", text.message)
        // Misspelt types and keys get a closest-match suggestion; startsWith leaves room for
        // further text after it.
        val unknown = assertFailsWith<IllegalArgumentException> { read(mapOf("type" to "mesage")) }
        assertTrue(unknown.message!!.startsWith("Unknown type 'mesage' at 'actions[0]'. Did you mean 'message'?"), unknown.message)
        val key = assertFailsWith<IllegalArgumentException> { read(mapOf("type" to "log", "txt" to "x")) }
        assertTrue(key.message!!.startsWith("Unknown key 'txt' at 'actions[0]'. Did you mean 'text'?"), key.message)
        // 'soon' is not a duration, so the title node fails.
        assertFailsWith<IllegalArgumentException> { read(mapOf("type" to "title", "fade-in" to "soon")) }
        // An if node with string bodies under both 'do' and 'then' fails too.
        assertFailsWith<IllegalArgumentException> { read(mapOf("type" to "if", "do" to "a", "then" to "b")) }
    }

    @Test
    fun actionsRunInOrderAgainstTheContext() {
        // Covers nesting through repeat, if/else, group with 'steps', wait and require, and ends
        // with a message that must not run.
        val actions = listOf(
                mapOf("type" to "message", "message" to "Hi"),
                mapOf("type" to "title", "title" to "Big"),
                mapOf("type" to "sound", "sound" to "block.note_block.pling"),
                mapOf("type" to "repeat", "times" to 2, "do" to mapOf("type" to "actionbar", "text" to "tick")),
                mapOf("type" to "if", "check" to mapOf("type" to "has permission", "permission" to "vip"),
                    "then" to mapOf("type" to "message", "message" to "vip"), "else" to mapOf("type" to "message", "message" to "guest")),
                mapOf("type" to "group", "steps" to listOf(mapOf("type" to "player", "command" to "/spawn"), mapOf("type" to "run", "name" to "intro"))),
                mapOf("type" to "wait", "delay" to 2, "do" to mapOf("type" to "log", "text" to "later")),
                mapOf("type" to "require", "check" to mapOf("type" to "has permission", "permission" to "admin"),
                    "deny" to mapOf("type" to "message", "message" to "denied")),
                mapOf("type" to "message", "message" to "never"),
        ).map { read(it) }
        val run = TestContext(TestPlayer())
        run.execute(actions)
        // Expected trace: repeat with times 2 emits 'bar:tick' twice, and the sound gains the
        // 'minecraft:' namespace. The player lacks 'vip', so the else branch sends 'guest'.
        // '/spawn' is recorded without its slash as 'cmd:false:spawn'. require fails on 'admin',
        // sends 'denied' and stops the list, so 'never' is absent.
        assertEquals(
            listOf("msg:Hi", "title:Big", "sound:minecraft:block.note_block.pling", "bar:tick", "bar:tick", "msg:guest", "cmd:false:spawn", "msg:denied"),
            run.player.received,
        )
        // The run action sends nothing to the player; only the template name is recorded.
        assertEquals(listOf("intro"), run.templates)
        // The plain number 2 under 'delay' is read as seconds, and the wait body is handed to the
        // scheduler instead of running at once.
        assertEquals(Duration.ofSeconds(2) to listOf<Action>(org.evmero.pnlibrary.api.actions.builtin.LogAction("later")), run.scheduled.single())
    }

    @Test
    fun actionsAreWrittenInTheFormTheyAreReadFrom() {
        val actions = listOf(
            RequireAction(PermissionCheck("vip"), deny = listOf(MessageAction(listOf("no")))),
            DelayAction(Duration.ofMillis(1500), listOf(TitleAction("t"))),
            IfAction(PermissionCheck("a"), otherwise = listOf(CommandAction("x", "console"))),
        )
        // Each action is encoded and then read again; equality shows that encode writes a form
        // read accepts, including the named deny and otherwise lists.
        actions.forEach { action ->
            assertEquals(action, read(context.encode(action, Action::class.java, "actions[0]")))
        }
    }
}

/*
 * Verifies how conditions are read from config into Check objects, written back and evaluated, and
 * how Requirement groups them. CheckSerializer turns strings and maps into check instances.
 * RequirementSerializer wraps named checks with a minimum count and deny actions. Evaluation runs
 * against a TestContext that supplies player state, placeholder values, named requirements and a
 * warning log. Decoding deny actions needs a ConfigSerializationContext built with a
 * ConfigDecoder, which is why loading carries one.
 */
package org.evmero.pnlibrary.api.checks

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.evmero.pnlibrary.api.TestContext
import org.evmero.pnlibrary.api.TestPlayer
import org.evmero.pnlibrary.api.actions.builtin.MessageAction
import org.evmero.pnlibrary.api.checks.builtin.AllCheck
import org.evmero.pnlibrary.api.checks.builtin.AnyCheck
import org.evmero.pnlibrary.api.checks.builtin.AtLeastCheck
import org.evmero.pnlibrary.api.checks.builtin.ChanceCheck
import org.evmero.pnlibrary.api.checks.builtin.Comparison
import org.evmero.pnlibrary.api.checks.builtin.ExperienceCheck
import org.evmero.pnlibrary.api.checks.builtin.FlagCheck
import org.evmero.pnlibrary.api.checks.builtin.ItemCheck
import org.evmero.pnlibrary.api.checks.builtin.LengthCheck
import org.evmero.pnlibrary.api.checks.builtin.NamedCheck
import org.evmero.pnlibrary.api.checks.builtin.NearCheck
import org.evmero.pnlibrary.api.checks.builtin.NotCheck
import org.evmero.pnlibrary.api.checks.builtin.PermissionCheck
import org.evmero.pnlibrary.api.checks.builtin.PermissionsCheck
import org.evmero.pnlibrary.api.checks.builtin.RegexCheck
import org.evmero.pnlibrary.api.checks.builtin.TypeCheck
import org.evmero.pnlibrary.api.checks.builtin.ValueCheck
import org.evmero.pnlibrary.api.checks.builtin.ValueType
import org.evmero.pnlibrary.api.checks.internal.CheckSerializer
import org.evmero.pnlibrary.api.checks.internal.RequirementSerializer
import org.evmero.pnlibrary.api.config.ConfigDecoder
import org.evmero.pnlibrary.api.config.ConfigSerializationContext

class ChecksTest {
    private val loading = ConfigSerializationContext("test", ConfigDecoder())

    @Test
    fun checksAreReadFromConfigAndWrittenBack() {
        // The input mixes shorthand. A bare string names a check, and a leading '!' on a type
        // wraps the check in NotCheck. Comparison operators serve as type names, so '!!=' is the
        // negated '!=' rather than a double negation. A capitalized 'Type' key is still read, and
        // 'probability' accepts '25%'.
        val read = CheckSerializer.read(
            mapOf(
                "type" to "all",
                "checks" to listOf(
                    "vip",
                    mapOf("type" to "!has permission", "node" to "shop.ban"),
                    mapOf("type" to ">=", "input" to "%balance%", "output" to "100"),
                    mapOf("type" to "!=", "input" to "%kills%", "output" to 0),
                    mapOf("type" to "!!=", "input" to "%deaths%", "output" to 0),
                    mapOf("Type" to "at-least", "count" to 1, "checks" to listOf(mapOf("type" to "chance", "probability" to "25%"))),
                    mapOf("type" to "not", "check" to "muted"),
                ),
            ),
            "check",
        )
        // Expected tree: 'node' is accepted for the permission, the integer 0 becomes the text
        // '0', '!=' with a number maps to NUMBER_NOT_EQUALS, and '25%' becomes ChanceCheck(0.25).
        assertEquals(
            AllCheck(listOf(
                NamedCheck("vip"),
                NotCheck(PermissionCheck("shop.ban")),
                ValueCheck("%balance%", Comparison.GREATER_OR_EQUAL, "100"),
                ValueCheck("%kills%", Comparison.NUMBER_NOT_EQUALS, "0"),
                NotCheck(ValueCheck("%deaths%", Comparison.NUMBER_NOT_EQUALS, "0")),
                AtLeastCheck(1, listOf(ChanceCheck(0.25))),
                NotCheck(NamedCheck("muted")),
            )),
            read,
        )
        // Writing and then reading gives an equal tree, so write emits a form that read accepts.
        assertEquals(read, CheckSerializer.read(CheckSerializer.write(read), "check"))
    }

    @Test
    fun badKeysTypesAndFieldsGiveTheBuiltMessages() {
        // The unknown-key message names the type, suggests the closest key and lists the valid
        // keys.
        val key = assertFailsWith<IllegalArgumentException> {
            CheckSerializer.read(mapOf("type" to "has permission", "permision" to "a"), "check")
        }
        assertEquals("Unknown key 'permision' for type 'has permission'. Did you mean 'permission'? Valid keys: permission, node.", key.message)
        // Only the prefix of the unknown-type message is asserted.
        val type = assertFailsWith<IllegalArgumentException> { CheckSerializer.read(mapOf("type" to "has perm"), "check") }
        assertTrue(type.message!!.startsWith("Unknown condition type 'has perm'. Did you mean"))
        assertEquals("Missing 'material'", assertFailsWith<IllegalArgumentException> {
            CheckSerializer.read(mapOf("type" to "has item"), "check")
        }.message)
        // A blank string is neither a check name nor a map, so read fails and names the field
        // passed as the second argument.
        assertEquals("'check' must name a check or be an object with a 'type'", assertFailsWith<IllegalArgumentException> {
            CheckSerializer.read(" ", "check")
        }.message)
    }

    @Test
    fun requirementsAreReadWrittenAndEvaluated() {
        // Entries may be an expression string, a typed map or a map with 'if'. Non-optional
        // entries must pass, and at least minimum_requirements of the optional entries must pass
        // as well.
        val requirement = RequirementSerializer.deserialize(
            mapOf(
                "requirements" to mapOf(
                    "rich" to "%balance% >= 100",
                    "vip" to mapOf("type" to "has permission", "permission" to "vip", "optional" to true),
                    "staff" to mapOf("if" to "permission staff", "optional" to true),
                ),
                "minimum_requirements" to 1,
                "deny" to listOf(mapOf("type" to "message", "message" to "No")),
            ),
            loading,
        )
        assertEquals(listOf(MessageAction(listOf("No"))), requirement.deny)
        // The requirement survives a serialize and deserialize round trip unchanged.
        assertEquals(requirement, RequirementSerializer.deserialize(RequirementSerializer.serialize(requirement, loading), loading))

        // A balance of 150 satisfies 'rich', and the 'vip' permission gives the one optional pass
        // needed.
        val rich = TestContext(TestPlayer(permissions = setOf("vip")), mapOf("%balance%" to 150))
        assertTrue(requirement.test(rich))
        val poor = TestContext(TestPlayer(permissions = setOf("vip")), mapOf("%balance%" to 50))
        // With a balance of 50, 'rich' fails; test then runs the deny actions, so the player
        // receives 'No'.
        assertFalse(requirement.test(poor))
        assertEquals(listOf("msg:No"), poor.player.received)
        // Here 'rich' passes, but neither optional entry does, which leaves 0 of the required 1.
        assertFalse(requirement.check(TestContext(values = mapOf("%balance%" to 150))))
    }

    @Test
    fun requirementActionsNeedALoadingConfiguration() {
        // A 'deny' value cannot be decoded with a context that has no ConfigDecoder, so reading
        // throws IllegalStateException. Without a 'deny' key, the same context is enough.
        assertFailsWith<IllegalStateException> {
            RequirementSerializer.deserialize(mapOf("check" to "vip", "deny" to "x"), ConfigSerializationContext("test"))
        }
        assertEquals(Requirement(NamedCheck("vip")), RequirementSerializer.deserialize(mapOf("check" to "vip"), ConfigSerializationContext("test")))
    }

    @Test
    fun optionalEntriesCountTowardsTheMinimumAndStopEarly() {
        // Counts how often the check runs, to show that evaluation stops early.
        var reads = 0
        val counting = object : Check {
            override fun matches(context: CheckContext): Boolean { reads++; return true }
        }
        val requirement = Requirement(
            linkedMapOf("a" to Requirement.Entry(counting, optional = true), "b" to Requirement.Entry(counting, optional = true)),
            minimum = 1,
            stopAtSuccess = true,
        )
        // With stopAtSuccess and a minimum of 1, the first optional success ends evaluation, so
        // entry 'b' is never read.
        assertTrue(requirement.check(TestContext()))
        assertEquals(1, reads)
        // A check that throws counts as a failure and is logged as a warning naming the entry
        // (here the default name 'check') together with the exception message.
        val throwing = Requirement(object : Check {
            override fun matches(context: CheckContext): Boolean = error("boom")
        })
        val context = TestContext()
        assertFalse(throwing.check(context))
        assertEquals(listOf("Check 'check' could not be evaluated: boom"), context.warnings)
    }

    @Test
    fun builtInChecksEvaluateAgainstTheContext() {
        // The player's values sit exactly at several thresholds below: 3 items, 5.0 experience and
        // distance 4.0.
        val player = TestPlayer(permissions = setOf("a", "b"), items = 3, xp = 5.0, distance = 4.0)
        val context = TestContext(
            player,
            mapOf("%name%" to "Alex", "%n%" to "12", "flag" to "yes", "%id%" to "1b4e28ba-2fa1-11d2-883f-0016d3cca427"),
            mapOf("vip" to Requirement(PermissionCheck("a"))),
        )
        // Boundary cases that pass: empty AllCheck, NotCheck() and AtLeastCheck(0), experience 5
        // against 5, 3 items against 3, 'Alex' of length 4 within 4..4, distance 4.0 at radius
        // 4.0, and EQUALS ignoring case by default.
        val passing = listOf(
            AllCheck(), AnyCheck(listOf(PermissionCheck("x"), PermissionCheck("a"))), AtLeastCheck(0),
            ChanceCheck(1.0), ExperienceCheck(5), FlagCheck("flag"), ItemCheck("stone", 3),
            LengthCheck("%name%", 4, 4), NamedCheck("vip"), NearCheck("world, 1, 2, 3", 4.0),
            NotCheck(), PermissionsCheck(listOf("a", "c"), 1), RegexCheck("%name%", "A.*"),
            TypeCheck("%id%", ValueType.UUID), ValueCheck("%name%", Comparison.EQUALS, "alex"),
            ValueCheck("%n%", Comparison.GREATER_THAN, "5"), ValueCheck("%none%", Comparison.ABSENT),
        )
        passing.forEach { assertTrue(it.matches(context), "$it") }
        // Failing cases: empty AnyCheck, one item or experience point more than the player holds,
        // an empty material or permission, a case-sensitive compare, LESS_THAN on an absent value,
        // and an unknown named check.
        val failing = listOf(
            AnyCheck(), ChanceCheck(0.0), ExperienceCheck(6), ItemCheck("stone", 4), ItemCheck(""),
            PermissionsCheck(listOf("a", "c")), PermissionCheck(""), TypeCheck("%name%", ValueType.INT),
            ValueCheck("%name%", Comparison.EQUALS, "alex", ignoreCase = false), ValueCheck("%none%", Comparison.LESS_THAN, "1"),
            NamedCheck("missing"),
        )
        failing.forEach { assertFalse(it.matches(context), "$it") }
        // Only the unknown named check writes a warning.
        assertEquals("Unknown check 'missing'.", context.warnings.single())
        // Constructors validate eagerly: a location with three parts and an unbalanced regex throw
        // on construction.
        assertFailsWith<IllegalArgumentException> { NearCheck("world,1,2") }
        assertFailsWith<IllegalArgumentException> { RegexCheck(regex = "(") }
    }
}

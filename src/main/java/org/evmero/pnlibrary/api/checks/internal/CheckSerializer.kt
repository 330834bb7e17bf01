/*
 * Converts conditions between configuration nodes and trees of Check objects, holding no state
 * beyond the fixed comparators and typeNames tables. Reading goes deserialize → read, which turns
 * a string into a NamedCheck and sends a map to parse; parse normalizes the `type`, rejects
 * unknown keys via allowedKeys, then build constructs the check through Fields, whose condition
 * and checks helpers call read again for nested conditions. Writing goes serialize → write →
 * describe, which produces maps in the shape parse accepts, so a written tree can be read back.
 */
package org.evmero.pnlibrary.api.checks.internal

import org.evmero.pnlibrary.api.checks.Check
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
import org.evmero.pnlibrary.api.config.ConfigSerializationContext
import org.evmero.pnlibrary.api.config.ConfigSerializer
import org.evmero.pnlibrary.api.internal.InternalPnLibraryApi
import org.evmero.pnlibrary.api.internal.Suggestions

/**
 * Writes and reads [Check]s to and from configuration.
 *
 * ## What it reads
 *
 * A condition may be a plain string naming a check:
 * ```yaml
 * requirements:
 *   - has_permission
 * ```
 *
 * It may also be a map, which must carry a `type` and is parsed by that type. A leading
 * `!` on the `type` negates the condition.
 *
 * ## What it writes
 *
 * [write] emits a [NamedCheck] as its name and every other built-in check in its explicit
 * encoding, which always carries a `type`, so the reader parses it back into the same
 * tree. A check with no such form cannot be written, and [serialize] fails rather than
 * writing a broken node.
 *
 * ## Unknown keys are an error
 *
 * A key that a type does not accept is rejected and, where one is near enough, a
 * suggestion is offered, so a typo does not silently save as nothing.
 */
@InternalPnLibraryApi
object CheckSerializer : ConfigSerializer<Check> {

    /**
     * The comparison symbols accepted as a `type`, and written back for a [ValueCheck]
     * whose operator has one.
     */
    internal val comparators: Map<String, Comparison> = mapOf(
        "==" to Comparison.NUMBER_EQUALS,
        "!=" to Comparison.NUMBER_NOT_EQUALS,
        ">=" to Comparison.GREATER_OR_EQUAL,
        "<=" to Comparison.LESS_OR_EQUAL,
        ">" to Comparison.GREATER_THAN,
        "<" to Comparison.LESS_THAN,
    )

    /** The readable `type` words, kept separate so an unknown one can be suggested against them. */
    private val typeNames = listOf(
        "permission", "all", "any", "not", "at-least", "chance",
        "has permission", "has permissions", "has item", "has exp", "is near",
        "string equals", "string equals ignorecase", "string contains",
        "string length", "is object", "regex matches",
    ) + comparators.keys

    /**
     * Reads a condition from a YAML node, given the natural config path for error messages.
     */
    override fun deserialize(value: Any?, context: ConfigSerializationContext): Check = read(value, context.path)

    /**
     * Writes a condition as YAML, see [write].
     */
    override fun serialize(value: Check, context: ConfigSerializationContext): Any? = write(value)

    /**
     * Reads a condition from a YAML node at the given natural config path. Accepts either a
     * map carrying a `type` or a plain string naming a check.
     */
    fun read(value: Any?, key: String): Check = when (value) {
        // A bare string is a registered check by name.
        is String -> {
            // A blank or whitespace-only string is rejected here; otherwise the name is trimmed,
            // so " vip " and "vip" give the same NamedCheck.
            require(value.isNotBlank()) { "'$key' must name a check or be an object with a 'type'" }
            NamedCheck(value.trim())
        }
        is Map<*, *> -> {
            // Keys are turned into strings with a template, so a non-string YAML key such as 1
            // becomes "1"; parse is called with no extra allowed keys.
            val fields = value.entries.associate { "${it.key}" to it.value }
            parse(fields)
        }
        else -> throw IllegalArgumentException("'$key' must name a check or be an object with a 'type'")
    }

    /**
     * Writes a condition as YAML. A named check is written as the bare name; anything else
     * is written in its explicit `type` form.
     */
    fun write(check: Check): Any {
        // A NamedCheck is handled only here, so describe returns null for one; read turns the bare
        // name back into a NamedCheck.
        if (check is NamedCheck) return check.name
        // A null from describe means no explicit form exists for this check, including a NotCheck
        // whose inner check has none; a NotCheck around a NamedCheck is written as a 'not' node.
        return describe(check) ?: throw UnsupportedOperationException(
            "${check::class.java.simpleName} cannot be written to configuration"
        )
    }

    /**
     * Parses an explicit typed condition. A leading `!` on the `type`, such as `!has item`,
     * is shorthand for `NOT` around the rest. [alsoValid] names further keys the node may
     * carry without being reported as unknown.
     */
    fun parse(fields: Map<String, Any?>, alsoValid: Set<String> = emptySet()): Check {
        val reader = Fields(fields)
        // The type is read through Fields, so a key spelled `Type` or `TYPE` is found too.
        val written = reader.text("type") ?: throw IllegalArgumentException("A condition needs a 'type'")
        // Only one leading `!` is recognized; for "  ! has item " the trimmed text starts with
        // `!`, and removing it and trimming again leaves "has item". The comparator `!=` is no negation.
        val trimmed = written.trim()
        val invert = negates(trimmed)
        val type = normalizeType(if (invert) trimmed.removePrefix("!").trim() else trimmed)
        // Keys are checked before build runs, so a typo in a key fails with a suggestion before
        // any field is parsed.
        checkKeys(type, fields.keys, alsoValid)
        val parsed = build(type, reader)
        // The negation wraps the finished check, so "!has exp" yields
        // NotCheck(ExperienceCheck(...)).
        return if (invert) NotCheck(parsed) else parsed
    }

    /**
     * Writes a condition in its explicit `type` form, that is the shape [parse] reads back.
     * `null` means the check has no form in configuration.
     */
    fun describe(condition: Check): Map<String, Any?>? = when (condition) {
        is PermissionCheck -> mapOf("type" to "has permission", "permission" to condition.permission)
        is PermissionsCheck -> mapOf(
            "type" to "has permissions", "permissions" to condition.permissions, "minimum" to condition.minimum
        ).filterValues { it != null }
        is ItemCheck -> linkedMapOf(
            "type" to "has item",
            "material" to condition.material,
            "amount" to condition.amount,
            "name" to condition.name,
            "name_contains" to condition.nameContains,
            "lore_contains" to condition.loreContains,
            "name_ignorecase" to condition.ignoreCase,
        ).filterValues { it != null }
        is ExperienceCheck -> mapOf("type" to "has exp", "amount" to condition.amount, "level" to condition.level)
        is NearCheck -> mapOf("type" to "is near", "location" to condition.location, "distance" to condition.distance)
        is RegexCheck -> mapOf("type" to "regex matches", "input" to condition.input, "regex" to condition.regex)
        is LengthCheck -> mapOf(
            "type" to "string length", "input" to condition.input, "min" to condition.min, "max" to condition.max
        )
        is TypeCheck -> mapOf("type" to "is object", "input" to condition.input, "object" to condition.type.name)
        is ValueCheck -> describeValue(condition)
        is FlagCheck -> mapOf("type" to "flag", "name" to condition.flag, "equals" to condition.enabled)
        is ChanceCheck -> mapOf("type" to "chance", "probability" to condition.probability)
        is AllCheck -> mapOf("type" to "all", "checks" to condition.checks.map(CheckSerializer::write))
        is AnyCheck -> mapOf("type" to "any", "checks" to condition.checks.map(CheckSerializer::write))
        is AtLeastCheck -> mapOf(
            "type" to "at-least", "count" to condition.count, "checks" to condition.checks.map(CheckSerializer::write)
        )
        is NotCheck -> {
            // For NotCheck(PermissionCheck("a")) the inner map has type "has permission" and the
            // result is the same map with type "!has permission"; for a double negation the inner
            // type is already "!has permission" and the prefix is dropped, giving "has
            // permission"; the comparator "!=" is not a negation and becomes "!!=". A NamedCheck,
            // which has no type to flip, is nested under a 'not' node as its bare name. A null
            // inner check, or one describe cannot write, yields null.
            val check = condition.check
            if (check is NamedCheck) mapOf("type" to "not", "check" to check.name)
            else check?.let { describe(it) }?.let { inner ->
                // Inverting by flipping the type keeps the output one node rather than wrapping
                // a negation around another negation.
                val type = inner["type"].toString()
                inner + ("type" to if (negates(type)) type.removePrefix("!") else "!$type")
            }
        }
        else -> null
    }

    /**
     * The value comparison, in its tersest form: a comparison with a symbol is written as that
     * symbol, string equality and containment as their `type` words, and anything else field
     * by field.
     */
    private fun describeValue(condition: ValueCheck): Map<String, Any?> {
        // Each Comparison appears at most once among the symbols, so at most one entry matches;
        // the symbol form uses `input`/`output`, the keys allowedKeys gives comparator types.
        comparators.entries.firstOrNull { it.value == condition.operator }?.let {
            return mapOf("type" to it.key, "input" to condition.source, "output" to condition.value)
        }
        // EQUALS has a word for either ignoreCase setting, while CONTAINS has one only when case
        // matters; CONTAINS with ignoreCase true therefore falls through to the `compare` form.
        val named = when {
            condition.operator == Comparison.EQUALS && condition.ignoreCase -> "string equals ignorecase"
            condition.operator == Comparison.EQUALS -> "string equals"
            condition.operator == Comparison.CONTAINS && !condition.ignoreCase -> "string contains"
            else -> null
        }
        if (named != null) {
            // These type words take exactly `input` and `output`, matching what build reads for
            // them.
            return mapOf("type" to named, "input" to condition.source, "output" to condition.value)
        }
        // A comparison with neither a symbol nor a named form is spelled out field by field.
        return mapOf(
            "type" to "compare",
            "source" to condition.source,
            "operator" to condition.operator.name,
            "value" to condition.value,
            "ignore_case" to condition.ignoreCase,
        )
    }

    /**
     * The keys a type accepts, or `null` to leave its keys unchecked.
     */
    private fun allowedKeys(type: String): Set<String>? = when (type) {
        "has permission", "permission", "perm" -> setOf("permission", "node")
        "has permissions", "permissions" -> setOf("permissions", "minimum")
        "has item", "item" -> setOf(
            "material", "amount", "name", "name_contains", "lore_contains", "name_ignorecase", "lore_ignorecase"
        )
        "has exp", "exp" -> setOf("amount", "level")
        "is near", "near" -> setOf("location", "distance")
        "string equals", "string equals ignorecase", "string contains" -> setOf("input", "output")
        "string length", "length" -> setOf("input", "min", "max")
        "is object" -> setOf("input", "object")
        "regex matches", "regex" -> setOf("input", "regex")
        // Both `source`/`value`, as [describeValue] writes them, and `input`/`output`, as the
        // other conditions name them, are accepted.
        "compare", "value" -> setOf("source", "input", "operator", "value", "output", "ignore_case")
        "flag", "enabled" -> setOf("name", "equals")
        "chance" -> setOf("probability")
        "not" -> setOf("check")
        "all", "any" -> setOf("checks")
        "at least" -> setOf("count", "checks")
        else -> if (comparators.containsKey(type)) setOf("input", "output") else null
    }

    private fun checkKeys(type: String, keys: Set<String>, alsoValid: Set<String>) {
        // A null set means the type is not one listed here; checking stops and build then reports
        // the unknown type itself.
        val allowed = allowedKeys(type) ?: return
        // `type` itself is allowed, it names the check and so has to be on the node, or a
        // written condition would reject its own discriminator.
        val valid = allowed + "type" + alsoValid
        // Both sides are compared in Fields' normalized form, so `Name-IgnoreCase` on the node
        // matches the allowed `name_ignorecase`.
        val normalized = valid.map(Fields.Companion::normalize).toSet()
        for (key in keys) {
            if (Fields.normalize(key) !in normalized) {
                // The hint from Suggestions.hint is matched against every valid key including
                // `type`, while the listed valid keys leave `type` out.
                throw IllegalArgumentException(
                    "Unknown key '$key' for type '$type'.${Suggestions.hint(key, valid)} " +
                        "Valid keys: ${(allowed + alsoValid).joinToString()}."
                )
            }
        }
    }

    /** Whether a `type` carries the negating `!`; the comparator `!=` does not. Reading and writing share it. */
    private fun negates(type: String): Boolean = type.startsWith("!") && type !in comparators

    /**
     * Leaves a comparison symbol as it is, and lower-cases a readable `type` word with
     * underscores, dashes and runs of whitespace turned into single spaces.
     */
    private fun normalizeType(type: String): String = if (type.lowercase() in comparators) type.lowercase()
    else type.lowercase().replace('_', ' ').replace('-', ' ').trim().replace(Regex("\\s+"), " ")

    /**
     * Types here are in normalizeType's form, so "at-least" arrives as "at least"; several
     * branches accept a short alias such as "perm" or "near" besides the words in typeNames.
     */
    private fun build(type: String, fields: Fields): Check = when (type) {
        "has permission", "permission", "perm" ->
            PermissionCheck(fields.required("permission", "node"))

        "has permissions", "permissions" -> PermissionsCheck(
            fields.list("permissions"), fields.int("minimum")
        )

        "has item", "item" -> ItemCheck(
            fields.required("material"),
            fields.int("amount") ?: 1,
            fields.text("name"),
            fields.text("name_contains"),
            fields.text("lore_contains"),
            fields.bool("name_ignorecase") ?: fields.bool("lore_ignorecase") ?: false,
        )

        "has exp", "exp" -> ExperienceCheck(
            fields.int("amount") ?: 0, fields.bool("level") ?: false
        )

        "is near", "near" -> NearCheck(
            fields.required("location"), fields.double("distance") ?: 5.0
        )

        "string equals" -> ValueCheck(fields.input(), Comparison.EQUALS, fields.output(), ignoreCase = false)
        "string equals ignorecase" -> ValueCheck(fields.input(), Comparison.EQUALS, fields.output(), ignoreCase = true)
        "string contains" -> ValueCheck(fields.input(), Comparison.CONTAINS, fields.output(), ignoreCase = false)
        "string length", "length" -> LengthCheck(
            fields.input(), fields.int("min") ?: 0, fields.int("max") ?: Int.MAX_VALUE
        )
        "is object" -> TypeCheck(fields.input(), valueType(fields.required("object")))
        "regex matches", "regex" -> RegexCheck(fields.input(), fields.required("regex"))

        "compare", "value" -> ValueCheck(
            fields.required("source", "input"),
            comparison(fields.text("operator") ?: Comparison.EQUALS.name),
            fields.text("value", "output") ?: "",
            fields.bool("ignore_case") ?: true,
        )

        "flag", "enabled" -> FlagCheck(fields.required("name"), fields.bool("equals") ?: true)

        "chance" -> ChanceCheck(fields.probability("probability") ?: 1.0)

        "not" -> NotCheck(fields.condition("check"))

        "all" -> AllCheck(fields.checks("checks"))
        "any" -> AnyCheck(fields.checks("checks"))

        "at least" -> fields.checks("checks").let {
            // The nested checks are parsed before `count`, so an error inside one is reported
            // first; a missing count means 1.
            AtLeastCheck(fields.int("count") ?: 1, it)
        }

        else -> {
            // Anything not handled above must be a comparison symbol, because only those reach
            // build without matching a named branch.
            if (type !in comparators) {
                throw IllegalArgumentException(
                    "Unknown condition type '$type'.${Suggestions.hint(type, typeNames)} Types: ${typeNames.joinToString()}."
                )
            }
            // The symbol maps to its Comparison through comparators; a missing `output` becomes an
            // empty string.
            ValueCheck(fields.input(), comparators.getValue(type), fields.output())
        }
    }

    /**
     * The match ignores case, so "int" and "Int" both select the INT constant.
     */
    private fun valueType(name: String): ValueType = ValueType.values().firstOrNull { it.name.equals(name, true) }
        ?: throw IllegalArgumentException("Unknown object type '$name'. Use INT, DOUBLE or UUID")

    private fun comparison(name: String): Comparison {
        // Dashes and spaces become underscores before the exact lookup, so "greater-or equal"
        // becomes "GREATER_OR_EQUAL".
        val normalized = name.uppercase().replace('-', '_').replace(' ', '_')
        return Comparison.values().firstOrNull { it.name == normalized }
            ?: throw IllegalArgumentException("Unknown comparison '$name'")
    }

    /**
     * Reads a check's fields, tolerant of how people type the keys: case does not matter,
     * and underscores, dashes and spaces are ignored in a key, so `NAME ignorecase` and
     * `name_ignore_case` and `name-ignorecase` all name the same field.
     */
    private class Fields(source: Map<String, Any?>) {
        /**
         * If two keys normalize to the same form, such as `name_contains` and `Name-Contains`,
         * associate keeps the value of the later entry.
         */
        private val byKey = source.entries.associate { normalize(it.key) to it.value }

        /**
         * Keys are tried in order and the first non-null value wins, so for ("permission", "node")
         * a `permission` entry takes precedence; a key present with a null value counts as absent.
         */
        fun raw(vararg keys: String): Any? = keys.firstNotNullOfOrNull { byKey[normalize(it)] }

        fun text(vararg keys: String): String? = raw(*keys)?.toString()

        /**
         * The error names only the first key, even when an alias such as `node` would also have
         * been accepted.
         */
        fun required(vararg keys: String): String = text(*keys) ?: throw IllegalArgumentException("Missing '${keys.first()}'")

        /** The property a condition reads its value from, `input`. */
        fun input(): String = required("input")

        /** The comparison operand, `output`, or empty when it is absent. */
        fun output(): String = text("output") ?: ""

        /**
         * A YAML number is truncated with toInt, so 2.7 gives 2; a string is trimmed and parsed,
         * so " 12 " gives 12, while "abc" throws.
         */
        fun int(key: String): Int? {
            val value = raw(key) ?: return null
            return (value as? Number)?.toInt() ?: value.toString().trim().toIntOrNull()
                ?: throw IllegalArgumentException("'$key' must be a whole number but was '$value'")
        }

        /**
         * Numbers are converted directly and strings are trimmed and parsed, so "5" and 5 both
         * give 5.0.
         */
        fun double(key: String): Double? {
            val value = raw(key) ?: return null
            return (value as? Number)?.toDouble() ?: value.toString().trim().toDoubleOrNull()
                ?: throw IllegalArgumentException("'$key' must be a number but was '$value'")
        }

        /**
         * Besides real booleans, the strings yes/on and no/off are accepted case-insensitively
         * after trimming.
         */
        fun bool(key: String): Boolean? {
            val value = raw(key) ?: return null
            if (value is Boolean) return value
            return when (value.toString().trim().lowercase()) {
                "true", "yes", "on" -> true
                "false", "no", "off" -> false
                else -> throw IllegalArgumentException("'$key' must be true or false but was '$value'")
            }
        }

        /**
         * A single scalar becomes a one-element list, so `permissions: a.b` reads like `[a.b]`;
         * each element is turned into text with a template.
         */
        fun list(key: String): List<String> {
            val value = raw(key) ?: return emptyList()
            return if (value is Iterable<*>) value.map { "$it" } else listOf("$value")
        }

        /**
         * The nested value goes through read, so it may be a bare name or a typed map; when the
         * key is missing the result is null.
         */
        fun condition(key: String): Check? = raw(key)?.let { read(it, key) }

        /**
         * A missing key gives an empty list, but a present scalar is rejected; each element is
         * read with the list's key, so errors name `checks` rather than an index.
         */
        fun checks(key: String): List<Check> {
            val value = raw(key) ?: return emptyList()
            if (value !is Iterable<*>) throw IllegalArgumentException("'$key' must be a list of checks")
            return value.map { read(it, key) }
        }

        /**
         * A share, written either as `0.25` or as `25%`.
         */
        fun probability(key: String): Double? {
            // A YAML number is read through its text, so 0.25 and "0.25" give the same result.
            val value = raw(key) ?: return null
            val text = value.toString().trim()
            // For "25%" the sign is dropped, "25" is parsed and divided by 100, giving 0.25;
            // "abc%" and "abc" both parse to null and reach the error below.
            val number = if (text.endsWith("%")) text.dropLast(1).trim().toDoubleOrNull()?.div(100) else text.toDoubleOrNull()
            return number ?: throw IllegalArgumentException("'$key' must be a probability such as 0.25 or 25% but was '$value'")
        }

        /**
         * The companion makes normalize usable from checkKeys without a Fields instance, so key
         * checking and key reading use one rule.
         */
        companion object {
            /**
             * Only case, underscores, dashes and spaces are removed, so `NAME ignorecase` becomes
             * `nameignorecase`; other punctuation stays significant.
             */
            fun normalize(key: String): String = key.lowercase().filterNot { it == '_' || it == '-' || it == ' ' }
        }
    }
}

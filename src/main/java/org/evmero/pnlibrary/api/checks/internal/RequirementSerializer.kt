/*
 * Converts configuration values to Requirement objects and back. deserialize takes either a bare
 * expression string or a map, then picks group, shortForm or entry by looking at keys without
 * regard to case. Each reader rejects unexpected keys through unknownKeys and reads actions
 * through actions and action, which only work while context.decoder is set. serialize writes the
 * compact 'check' form when a requirement has one plain entry named "check", and a 'requirements'
 * map otherwise. Map keys are matched in lowercase, but error messages quote them as written.
 */
package org.evmero.pnlibrary.api.checks.internal

import org.evmero.pnlibrary.api.actions.Action
import org.evmero.pnlibrary.api.checks.Check
import org.evmero.pnlibrary.api.checks.Requirement
import org.evmero.pnlibrary.api.config.ConfigSerializationContext
import org.evmero.pnlibrary.api.config.ConfigSerializer
import org.evmero.pnlibrary.api.internal.InternalPnLibraryApi
import org.evmero.pnlibrary.api.internal.Suggestions

@InternalPnLibraryApi
object RequirementSerializer : ConfigSerializer<Requirement> {

    /**
     * Valid keys are listed in lowercase because every lookup lowercases the configured key first.
     */
    private val shortKeys = listOf("check", "stop_at_success", "deny", "success", "deny_commands", "success_commands")
    private val groupKeys = listOf(
        "requirements",
        "minimum_requirements",
        "stop_at_success",
        "deny",
        "success",
        "deny_commands",
        "success_commands"
    )
    private val entryKeys = listOf("optional", "deny_commands", "success_commands", "deny", "success", "if")

    /**
     * A string becomes a single expression check. Maps are tested for 'requirements' before
     * 'check', so a map holding both goes to group, which then rejects 'check' as an unknown key.
     * Any other map is read as one entry stored under the name "check".
     */
    override fun deserialize(value: Any?, context: ConfigSerializationContext): Requirement {
        if (value is String) return Requirement(CheckExpression.parse(value))
        if (value !is Map<*, *>) {
            throw IllegalArgumentException(
                "A check must be an object with 'check:', 'requirements:' or a 'type', or a text such as '%x% >= 5'"
            )
        }
        // Keys are stringified. fields keeps the original spelling for error messages, and lowered
        // is used for lookups. If two keys differ only in case, lowered keeps only one of them.
        val fields = value.entries.associate { it.key.toString() to it.value }
        val lowered = fields.mapKeys { it.key.lowercase() }
        return when {
            lowered.containsKey("requirements") -> group(fields, lowered, context)
            lowered.containsKey("check") -> shortForm(fields, lowered, context)
            else -> Requirement(mapOf("check" to entry(fields, context, context.path)))
        }
    }

    private fun shortForm(
        fields: Map<String, Any?>,
        lowered: Map<String, Any?>,
        context: ConfigSerializationContext
    ): Requirement {
        unknownKeys(fields.keys, shortKeys, "check")
        return Requirement(
            CheckSerializer.read(lowered["check"], "check"),
            actions(lowered, "deny_commands", "deny", context),
            actions(lowered, "success_commands", "success", context)
        ).copy(stopAtSuccess = bool(lowered["stop_at_success"], "stop_at_success") ?: false)
    }

    private fun group(
        fields: Map<String, Any?>,
        lowered: Map<String, Any?>,
        context: ConfigSerializationContext
    ): Requirement {
        unknownKeys(fields.keys, groupKeys, "requirements")
        val raw = lowered["requirements"]
        // 'requirements' must be a map of name to check. A list or scalar is rejected here.
        if (raw !is Map<*, *>) throw IllegalArgumentException("'requirements' must hold named checks")
        // LinkedHashMap keeps the configured order of checks, and serialize writes them back in
        // that same order.
        val children = LinkedHashMap<String, Requirement.Entry>()
        for ((name, value) in raw) {
            val path = "${context.path}.requirements.$name"
            // A string child becomes an entry that has only an expression, with the defaults for
            // optional and actions. A map child goes to context.decode when a decoder exists, and
            // is otherwise parsed directly by entry at its own path.
            children[name.toString()] = when (value) {
                is String -> Requirement.Entry(check = CheckExpression.parse(value))
                is Map<*, *> -> if (context.decoder != null) {
                    context.decode(value, Requirement.Entry::class.java, path)
                } else {
                    entry(value.entries.associate { it.key.toString() to it.value }, context, path)
                }

                else -> throw IllegalArgumentException("Check '$name' must be an object with a 'type'")
            }
        }
        // Missing 'minimum_requirements' and 'stop_at_success' fall back to 0 and false, the same
        // values serialize leaves out.
        return Requirement(
            entries = children,
            minimum = whole(lowered["minimum_requirements"], "minimum_requirements") ?: 0,
            stopAtSuccess = bool(lowered["stop_at_success"], "stop_at_success") ?: false,
            success = actions(lowered, "success_commands", "success", context),
            deny = actions(lowered, "deny_commands", "deny", context)
        )
    }

    // Reads one named check, either as an 'if' expression or as a typed check object.
    internal fun entry(
        fields: Map<String, Any?>,
        context: ConfigSerializationContext,
        path: String
    ): Requirement.Entry {
        val lowered = fields.mapKeys { it.key.lowercase() }
        // An 'if' key mapped to null counts as absent, so such an entry falls through to the typed
        // branch.
        val expression = lowered["if"]
        val check = when {
            expression != null -> {
                if (lowered.containsKey("type")) {
                    throw IllegalArgumentException("Use either 'if' or 'type', not both")
                }
                unknownKeys(fields.keys, entryKeys, "if")
                CheckExpression.parse(expression.toString())
            }

            else -> CheckSerializer.parse(fields.filterKeys { it.lowercase() !in entryKeys }, entryKeys.toSet())
        }
        // The copied context carries the entry's path, so action paths read as "<entry
        // path>.deny[0]" and not as the parent's path.
        val local = context.copy(path = path)
        return Requirement.Entry(
            check = check,
            optional = bool(lowered["optional"], "optional") ?: false,
            success = actions(lowered, "success_commands", "success", local),
            deny = actions(lowered, "deny_commands", "deny", local)
        )
    }

    override fun serialize(value: Requirement, context: ConfigSerializationContext): Any? {
        // The compact form applies only to a single non-optional entry named "check" with minimum
        // 0 and no entry-level actions. For example, {"check": <check>, "deny": [...]} is written
        // from the requirement's own actions.
        val single = value.entries.entries.singleOrNull()
        if (
            single != null && single.key == "check" && !single.value.optional &&
            value.minimum == 0 && single.value.deny.isEmpty() && single.value.success.isEmpty()
        ) {
            val result = linkedMapOf<String, Any?>("check" to CheckSerializer.write(checkOf(single.value)))
            if (value.stopAtSuccess) result["stop_at_success"] = true
            if (value.deny.isNotEmpty()) result["deny"] = written(value.deny, context, "deny")
            if (value.success.isNotEmpty()) result["success"] = written(value.success, context, "success")
            return result
        }

        val requirements = LinkedHashMap<String, Any>()
        for ((name, entry) in value.entries) {
            // describe returning null means the check has no map form, so the whole serialization
            // fails.
            val fields = CheckSerializer.describe(checkOf(entry))
                ?: throw UnsupportedOperationException("Check '$name' cannot be written to configuration")
            // Optional and action keys are added to a copy, so the map returned by describe is
            // left unchanged.
            val out = LinkedHashMap<String, Any?>(fields)
            if (entry.optional) out["optional"] = true
            if (entry.success.isNotEmpty()) {
                out["success"] = written(entry.success, context, "requirements.$name.success")
            }
            if (entry.deny.isNotEmpty()) {
                out["deny"] = written(entry.deny, context, "requirements.$name.deny")
            }
            requirements[name] = out
        }

        return linkedMapOf<String, Any?>("requirements" to requirements).apply {
            // Only non-default values are written, which mirrors the defaults applied in group.
            if (value.minimum > 0) this["minimum_requirements"] = value.minimum
            if (value.stopAtSuccess) this["stop_at_success"] = true
            if (value.success.isNotEmpty()) this["success"] = written(value.success, context, "success")
            if (value.deny.isNotEmpty()) this["deny"] = written(value.deny, context, "deny")
        }
    }

    private fun checkOf(entry: Requirement.Entry): Check =
        entry.check ?: throw UnsupportedOperationException("A check without a type cannot be saved")

    /**
     * Reports the first key whose lowercase form is not valid, in its original spelling, along
     * with a suggestion from Suggestions.hint and the full list of valid keys.
     */
    private fun unknownKeys(keys: Set<String>, valid: List<String>, next: String) {
        val key = keys.firstOrNull { it.lowercase() !in valid }
            ?: return
        throw IllegalArgumentException(
            "Unknown key '$key' next to '$next'." + Suggestions.hint(key, valid) +
                " Valid keys: " + valid.joinToString() + "."
        )
    }

    // Actions may be given under either key name, but not under both.
    private fun actions(
        fields: Map<String, Any?>,
        modern: String,
        legacy: String,
        context: ConfigSerializationContext
    ): List<Action> {
        // Callers pass maps with lowercased keys, so 'Deny' and 'deny_commands' also conflict
        // here. A list gives one action per element with an indexed path such as
        // "path.deny_commands[1]". A single value gives a one-element list.
        if (fields.containsKey(modern) && fields.containsKey(legacy)) {
            throw IllegalArgumentException("Use either '$legacy' or '$modern', not both")
        }
        val key = if (fields.containsKey(modern)) modern else legacy
        return when (val raw = fields[key]) {
            null -> emptyList()
            is Iterable<*> -> raw.mapIndexed { index, entry ->
                action(entry, context, "${context.path}.$key[$index]")
            }

            else -> listOf(action(raw, context, "${context.path}.$key"))
        }
    }

    /**
     * Reading actions needs the decoder, so a context without one fails here instead of returning
     * an empty list.
     */
    private fun action(raw: Any?, context: ConfigSerializationContext, path: String): Action =
        if (context.decoder != null) {
            context.decode(raw, Action::class.java, path)
        } else {
            throw IllegalStateException("Actions can only be read while a configuration loads")
        }

    /**
     * Each action is encoded with an indexed path, for example "<path>.success[0]", which matches
     * the paths used when reading.
     */
    private fun written(
        actions: List<Action>,
        context: ConfigSerializationContext,
        key: String
    ): List<Any?> = actions.mapIndexed { index, action ->
        context.encode(action, Action::class.java, "${context.path}.$key[$index]")
    }

    /**
     * Numbers are converted with toInt, so 2.7 becomes 2. Strings are trimmed, so " 3 " gives 3,
     * while "3.5" throws.
     */
    private fun whole(raw: Any?, key: String): Int? = when (raw) {
        null -> null
        is Number -> raw.toInt()
        else -> raw.toString().trim().toIntOrNull()
            ?: throw IllegalArgumentException("'$key' must be a whole number but was '$raw'")
    }

    /**
     * Besides real booleans, this accepts "true"/"on"/"yes" and "false"/"off"/"no" in any case,
     * with surrounding spaces trimmed.
     */
    private fun bool(raw: Any?, key: String): Boolean? = when (raw) {
        null -> null
        is Boolean -> raw
        else -> when (raw.toString().trim().lowercase()) {
            "true", "on", "yes" -> true
            "false", "off", "no" -> false
            else -> throw IllegalArgumentException("'$key' must be true or false but was '$raw'")
        }
    }
}

/*
 * Models a requirement as named entries evaluated in map order. Both check and test go through
 * evaluate, which stops at the first failing required entry and otherwise compares passing
 * optional entries with minimum. test then chooses which action lists to run from what evaluate
 * reports. A missing check or a RuntimeException in an entry counts as a failure with a logged
 * warning.
 */
package org.evmero.pnlibrary.api.checks

import org.evmero.pnlibrary.api.actions.Action
import org.evmero.pnlibrary.api.actions.ActionContext
import org.evmero.pnlibrary.api.checks.internal.RequirementEntrySerializer
import org.evmero.pnlibrary.api.checks.internal.RequirementSerializer
import org.evmero.pnlibrary.api.config.ConfigSerializeWith

/**
 * A condition evaluated against an audience. A requirement holds several named
 * entries: plain entries are always required, while optional entries add to a count
 * that must reach [minimum]. [minimum] defaults to zero, so optional entries do not
 * decide the outcome unless a positive threshold is configured.
 *
 * [success] actions run only when the requirement passes, [deny] actions only when it
 * fails.
 */
@ConfigSerializeWith(RequirementSerializer::class)
public data class Requirement(
    public val entries: Map<String, Entry> = emptyMap(),
    public val minimum: Int = 0,
    // Stop validating entries once [minimum] optional checks have already passed:
    // the outcome no longer depends on the rest, so their expressions are not read.
    public val stopAtSuccess: Boolean = false,
    public val success: List<Action> = emptyList(),
    public val deny: List<Action> = emptyList(),
) {
    /**
     * Runs for both constructors, so a negative minimum throws IllegalArgumentException at
     * construction.
     */
    init {
        require(minimum >= 0) { "minimum_requirements must not be negative" }
    }

    @ConfigSerializeWith(RequirementEntrySerializer::class)
    public data class Entry(
        // A missing check counts as not passed.
        public val check: Check? = null,
        public val optional: Boolean = false,
        public val success: List<Action> = emptyList(),
        public val deny: List<Action> = emptyList(),
    )

    /** Convenience constructor for the common single-check requirement. */
    public constructor(
        check: Check,
        deny: List<Action> = emptyList(),
        success: List<Action> = emptyList(),
    ) : this(mapOf(SINGLE to Entry(check)), 0, false, success, deny)

    /** Evaluates the requirement without executing any actions. */
    public fun check(context: CheckContext): Boolean = evaluate(context).passed

    /**
     * Evaluates the requirement and executes its [success] or [deny] actions.
     * Matched entries run their own [Entry.success] actions too; a failing required
     * entry runs its own [Entry.deny] actions. A throwing check denies rather than
     * aborts. Returns true when the requirement passed.
     */
    public fun test(context: ActionContext): Boolean {
        val result = evaluate(context)
        if (result.passed) {
            // Only matched entries run their success lists, in map order and before the
            // requirement's own list; skipped optional entries run none.
            for (entry in result.matched) context.execute(entry.success)
            context.execute(success)
        } else {
            // failed is null when the failure came from too few optional passes, so then only the
            // requirement's deny list runs.
            context.execute(result.failed?.deny ?: emptyList())
            context.execute(deny)
        }
        return result.passed
    }

    /**
     * matched lists entries that passed before evaluation ended; failed is the required entry that
     * ended it.
     */
    private class Result(
        val passed: Boolean,
        val matched: List<Entry>,
        val failed: Entry?,
    )

    private fun evaluate(context: CheckContext): Result {
        val optionalCount = entries.values.count { it.optional }
        /**
         * Logged on every evaluation and does not stop it; the result still fails, since at most
         * optionalCount optionals can pass.
         */
        if (minimum > optionalCount) {
            context.logger.warning(
                "minimum_requirements ($minimum) is more than the number of optional checks " +
                        "($optionalCount); it can never pass",
            )
        }
        val matched = mutableListOf<Entry>()
        var optionalPassed = 0
        /**
         * Example: required A, optional B, C, D, minimum 2, stopAtSuccess set; if A, B and C pass,
         * D is skipped and the result passes, but if A fails, evaluation returns at once and B to
         * D are never read.
         */
        for ((name, entry) in entries) {
            // Once `minimum` optionals have passed, the rest cannot change the outcome;
            // skip evaluating them so their expressions are not read needlessly.
            if (stopAtSuccess && minimum > 0 && optionalPassed >= minimum && entry.optional) continue
            if (matches(context, name, entry)) {
                matched += entry
                if (entry.optional) optionalPassed++
            } else if (!entry.optional) {
                // Returning here leaves later entries unevaluated and reports this entry so test
                // runs its deny actions.
                return Result(false, matched, entry)
            }
        }
        /**
         * With no entries and minimum 0 this passes, since 0 >= 0.
         */
        return Result(optionalPassed >= minimum, matched, null)
    }

    private fun matches(context: CheckContext, name: String, entry: Entry): Boolean {
        val check = entry.check
        if (check == null) {
            context.logger.warning("Check '$name' has no type and counts as failed")
            return false
        }
        return try {
            check.matches(context)
        } catch (error: RuntimeException) {
            context.logger.warning("Check '$name' could not be evaluated: ${error.message}")
            false
        }
    }

    private companion object {
        /** Name given to the entry of a requirement built from a single [Check]. */
        @Deprecated("A single check needs no name; this is an internal marker.")
        public const val SINGLE: String = "check"
    }
}

/*
 * Describes a command argument: its kind, inclusive numeric bounds held as Double, and the literal
 * values for choices. The constructor is private, so every instance comes from the companion's two
 * constants or its factories. Integer and long bounds are widened to Double when they are stored.
 */
package org.evmero.pnlibrary.api.commands

import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * Describes an argument: its kind, optional numeric bounds and, for
 * [Kind.CHOICE], its literal values.
 */
class ArgumentSpec private constructor(
    val kind: Kind,
    val minimum: Double?,
    val maximum: Double?,
    choices: List<String>,
) {
    /**
     * The caller's list is copied, so changing that list later does not change the spec.
     */
    val choices: List<String> = choices.toList()

    /**
     * The kind decides which fields matter. INTEGER, LONG and DECIMAL carry bounds, CHOICE carries
     * choices, and the others have null bounds and an empty list.
     */
    enum class Kind { TEXT, INTEGER, LONG, DECIMAL, BOOLEAN, CHOICE }

    /**
     * Default bounds cover each type's full range. For decimal the lower bound is
     * -Double.MAX_VALUE, the most negative finite double.
     */
    companion object {
        /** A TEXT argument. */
        @JvmField
        val TEXT: ArgumentSpec = ArgumentSpec(Kind.TEXT, null, null, emptyList())

        /** A BOOLEAN argument. */
        @JvmField
        val BOOLEAN: ArgumentSpec = ArgumentSpec(Kind.BOOLEAN, null, null, emptyList())

        /** An integer argument with inclusive bounds. */
        @JvmStatic
        @JvmOverloads
        fun integer(minimum: Int = Int.MIN_VALUE, maximum: Int = Int.MAX_VALUE): ArgumentSpec =
            ArgumentSpec(Kind.INTEGER, minimum.toDouble(), maximum.toDouble(), emptyList())

        /** A whole-number argument with inclusive bounds. */
        @JvmStatic
        @JvmOverloads
        fun long(minimum: Long = Long.MIN_VALUE, maximum: Long = Long.MAX_VALUE): ArgumentSpec =
            ArgumentSpec(Kind.LONG, minimum.toDouble(), maximum.toDouble(), emptyList())

        /** A decimal argument with inclusive bounds. */
        @JvmStatic
        @JvmOverloads
        fun decimal(minimum: Double = -Double.MAX_VALUE, maximum: Double = Double.MAX_VALUE): ArgumentSpec =
            ArgumentSpec(Kind.DECIMAL, minimum, maximum, emptyList())

        /** A fixed set of choices in the supplied order. */
        @JvmStatic
        fun choice(choices: List<String>): ArgumentSpec =
            ArgumentSpec(Kind.CHOICE, null, null, choices)
    }
}

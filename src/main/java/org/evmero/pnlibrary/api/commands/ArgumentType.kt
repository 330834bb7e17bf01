/*
 * Turns a raw command token into a typed value, and a null result means the token is rejected.
 * Each type also reports an ArgumentSpec that describes it and a CommandError for bad input. Most
 * factories build their type through typed(), which wraps a parsing lambda and a fixed spec, and
 * the unbounded variants are shared instances. Range factories check their bounds once, then
 * reject parsed values outside the same closed range that the spec records. Player types pass the
 * token to a lookup function supplied by the caller.
 */
package org.evmero.pnlibrary.api.commands

import java.math.BigDecimal
import kotlin.jvm.JvmStatic
import org.evmero.pnlibrary.api.audiences.LibraryPlayer

/**
 * Only parse must be implemented. Any type still reports a spec (TEXT) and an error
 * (InvalidArgument) by default.
 */
interface ArgumentType<T : Any> {
    /** Describes this argument; TEXT unless overridden. */
    val spec: ArgumentSpec get() = ArgumentSpec.TEXT

    /**
     * Converts [value]. Null means that the argument is invalid.
     */
    fun parse(value: String): T?

    /** The error reported for an invalid value. */
    fun error(usage: String, argument: String, value: String): CommandError =
        InvalidArgument(usage, argument, value)

    companion object {
        /** Returns the unparsed string. */
        @JvmStatic
        fun string(): ArgumentType<String> = STRING

        /** Accepts a signed 32-bit integer. */
        @JvmStatic
        fun integer(): ArgumentType<Int> = INTEGER

        /** Accepts integers inside a closed range. */
        @JvmStatic
        fun integer(minimum: Int, maximum: Int): ArgumentType<Int> {
            // Bounds such as integer(10, 1) throw IllegalArgumentException before any type is
            // built. Equal bounds allow exactly one value.
            require(minimum <= maximum) { "minimum must not exceed maximum" }
            // With the range 1..10, "11" parses to 11 and takeIf turns it into null. "abc" already
            // fails in toIntOrNull.
            return typed(ArgumentSpec.integer(minimum, maximum)) { value ->
                value.toIntOrNull()?.takeIf { it in minimum..maximum }
            }
        }

        /** Accepts a signed 64-bit integer. */
        @JvmStatic
        fun long(): ArgumentType<Long> = LONG

        /** Accepts integers inside a closed range. */
        @JvmStatic
        fun long(minimum: Long, maximum: Long): ArgumentType<Long> {
            require(minimum <= maximum) { "minimum must not exceed maximum" }
            // Tokens that are out of range or not numeric both give null, the same way the integer
            // variant works.
            return typed(ArgumentSpec.long(minimum, maximum)) { value ->
                value.toLongOrNull()?.takeIf { it in minimum..maximum }
            }
        }

        /** Accepts an arbitrary-precision decimal. */
        @JvmStatic
        fun decimal(): ArgumentType<BigDecimal> = DECIMAL

        /** Accepts decimals inside a closed range. */
        @JvmStatic
        fun decimal(minimum: Double, maximum: Double): ArgumentType<BigDecimal> {
            require(minimum <= maximum) { "minimum must not exceed maximum" }
            // Only the range check uses Double. The value returned keeps full precision, so "2.50"
            // inside 0.0..5.0 yields a BigDecimal with scale 2.
            return typed(ArgumentSpec.decimal(minimum, maximum)) { value ->
                value.toBigDecimalOrNull()?.takeIf { it.toDouble() in minimum..maximum }
            }
        }

        /** Accepts 1/true/on/yes and 0/false/off/no forms. */
        @JvmStatic
        fun boolean(): ArgumentType<Boolean> = BOOLEAN

        /** Accepts the enum constant names, ignoring case. */
        @JvmStatic
        fun <E : Enum<E>> enumeration(type: Class<E>): ArgumentType<E> {
            // The spec lists the names in lowercase and in declaration order. Parsing ignores
            // case, so "RED" and "red" both resolve to the constant RED.
            val names = type.enumConstants.map { it.name.lowercase() }
            return typed(ArgumentSpec.choice(names)) { value ->
                type.enumConstants.firstOrNull { it.name.equals(value, ignoreCase = true) }
            }
        }

        /** Resolves a player through the given lookup. */
        @JvmStatic
        fun player(lookup: (String) -> LibraryPlayer?): ArgumentType<LibraryPlayer> =
            object : ArgumentType<LibraryPlayer> {
                // When the lookup returns null, the token counts as invalid.
                override fun parse(value: String): LibraryPlayer? = lookup(value)

                // A failed lookup is reported as PlayerNotFound instead of the default
                // InvalidArgument.
                override fun error(usage: String, argument: String, value: String): CommandError =
                    PlayerNotFound(usage, argument, value)
            }

        /** Accepts a complete token from a fixed list, ignoring case. */
        @JvmStatic
        fun choice(vararg values: String): ArgumentType<String> {
            // An empty list throws IllegalArgumentException.
            require(values.isNotEmpty()) { "choice needs at least one value" }
            val declared = values.toList()
            // The declared spelling is returned, not the user's, so choice("North") given "NORTH"
            // yields "North".
            return typed(ArgumentSpec.choice(declared)) { value ->
                declared.firstOrNull { it.equals(value, ignoreCase = true) }
            }
        }

        // Types built here keep the default error, InvalidArgument.
        private fun <T : Any> typed(described: ArgumentSpec, parser: (String) -> T?): ArgumentType<T> =
            object : ArgumentType<T> {
                override fun parse(value: String): T? = parser(value)

                // The getter returns the spec captured when the type was built.
                override val spec: ArgumentSpec get() = described
            }

        // Every token is accepted unchanged, and parse never returns null.
        private val STRING = typed(ArgumentSpec.TEXT) { it }

        // Only the token's format is checked. The spec still records the full Int range as its
        // bounds.
        private val INTEGER = typed(ArgumentSpec.integer()) { value -> value.toIntOrNull() }

        private val LONG = typed(ArgumentSpec.long()) { value -> value.toLongOrNull() }

        private val DECIMAL = typed(ArgumentSpec.decimal()) { value -> value.toBigDecimalOrNull() }

        // The token is lowercased first, so "TRUE" and "Yes" are accepted. Any other text gives
        // null.
        private val BOOLEAN = typed(ArgumentSpec.BOOLEAN) { value ->
            when (value.lowercase()) {
                "1", "true", "yes", "on" -> true
                "0", "false", "no", "off" -> false
                else -> null
            }
        }
    }
}

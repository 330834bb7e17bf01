/*
 * Gives a check what it evaluates against: the current player, a logger, expression reads and
 * lookups of named values and requirements. The name lookups return null when nothing matches, and
 * requirementNames yields an empty set unless an implementation overrides it.
 */
package org.evmero.pnlibrary.api.checks

import org.evmero.pnlibrary.api.audiences.LibraryPlayer
import org.evmero.pnlibrary.api.logging.PnLogger

/** Access to the current player and any custom value expressions. */
public interface CheckContext {
    public val player: LibraryPlayer
    public val logger: PnLogger

    /** The raw value produced by an expression. */
    public fun read(expression: String): Any?

    /** Reads an expression as text. */
    public fun textOf(expression: String): String

    /** A named value, or null when there is none. */
    public fun value(name: String): Any?

    /**
     * Looks up a named requirement.
     * Returns null when no such requirement exists.
     */
    public fun requirement(name: String): Requirement?

    /** Names of every requirement that can be looked up. */
    public fun requirementNames(): Set<String> = emptySet()
}

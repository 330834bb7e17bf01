/*
 * Defines a converter between one text format and Component. The batch and multi-line helpers all
 * go through the single-item deserialize and serialize methods.
 */
package org.evmero.pnlibrary.api.text

import net.kyori.adventure.text.Component

/** A format-specific parser and writer for Adventure [Component] values. */
interface ComponentSerializer {
    val type: ComponentSerializerType

    fun deserialize(input: String): Component

    fun serialize(component: Component): String

    /**
     * Results keep input order, and an exception from any one input ends the whole batch.
     */
    fun deserializeAll(inputs: Iterable<String>): List<Component> =
        inputs.map(::deserialize)

    fun serializeAll(components: Iterable<Component>): List<String> =
        components.map(::serialize)

    /**
     * Parses each line separately and joins the resulting components with [Component.newline].
     */
    fun deserializeLines(lines: Iterable<String>): Component =
        joinComponentLines(deserializeAll(lines))

    /**
     * Passes to the Iterable overload; with no arguments the result is Component.empty().
     */
    fun deserializeLines(vararg lines: String): Component =
        deserializeLines(lines.asList())
}

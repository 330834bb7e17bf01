/*
 * Hooks a type can plug into configuration reading: a whole serializer, a text parser, or a
 * rewriter that brings a map node into the form the decoder reads.
 */
package org.evmero.pnlibrary.api.config

/** Reads and writes values of [T]. */
interface ConfigSerializer<T> {
    fun deserialize(value: Any?, context: ConfigSerializationContext): T

    fun serialize(value: T, context: ConfigSerializationContext): Any?
}

/** Reads a value of [T] written as one line of text. */
interface ConfigTextParser<T> {
    fun parse(text: String, context: ConfigSerializationContext): T
}

/** Rewrites a map node at [path] before it is read. */
interface ConfigNodeRewriter {
    fun rewrite(node: Map<String, Any?>, path: String): Map<String, Any?>
}

/** A module's configuration files, handed in by the platform runtime through ModuleContext.configs. */
interface ConfigScope

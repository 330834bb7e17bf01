/*
 * As a fun interface, a formatter can be a lambda taking the value, arguments and request.
 */
package org.evmero.pnlibrary.api.placeholders

/** Formats a resolved placeholder value. */
public fun interface PlaceholderFormatter<T : Any> {
    public fun format(value: T, arguments: List<String>, request: PlaceholderRequest): String
}

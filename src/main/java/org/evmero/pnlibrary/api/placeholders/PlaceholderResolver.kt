/*
 * A fun interface whose resolve may return null, so a lambda can serve as a resolver.
 */
package org.evmero.pnlibrary.api.placeholders

/** Resolves a typed placeholder for one request. */
public fun interface PlaceholderResolver<T : Any> {
    public fun resolve(request: PlaceholderRequest): T?
}

/*
 * Inline extensions on PlaceholderService take the Class argument from the reified type and
 * forward it to the service's Class-taking register and formatter overloads.
 */
package org.evmero.pnlibrary.api.placeholders

/** Registers a typed placeholder using the reified type. */
public inline fun <reified T : Any> PlaceholderService.register(
    name: String,
    noinline configure: (PlaceholderBuilder<T>) -> Unit,
): PlaceholderRegistration<T> = register(name, T::class.java) { configure(it) }

/** Registers a formatter for values of the reified type. */
public inline fun <reified T : Any> PlaceholderService.formatter(name: String, formatter: PlaceholderFormatter<T>) {
    formatter(name, T::class.java, formatter)
}

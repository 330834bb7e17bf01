/*
 * Declares where detection gets its candidate layouts, with two implementations. The shared
 * builtIn instance always returns KeyboardLayout.builtIn and throws on register. By contrast,
 * create() returns a new writable registry on each call, so registrations never reach the shared
 * instance or other registries.
 */
package org.evmero.pnlibrary.localization.layout

/**
 * The layouts detection is run against.
 *
 * Further layouts are added with [KeyboardLayouts.register]. Registering after [close] is an error
 * rather than a no-op.
 */
public interface KeyboardLayouts : AutoCloseable {

	/**
	 * Adds a layout to the candidates, returning a lease that removes it again.
	 *
	 * Registering the same [KeyboardLayout.id] twice is an error, and a rejected layout is not
	 * registered at all.
	 */
	public fun register(layout: KeyboardLayout): AutoCloseable

	/** All layouts currently available for detection. */
	public fun all(): List<KeyboardLayout>

	public override fun close()

	public companion object {

		/** A read-only set of [KeyboardLayout.builtIn]. */
		@JvmField
		public val builtIn: KeyboardLayouts =
			object : KeyboardLayouts {
				override fun all(): List<KeyboardLayout> = KeyboardLayout.builtIn

				override fun register(layout: KeyboardLayout): AutoCloseable {
					throw UnsupportedOperationException("The built-in layouts are read-only; create a registry with KeyboardLayouts.create()")
				}

				// Does nothing, so closing the shared instance leaves it usable for everyone else.
				override fun close() {
				}
			}

		/** A registry the library's own layouts seed, and which can be expanded and shut down again. */
		@JvmStatic
		public fun create(): KeyboardLayouts = KeyboardLayoutRegistry()

	}

}

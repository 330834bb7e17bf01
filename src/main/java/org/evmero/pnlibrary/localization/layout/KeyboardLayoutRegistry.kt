/*
 * Keeps a writable set of detection layouts that starts as the built-in list. Writes run under one
 * lock and swap in a new list, while all() returns the current list without locking. Each register
 * hands back a lease whose first close removes that exact instance.
 */
package org.evmero.pnlibrary.localization.layout

import java.util.concurrent.atomic.AtomicBoolean

/**
 * The library's own registry, seeded with [KeyboardLayout.builtIn].
 *
 * The list is held behind a volatile reference that a write replaces wholesale instead of mutating
 * in place, so a reader always sees one complete list. The lock serialises the writes against one
 * another and against [close]; registering after [close] fails.
 */
internal class KeyboardLayoutRegistry : KeyboardLayouts {

	private val lock = Any()

	@Volatile
	private var layouts: List<KeyboardLayout> = KeyboardLayout.builtIn

	/**
	 * Read and written only inside synchronized(lock), so it needs no volatile.
	 */
	private var closed = false

	override fun all(): List<KeyboardLayout> = layouts

	override fun register(layout: KeyboardLayout): AutoCloseable {
		synchronized(lock) {
			check(!closed) { "Keyboard layouts are closed" }
			require(layouts.none { it.id == layout.id }) {
				"Keyboard layout '${layout.id}' is already registered"
			}
			layouts = layouts + layout
		}
		val done = AtomicBoolean()
		return AutoCloseable {
			// compareAndSet lets only the first close of a lease remove the layout; later closes
			// do nothing.
			if (done.compareAndSet(false, true)) {
				synchronized(lock) { layouts = layouts.filter { it !== layout } }
			}
		}
	}

	override fun close() {
		synchronized(lock) {
			closed = true
			layouts = KeyboardLayout.builtIn
		}
	}

}

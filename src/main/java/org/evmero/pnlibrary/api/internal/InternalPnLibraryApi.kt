/*
 * Opt-in marker for declarations that only the library itself may use; the build opts in for the
 * library's own sources.
 */
package org.evmero.pnlibrary.api.internal

/** Marks library internals; other call sites must opt in. */
@RequiresOptIn(level = RequiresOptIn.Level.ERROR, message = "Internal pnLibrary API.")
@Retention(AnnotationRetention.BINARY)
public annotation class InternalPnLibraryApi

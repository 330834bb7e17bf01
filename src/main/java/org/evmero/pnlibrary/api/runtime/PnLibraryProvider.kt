/*
 * Keeps one process-wide library instance: install sets it, get and getOrNull read it, and clear
 * removes it only when given that same instance.
 */
package org.evmero.pnlibrary.api.runtime

public object PnLibraryProvider {
    /**
     * Volatile lets the unsynchronized getters see writes made under the lock.
     */
    @Volatile
    private var instance: PnLibrary? = null

    @JvmStatic
    public fun get(): PnLibrary =
        checkNotNull(instance) { "The pnLibrary runtime is not loaded; declare pnLibrary as a platform dependency" }

    @JvmStatic
    public fun getOrNull(): PnLibrary? = instance

    @JvmStatic
    @Synchronized
    public fun install(library: PnLibrary) {
        // Installing the same object again passes; a different object fails.
        check(instance == null || instance === library) { "A pnLibrary runtime is already installed" }
        instance = library
    }

    @JvmStatic
    @Synchronized
    public fun clear(library: PnLibrary) {
        if (instance === library) {
            instance = null
        }
    }
}

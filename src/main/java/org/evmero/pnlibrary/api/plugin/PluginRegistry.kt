/*
 * Maps each platform owner object to one PluginRegistration: register creates an entry, get looks
 * it up, require builds on get, and unregister and close tear entries down along with their
 * modules.
 */
package org.evmero.pnlibrary.api.plugin

/**
 * Registry of plugin owners registered inside pnLibrary.
 */
interface PluginRegistry : AutoCloseable {

    /**
     * Registers a platform plugin owner.
     */
    fun register(owner: Any): PluginRegistration

    /**
     * Returns a registered plugin owner.
     */
    fun get(owner: Any): PluginRegistration?

    /**
     * Returns a registered plugin owner or fails when the owner is absent.
     */
    fun require(owner: Any): PluginRegistration {
        // A missing owner causes IllegalStateException naming the owner's runtime class from
        // javaClass.
        return checkNotNull(get(owner)) {
            "Platform plugin ${owner.javaClass.name} is not registered in pnLibrary"
        }
    }

    /**
     * Unregisters a plugin owner and closes all owned modules.
     */
    fun unregister(owner: Any)

    /**
     * Returns all currently registered plugin owners.
     */
    fun all(): List<PluginRegistration>

    /**
     * Closes every registered plugin owner.
     */
    override fun close()
}

/*
 * Handle exposing a registration's owner, typed key, enabled state and external publications, with
 * calls to toggle it and clear its cache.
 */
package org.evmero.pnlibrary.api.placeholders

import org.evmero.pnlibrary.api.plugin.PluginId

/** Handle for a registered placeholder. */
public interface PlaceholderRegistration<T : Any> : AutoCloseable {
    public val owner: PluginId
    public val key: PlaceholderKey<T>
    public val isEnabled: Boolean
    /**
     * Implementations that don't override this always report false.
     */
    public val isClosed: Boolean get() = false
    public val publications: List<ExternalPlaceholderRegistration>
    public fun enable()
    public fun disable()
    public fun invalidateCache()
}

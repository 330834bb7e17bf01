/*
 * One declared dependency of a plugin: either a managed product or an external plugin. managed
 * and external give the entry as its own kind, or null when it is the other kind.
 */
package org.evmero.pnlibrary.api.dependencies

sealed interface PluginDependency {
    val required: Boolean
    val downloadPolicy: DownloadPolicy

    val managed: ManagedProductDependency? get() = this as? ManagedProductDependency

    val external: ExternalPluginDependency? get() = this as? ExternalPluginDependency
}

/*
 * Lists the cache scopes that ComponentCachePolicy can pick from; PLUGIN is its default.
 */
package org.evmero.pnlibrary.api.text

enum class ComponentCacheScope {
    NONE,
    PLUGIN,
    GLOBAL
}

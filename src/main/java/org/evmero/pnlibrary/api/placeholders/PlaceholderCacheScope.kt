/*
 * Five cache scopes for placeholder requests, declared NONE, GLOBAL, PLUGIN, PLAYER, ARGUMENTS.
 */
package org.evmero.pnlibrary.api.placeholders

/** Scope used when a placeholder request is cached. */
public enum class PlaceholderCacheScope {
    NONE,
    GLOBAL,
    PLUGIN,
    PLAYER,
    ARGUMENTS,
}

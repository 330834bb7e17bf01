/*
 * Reified shortcuts that pass the type argument's Java class to the class-based subscribe
 * overloads, using priority 0 and ignoreDenied false by default.
 */
package org.evmero.pnlibrary.api.events

import org.evmero.pnlibrary.api.plugin.PluginId

public inline fun <reified E : Event> EventScope.subscribe(
    priority: Int = 0,
    ignoreDenied: Boolean = false,
    noinline listener: (E) -> Unit,
): EventSubscription = subscribe(
    E::class.java,
    priority,
    ignoreDenied,
    listener,
)

/**
 * Same as the scope variant, but the owning plugin is named explicitly.
 */
public inline fun <reified E : Event> EventService.subscribe(
    pluginId: PluginId,
    priority: Int = 0,
    ignoreDenied: Boolean = false,
    noinline listener: (E) -> Unit,
): EventSubscription = subscribe(
    pluginId,
    E::class.java,
    priority,
    ignoreDenied,
    listener,
)

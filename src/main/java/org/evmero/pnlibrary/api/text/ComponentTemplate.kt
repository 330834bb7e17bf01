/*
 * Collects values and a player through chained calls, then renders a Component asynchronously;
 * render blocks the calling thread until that render finishes.
 */
package org.evmero.pnlibrary.api.text

import java.util.UUID
import java.util.concurrent.CompletionStage

import net.kyori.adventure.text.Component

interface ComponentTemplate {
    fun value(name: String, value: Any?): ComponentTemplate

    fun player(playerId: UUID): ComponentTemplate

    fun renderAsync(): CompletionStage<Component>

    /** Blocks until [renderAsync] completes. */
    fun render(): Component = renderAsync().toCompletableFuture().join()
}

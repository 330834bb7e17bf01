/*
 * What an action runs against, handed in by the platform runtime: everything a check sees, plus
 * audiences, text rendering and control of the running chain.
 */
package org.evmero.pnlibrary.api.actions

import java.time.Duration
import net.kyori.adventure.text.Component
import org.evmero.pnlibrary.api.audiences.LibraryAudience
import org.evmero.pnlibrary.api.checks.CheckContext
import org.evmero.pnlibrary.api.text.ComponentSerializerType

interface ActionContext : CheckContext {
    /** The audience [target] names for this run. */
    fun target(target: ActionTarget): LibraryAudience

    /** Renders [text] with the given serializer, or the platform's default when null. */
    fun component(text: String, serializerType: ComponentSerializerType?): Component

    /** Runs [actions] in order, until one of them stops the chain. */
    fun execute(actions: List<Action>)

    /** Runs [actions] in this context once [delay] has passed. */
    fun schedule(delay: Duration, actions: List<Action>)

    /** Stops every action that would follow in the chain. */
    fun stop()

    /** Runs the action template registered under [name]. */
    fun runTemplate(name: String)
}

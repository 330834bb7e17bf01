/*
 * Provides the line-joining helper behind ComponentSerializer.deserializeLines.
 */
package org.evmero.pnlibrary.api.text

import net.kyori.adventure.text.Component

internal fun joinComponentLines(lines: Iterable<Component>): Component {
    val iterator = lines.iterator()
    if (!iterator.hasNext()) {
        return Component.empty()
    }

    // A newline goes only between components: [a, b] becomes a, newline, b.
    var result = iterator.next()
    while (iterator.hasNext()) {
        result = result.append(Component.newline()).append(iterator.next())
    }
    return result
}

/** A module's component tools, handed in by the platform runtime through ModuleContext.components. */
interface ComponentService

/*
 * A module's logger, handed in by the platform runtime.
 */
package org.evmero.pnlibrary.api.logging

public interface PnLogger {
    public fun info(message: String)

    public fun warning(message: String)
}

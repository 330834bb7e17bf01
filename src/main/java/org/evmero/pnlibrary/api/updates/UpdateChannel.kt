/*
 * Release channels an update snapshot can follow.
 */
package org.evmero.pnlibrary.api.updates

public enum class UpdateChannel {
    STABLE,
    BETA,
    DEVELOPMENT,
}

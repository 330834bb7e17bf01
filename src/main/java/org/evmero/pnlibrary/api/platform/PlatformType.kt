/*
 * Server platform families; UNIVERSAL marks an artifact that runs on every one of them.
 */
package org.evmero.pnlibrary.api.platform

enum class PlatformType {
    PAPER,
    FOLIA,
    SPIGOT,
    VELOCITY,
    UNIVERSAL,
}

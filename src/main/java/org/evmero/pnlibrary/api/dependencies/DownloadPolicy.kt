/*
 * Lists the modes that dependency management can run in.
 */
package org.evmero.pnlibrary.api.dependencies

/**
 * Describes how dependency management may act.
 */
enum class DownloadPolicy {
    MANUAL,

    AUTOMATIC,

    FORCED,
}

/*
 * Immutable state of one download, identified by key, with an optional message.
 */
package org.evmero.pnlibrary.api.downloads

public data class DownloadSnapshot(
    val key: String,
    val state: DownloadState,
    val message: String? = null,
)

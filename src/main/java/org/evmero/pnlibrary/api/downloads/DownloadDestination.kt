/*
 * The two places a download may be written: the data folder or the cache.
 */
package org.evmero.pnlibrary.api.downloads

public enum class DownloadDestination {
    DATA_FOLDER,
    CACHE,
}

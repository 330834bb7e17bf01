/*
 * States a download snapshot can report, including staging, blocking, failure and closure.
 */
package org.evmero.pnlibrary.api.downloads

public enum class DownloadState {
    DECLARED,
    CURRENT,
    DOWNLOADING,
    STAGED,
    BLOCKED,
    FAILED,
    CLOSED,
}

/*
 * Handle for registered downloads: trigger them, read per-key snapshots, then close it; isClosed
 * stays false unless overridden.
 */
package org.evmero.pnlibrary.api.downloads

import java.util.concurrent.CompletionStage

public interface DownloadRegistration : AutoCloseable {
    public fun downloadNow(): CompletionStage<List<DownloadSnapshot>>

    public fun snapshots(): List<DownloadSnapshot>

    public val isClosed: Boolean
        get() = false

    public override fun close()
}

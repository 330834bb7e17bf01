/*
 * One file to download: an HTTPS source, where it goes and under which name, and optionally the
 * size and SHA-256 it must have. The builder collects the values and build checks them.
 */
package org.evmero.pnlibrary.api.downloads

import java.net.URI
import org.evmero.pnlibrary.api.internal.isHttps
import org.evmero.pnlibrary.api.updates.requirePositiveSize
import org.evmero.pnlibrary.api.updates.requireSha256

public class FileDownload private constructor(
    public val key: String,
    public val uri: URI,
    public val fileName: String,
    public val destination: DownloadDestination,
    public val size: Long?,
    public val sha256: String?,
) {
    public class Builder internal constructor(private val id: String) {
        private var url: String? = null
        private var fileName: String? = null
        private var destination = DownloadDestination.DATA_FOLDER
        private var size: Long? = null
        private var sha256: String? = null

        public fun url(value: String): Builder = apply { url = value }

        /** The name to save under; the last segment of the URL path when not set. */
        public fun fileName(value: String): Builder = apply { fileName = value }

        public fun destination(value: DownloadDestination): Builder = apply { destination = value }

        public fun size(value: Long): Builder = apply { size = value }

        public fun sha256(value: String): Builder = apply { sha256 = value }

        internal fun build(): FileDownload {
            val key = id.trim()
            require(KEY.matches(key)) { "Download id must match ${KEY.pattern}" }
            val uri = URI.create(requireNotNull(url) { "Download '$key' needs a URL" })
            require(uri.isHttps) { "Download '$key' must use HTTPS" }
            val name = fileName ?: uri.path.orEmpty().substringAfterLast('/')
            require(FILE.matches(name)) { "Unsafe download file name: $name" }
            requirePositiveSize(size, "Download")
            requireSha256(sha256, "Download")
            return FileDownload(key, uri, name, destination, size, sha256)
        }
    }

    private companion object {
        private val KEY = Regex("[A-Za-z0-9][A-Za-z0-9_.-]{0,63}")
        private val FILE = Regex("[A-Za-z0-9][A-Za-z0-9._-]*")
    }
}

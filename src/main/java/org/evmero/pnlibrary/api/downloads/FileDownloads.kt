/*
 * Collects file download entries through a fluent builder and freezes them into an immutable
 * specification with an optional data directory. Each file call configures, builds and adds one
 * entry, and build requires at least one entry.
 */
package org.evmero.pnlibrary.api.downloads

import java.nio.file.Path
import java.util.Collections
import java.util.function.Consumer

/**
 * Download specification.
 */
public class FileDownloads private constructor(builder: Builder) {
    public companion object {
        @JvmStatic
        public fun builder(): Builder = Builder()
    }

    /**
     * Resolved to an absolute, normalized path when the specification is built, so a relative
     * value depends on the working directory at that moment.
     */
    public val dataDirectory: Path? = builder.dataDirectory?.toAbsolutePath()?.normalize()

    /**
     * The list is copied, so later calls on the same builder leave this specification unchanged.
     */
    public val files: List<FileDownload> = Collections.unmodifiableList(builder.files.toList())

    /**
     * Builder for [FileDownloads].
     */
    public class Builder {
        internal var dataDirectory: Path? = null
        internal val files: MutableList<FileDownload> = ArrayList()

        public fun dataDirectory(value: Path): Builder = apply {
            dataDirectory = value
        }

        public fun file(id: String, configure: Consumer<FileDownload.Builder>): Builder = apply {
            val fileBuilder = FileDownload.Builder(id)
            configure.accept(fileBuilder)
            val built = fileBuilder.build()
            // The check uses the built entry's key, not the raw id, and ignores case, so "A" and
            // "a" collide.
            require(files.none { it.key.equals(built.key, ignoreCase = true) }) {
                "Duplicate file download: ${built.key}"
            }
            files += built
        }

        public fun build(): FileDownloads {
            require(files.isNotEmpty()) { "At least one file download is required" }
            return FileDownloads(this)
        }
    }
}

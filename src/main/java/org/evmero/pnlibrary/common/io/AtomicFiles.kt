/*
 * Replaces files so readers see either the old content or the complete new content: data goes to a
 * temporary file in the target's directory, is optionally forced to disk, and is then moved over
 * the target. move tries an atomic rename first and falls back to a plain move when the file
 * system cannot do one.
 */
package org.evmero.pnlibrary.common.io

import java.nio.channels.FileChannel
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.FileAlreadyExistsException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.nio.file.StandardOpenOption

object AtomicFiles {
    @JvmStatic
    @JvmOverloads
    fun move(source: Path, target: Path, replaceExisting: Boolean = true) {
        // Checks without following links, so even a dangling symlink at target counts as existing.
        if (!replaceExisting && Files.exists(target, LinkOption.NOFOLLOW_LINKS)) {
            throw FileAlreadyExistsException(target.toString())
        }
        val options = if (replaceExisting) arrayOf(StandardCopyOption.REPLACE_EXISTING) else emptyArray<StandardCopyOption>()
        try {
            Files.move(source, target, StandardCopyOption.ATOMIC_MOVE, *options)
        } catch (e: AtomicMoveNotSupportedException) {
            // This fallback is not atomic, so a reader may briefly see the target missing or
            // partly replaced.
            Files.move(source, target, *options)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun write(target: Path, bytes: ByteArray, durable: Boolean = false) {
        write(target, durable) { temporary -> Files.write(temporary, bytes) }
    }

    /** Fills a temporary file next to [target] and then moves it into place. */
    @JvmStatic
    @JvmOverloads
    fun write(target: Path, durable: Boolean = false, fill: (Path) -> Unit) {
        // Made absolute so a bare file name still has a parent directory.
        val parent = target.toAbsolutePath().parent
        Files.createDirectories(parent)
        // Kept beside the target so the rename stays within one file system.
        val temporary = Files.createTempFile(parent, target.fileName.toString(), ".tmp")
        try {
            fill(temporary)
            if (durable) FileChannel.open(temporary, StandardOpenOption.WRITE).use { it.force(true) }
            move(temporary, target)
        } finally {
            // After a successful move the temporary file is gone, so this only clears leftovers
            // when fill or move threw.
            Files.deleteIfExists(temporary)
        }
    }
}

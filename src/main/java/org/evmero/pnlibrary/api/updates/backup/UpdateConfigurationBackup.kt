/*
 * Validates configuration file paths against a root directory during construction. Each path is
 * normalized, checked to be relative and wildcard-free, and stored in normalized form. The whole
 * list is then checked for size and duplicates.
 */
package org.evmero.pnlibrary.api.updates.backup

import java.nio.file.Path
import java.nio.file.Paths
import java.util.Collections

/**
 * Controlled backup of explicit component configuration files.
 *
 * Wildcards and traversal are intentionally forbidden: only listed relative
 * files below the component data directory can be backed up.
 */
class UpdateConfigurationBackup(
    root: Path,
    files: List<String>
) {
    val root: Path = root.toAbsolutePath().normalize()

    val files: List<String> = Collections.unmodifiableList(files.map { file ->
        val normalized = Paths.get(file).normalize()
        // Normalizing first means "a/../b" is judged as "b". "a/.." becomes empty and is rejected,
        // as is any path whose first element is "..".
        require(file.isNotBlank() && !normalized.isAbsolute && normalized.root == null && normalized.toString().isNotEmpty() && normalized.toString() != "." && !normalized.startsWith("..")) { "Configuration paths must stay relative to the component data directory" }
        require(file.none { it == '*' || it == '?' || it.isISOControl() }) { "Configuration paths must be explicit file names" }
        // The normalized form is stored, so "./a.txt" becomes "a.txt".
        normalized.toString()
    })

    init {
        require(this.files.isNotEmpty() && this.files.size <= 100) { "Configuration backup must declare between 1 and 100 files" }
        // Compares normalized paths, so "a.txt" and "./a.txt" count as duplicates.
        require(this.files.map(Paths::get).distinct().size == this.files.size) { "Duplicate configuration paths" }
    }
}

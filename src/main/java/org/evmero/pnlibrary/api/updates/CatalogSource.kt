/*
 * Records where the release catalog lives on GitHub and builds three URLs to its releases.json:
 * raw, Contents API and CDN. The init block checks every field when the object is built, so the
 * URL getters only fill the values into their templates. Equality and hashing use all five
 * constructor values.
 */
package org.evmero.pnlibrary.api.updates

import java.util.Arrays

import kotlin.text.Regex

/**
 * GitHub repository location of the PNLibrary release catalog.
 *
 * [rawUrl], [apiUrl], and [cdnUrl] point at the catalog's releases.json file.
 */
class CatalogSource @JvmOverloads constructor(
    val owner: String,
    val repository: String,
    val branch: String = DEFAULT_BRANCH,
    val path: String = DEFAULT_PATH,
    val refType: RefType = RefType.BRANCH
) {
    init {
        require(REPOSITORY_PART.matches(owner) && REPOSITORY_PART.matches(repository)) {
            "Invalid GitHub repository: $owner/$repository"
        }
        // NAME allows dots and slashes, so these extra checks reject ".." and a leading or
        // trailing slash. For example, "release/v1" passes, while "/main" and "a/../b" fail.
        require(NAME.matches(branch) && ".." !in branch &&
            !branch.startsWith("/") && !branch.endsWith("/")) {
            "Invalid branch name: $branch"
        }
        // Only a COMMIT ref must be 7 to 40 hex digits, such as "a1b2c3d"; BRANCH and TAG refs
        // skip this check.
        require(refType != RefType.COMMIT || COMMIT.matches(branch)) {
            "Invalid commit hash: $branch"
        }
        require(NAME.matches(path) && ".." !in path &&
            !path.startsWith("/") && !path.endsWith("/")) {
            "Invalid catalog path: $path"
        }
    }

    /** Raw GitHub URL to the release catalog. */
    val rawUrl: String get() =
        "https://raw.githubusercontent.com/$owner/$repository/${refType.rawPrefix}$branch/$path/$FILE"

    /** GitHub Contents API URL of the release catalog. */
    val apiUrl: String get() =
        "https://api.github.com/repos/$owner/$repository/contents/$path/$FILE?ref=$branch"

    /** jsDelivr CDN URL of the release catalog. */
    val cdnUrl: String get() =
        "https://cdn.jsdelivr.net/gh/$owner/$repository@$branch/$path/$FILE"

    override fun toString() = "$owner/$repository@$branch:$path"
    override fun equals(other: Any?) = other is CatalogSource &&
        owner == other.owner && repository == other.repository && branch == other.branch &&
        path == other.path && refType == other.refType
    override fun hashCode() = Arrays.hashCode(arrayOf<Any>(owner, repository, branch, path, refType))

    /**
     * rawPrefix is used only by rawUrl. COMMIT has an empty prefix, so its raw URL holds the bare
     * hash, while apiUrl and cdnUrl always use the bare ref.
     */
    enum class RefType(internal val rawPrefix: String) {
        BRANCH("refs/heads/"),
        TAG("refs/tags/"),
        COMMIT("")
    }

    companion object {
        const val DEFAULT_BRANCH = "main"
        const val DEFAULT_PATH = ".pnlibrary"
        private const val FILE = "releases.json"
        private val REPOSITORY_PART = Regex("[A-Za-z0-9_.-]+")
        private val NAME = Regex("[A-Za-z0-9_./-]+")
        private val COMMIT = Regex("[0-9a-fA-F]{7,40}")
    }
}

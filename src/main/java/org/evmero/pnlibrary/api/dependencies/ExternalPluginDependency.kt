/*
 * A dependency on a plugin that is not released through the library, described by its name, a
 * version constraint and where it can be had. The builder checks each value as it is set.
 */
package org.evmero.pnlibrary.api.dependencies

import java.net.URI
import org.evmero.pnlibrary.api.internal.isHttps
import org.evmero.pnlibrary.api.version.SemanticVersion

class ExternalPluginDependency private constructor(builder: Builder) : PluginDependency {
    val plugin: String = builder.plugin
    val constraint: VersionConstraint = VersionConstraint(builder.minimum, builder.maximumInclusive, builder.maximumExclusive)
    val downloadPage: URI? = builder.downloadPage
    val artifact: ExternalArtifact? = builder.artifact
    override val required: Boolean = builder.required
    val verifyPluginId: Boolean = builder.verifyPluginId
    val verifyVersion: Boolean = builder.verifyVersion
    override val downloadPolicy: DownloadPolicy = builder.downloadPolicy

    class Builder internal constructor(internal val plugin: String, minimum: String) {
        internal val minimum = SemanticVersion.parse(minimum)
        internal var maximumInclusive: SemanticVersion? = null
        internal var maximumExclusive: SemanticVersion? = null
        internal var downloadPage: URI? = null
        internal var artifact: ExternalArtifact? = null
        internal var required = true
        internal var verifyPluginId = true
        internal var verifyVersion = true
        internal var downloadPolicy = DownloadPolicy.MANUAL

        init {
            require(plugin.isNotBlank()) { "External plugin name must not be blank" }
        }

        fun maximumVersion(value: String): Builder = apply { maximumInclusive = SemanticVersion.parse(value) }

        fun maximumVersionExclusive(value: String): Builder = apply { maximumExclusive = SemanticVersion.parse(value) }

        fun downloadPage(url: String): Builder = apply {
            val uri = URI.create(url)
            require(uri.isHttps) { "Download page must be an HTTPS URL" }
            downloadPage = uri
        }

        /** A direct artifact whose size and SHA-256 are checked after download. */
        fun artifact(url: String, size: Long, sha256: String): Builder = apply {
            artifact = ExternalArtifact(URI.create(url), size, sha256)
        }

        /** A direct artifact without a size or digest to check. */
        fun url(value: String): Builder = apply { artifact = ExternalArtifact(URI.create(value), null, null) }

        fun required(value: Boolean): Builder = apply { required = value }

        fun verifyPluginId(value: Boolean): Builder = apply { verifyPluginId = value }

        fun verifyVersion(value: Boolean): Builder = apply { verifyVersion = value }

        fun downloadPolicy(value: DownloadPolicy): Builder = apply { downloadPolicy = value }

        /** true is the same as downloadPolicy(AUTOMATIC), false as MANUAL. */
        fun automaticDownload(value: Boolean): Builder =
            downloadPolicy(if (value) DownloadPolicy.AUTOMATIC else DownloadPolicy.MANUAL)

        /** true is the same as downloadPolicy(FORCED), false as MANUAL. */
        fun forceAutomaticDownload(value: Boolean): Builder =
            downloadPolicy(if (value) DownloadPolicy.FORCED else DownloadPolicy.MANUAL)

        fun build(): ExternalPluginDependency = ExternalPluginDependency(this)
    }

    companion object {
        @JvmStatic
        fun builder(plugin: String, minimumVersion: String): Builder = Builder(plugin, minimumVersion)
    }
}

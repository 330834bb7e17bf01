/*
 * Collects plugin dependencies into a list through two nested builders. `product` and `plugin`
 * each create a nested builder, hand it to the caller's `Consumer`, build the result, reject
 * duplicates and only then append. `ProductBuilder` stores its settings directly and checks the
 * required ones when it builds. `ExternalBuilder` instead records each setting as a deferred step
 * and replays the steps, in call order, onto `ExternalPluginDependency.builder`. `build` returns a
 * snapshot, so the builder can keep being used afterwards.
 */
package org.evmero.pnlibrary.api.dependencies

import java.util.ArrayList
import java.util.Collections
import java.util.function.Consumer
import org.evmero.pnlibrary.api.updates.ProductId
import org.evmero.pnlibrary.api.version.SemanticVersion

/** Fluent builder for a list of plugin dependencies. */
class DependencyBuilder {
    private val dependencies = mutableListOf<PluginDependency>()

    /** Adds a managed PNLibrary product dependency. */
    fun product(
        id: String,
        configure: Consumer<ProductBuilder>,
    ): DependencyBuilder {
        // The builder is built before the duplicate check runs, so a missing required setting
        // fails first, and a failing call leaves the list unchanged.
        val builder = ProductBuilder(ProductId.of(id))
        configure.accept(builder)
        val dependency = builder.build()
        // Only entries with a managed part can match, because any other entry yields null, which
        // never equals the non-null product id.
        require(dependencies.none { it.managed?.product == dependency.product }) {
            "Duplicate product dependency: ${dependency.product}"
        }
        dependencies += dependency
        return this
    }

    /** Adds an external plugin dependency. */
    fun plugin(
        name: String,
        configure: Consumer<ExternalBuilder>,
    ): DependencyBuilder {
        val builder = ExternalBuilder(name)
        configure.accept(builder)
        val dependency = builder.build()
        // Names are compared ignoring case, so adding "vault" after "Vault" throws.
        require(dependencies.none { it.external?.plugin.equals(dependency.plugin, ignoreCase = true) }) {
            "Duplicate plugin dependency: ${dependency.plugin}"
        }
        dependencies += dependency
        return this
    }

    /** Shortcut for an external plugin dependency with a minimum version. */
    fun plugin(
        name: String,
        minimumVersion: String,
        configure: Consumer<ExternalBuilder>,
    ): DependencyBuilder =
        plugin(name) { builder ->
            builder.minimumVersion(minimumVersion)
            // The shortcut's minimum is applied before the caller's steps, so a `minimumVersion`
            // call inside `configure` replaces it.
            configure.accept(builder)
        }

    /**
     * The list is copied before it is wrapped, so dependencies added later do not show up in a
     * list that was already returned.
     */
    fun build(): List<PluginDependency> = Collections.unmodifiableList(ArrayList(dependencies))

    /** Fluent builder for a managed product dependency. */
    class ProductBuilder internal constructor(
        private val id: ProductId,
    ) {
        // Each field stays null until its setter is called; the minimum, owner and repository name
        // must be set before `build`.
        private var minimum: SemanticVersion? = null
        private var maximumInclusive: SemanticVersion? = null
        private var maximumExclusive: SemanticVersion? = null
        private var repositoryOwner: String? = null
        private var repositoryName: String? = null
        // Product dependencies are required and manual unless the caller says otherwise.
        private var required = true
        private var policy = DownloadPolicy.MANUAL

        fun minimumVersion(value: String): ProductBuilder =
            also {
                // Parsing happens right away, so a malformed version throws at call time rather
                // than at build; calling again overwrites the earlier value.
                minimum = SemanticVersion.parse(value)
            }

        fun maximumVersion(value: String): ProductBuilder =
            also {
                maximumInclusive = SemanticVersion.parse(value)
            }

        // The inclusive and exclusive upper bounds are kept in separate fields and are both passed
        // on to `VersionConstraint`.
        fun maximumVersionExclusive(value: String): ProductBuilder =
            also {
                maximumExclusive = SemanticVersion.parse(value)
            }

        fun github(
            owner: String,
            repository: String,
        ): ProductBuilder =
            also {
                repositoryOwner = owner
                repositoryName = repository
            }

        fun required(value: Boolean): ProductBuilder = also { required = value }

        fun downloadPolicy(value: DownloadPolicy): ProductBuilder = also { policy = value }

        // `requireNotNull` throws `IllegalArgumentException` with the given message. Arguments are
        // evaluated in order, so a missing minimum is reported before a missing owner or
        // repository name.
        internal fun build(): ManagedProductDependency =
            ManagedProductDependency(
                product = id,
                constraint =
                    VersionConstraint(
                        minimum = requireNotNull(minimum) { "Minimum product version is required" },
                        maximumInclusive = maximumInclusive,
                        maximumExclusive = maximumExclusive,
                    ),
                repositoryOwner = requireNotNull(repositoryOwner) { "GitHub repository owner is required" },
                repositoryName = requireNotNull(repositoryName) { "GitHub repository name is required" },
                required = required,
                downloadPolicy = policy,
            )
    }

    /** Fluent builder for an external plugin dependency. */
    class ExternalBuilder internal constructor(
        private val name: String,
    ) {
        private var minimum: String? = null
        /**
         * The steps run only at build time, in the order the setters were called.
         */
        private val settings = mutableListOf<Consumer<ExternalPluginDependency.Builder>>()

        init {
            // A blank name fails when the builder is constructed, before the caller's `configure`
            // runs.
            require(name.isNotBlank()) { "External plugin name must not be blank" }
        }

        /**
         * The minimum is kept apart from the deferred steps because
         * `ExternalPluginDependency.builder` needs it as a constructor argument.
         */
        fun minimumVersion(value: String): ExternalBuilder {
            // The parse result is discarded. It only makes a malformed version fail here, while
            // the raw string is what gets stored.
            SemanticVersion.parse(value)
            minimum = value
            return this
        }

        fun maximumVersion(value: String): ExternalBuilder {
            // The version is checked now, but it is applied only when the steps are replayed.
            SemanticVersion.parse(value)
            return add { it.maximumVersion(value) }
        }

        fun maximumVersionExclusive(value: String): ExternalBuilder {
            SemanticVersion.parse(value)
            return add { it.maximumVersionExclusive(value) }
        }

        fun downloadPage(url: String): ExternalBuilder = add { it.downloadPage(url) }

        fun artifact(
            url: String,
            size: Long,
            sha256: String,
        ): ExternalBuilder = add { it.artifact(url, size, sha256) }

        fun url(value: String): ExternalBuilder = add { it.url(value) }

        fun required(value: Boolean): ExternalBuilder = add { it.required(value) }

        fun verifyPluginId(value: Boolean): ExternalBuilder = add { it.verifyPluginId(value) }

        fun verifyVersion(value: Boolean): ExternalBuilder = add { it.verifyVersion(value) }

        fun downloadPolicy(value: DownloadPolicy): ExternalBuilder = add { it.downloadPolicy(value) }

        fun automaticDownload(value: Boolean): ExternalBuilder = add { it.automaticDownload(value) }

        fun forceAutomaticDownload(value: Boolean): ExternalBuilder = add { it.forceAutomaticDownload(value) }

        private fun add(step: Consumer<ExternalPluginDependency.Builder>): ExternalBuilder =
            also {
                settings += step
            }

        internal fun build(): ExternalPluginDependency {
            val pluginBuilder =
                ExternalPluginDependency.builder(
                    name,
                    requireNotNull(minimum) { "Minimum plugin version is required" },
                )
            // Each recorded step runs against the fresh builder before it builds.
            settings.forEach { it.accept(pluginBuilder) }
            return pluginBuilder.build()
        }
    }
}

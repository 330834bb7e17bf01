/*
 * A dependency on a product released through a GitHub repository, within a version constraint.
 */
package org.evmero.pnlibrary.api.dependencies

import org.evmero.pnlibrary.api.updates.ProductId

data class ManagedProductDependency(
    val product: ProductId,
    val constraint: VersionConstraint,
    val repositoryOwner: String,
    val repositoryName: String,
    override val required: Boolean = true,
    override val downloadPolicy: DownloadPolicy = DownloadPolicy.MANUAL,
) : PluginDependency

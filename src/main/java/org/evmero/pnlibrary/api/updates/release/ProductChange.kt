package org.evmero.pnlibrary.api.updates.release

import org.evmero.pnlibrary.api.updates.ProductId
import org.evmero.pnlibrary.api.version.SemanticVersion

/** Version transition affecting a component. */
data class ProductChange(
    val product: ProductId,
    val from: SemanticVersion?,
    val to: SemanticVersion
)

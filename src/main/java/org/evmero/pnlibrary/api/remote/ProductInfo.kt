package org.evmero.pnlibrary.api.remote

/**
 * Product metadata.
 *
 * @property id product identifier.
 * @property name product name.
 * @property version product version.
 */
data class ProductInfo(
    val id: String,
    val name: String,
    val version: String
)

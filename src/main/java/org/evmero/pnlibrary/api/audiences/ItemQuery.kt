package org.evmero.pnlibrary.api.audiences

/** Cross-platform inventory predicate. */
data class ItemQuery(
    val material: String,
    val name: String? = null,
    val nameContains: String? = null,
    val loreContains: String? = null,
    val ignoreCase: Boolean = true,
)

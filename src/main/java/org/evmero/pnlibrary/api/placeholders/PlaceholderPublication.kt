package org.evmero.pnlibrary.api.placeholders

/** Publishes one internal placeholder into an external adapter namespace. */
public data class PlaceholderPublication(
    val adapterId: String,
    val namespace: String? = null,
    val name: String? = null,
)

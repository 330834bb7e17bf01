/*
 * Holds one text, its optional key, and whether it was localized.
 */
package org.evmero.pnlibrary.localization

data class Translation(
    val key: String?,
    val text: String,
    val localized: Boolean
)

/*
 * Holds fixed identifying metadata for the library as compile-time constants, which callers can
 * read without any runtime instance being installed.
 */
package org.evmero.pnlibrary.api.runtime

public object PnLibraryIdentity {
    public const val PRODUCT_ID: String = "pnlibrary"
    public const val NAME: String = "pnLibrary"
    public const val ORGANIZATION: String = "evmeRo"
    public const val DESCRIPTION: String = "Shared runtime and diagnostics for evmeRo plugins"
    public const val REPOSITORY: String = "evmeRo/pnLibrary"
    public const val REPOSITORY_URL: String = "https://repository.example/library"
    public const val SUPPORT_URL: String = "https://support.example/chat"
    public const val AUTHOR: String = "alexsmith, jordanlee"
    /**
     * This is a plain val because const allows only primitives and strings; it holds the entries
     * of AUTHOR as separate items.
     */
    public val AUTHORS: List<String> = listOf("alexsmith", "jordanlee")
    public const val VERSION: String = "0.0.1-dev.6"
}

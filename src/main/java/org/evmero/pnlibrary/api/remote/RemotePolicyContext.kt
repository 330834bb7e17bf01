/*
 * What a remote policy check is told about the product, platform and server, handed in by the
 * platform runtime.
 */
package org.evmero.pnlibrary.api.remote

interface RemotePolicyContext {
    val product: ProductInfo
    val platform: PlatformInfo
    val server: ServerInfo
    val values: Map<String, String>
}

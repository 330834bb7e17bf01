/*
 * The answer of a remote policy: allowed, or denied with an optional reason.
 */
package org.evmero.pnlibrary.api.remote

class RemotePolicyResult private constructor(val allowed: Boolean, val reason: String?) {
    companion object {
        private val ALLOWED = RemotePolicyResult(true, null)

        @JvmStatic
        fun allow(): RemotePolicyResult = ALLOWED

        @JvmStatic
        @JvmOverloads
        fun deny(reason: String? = null): RemotePolicyResult = RemotePolicyResult(false, reason)
    }
}

package org.evmero.pnlibrary.api.remote

/**
 * Developer-provided remote check.
 */
interface RemotePolicy {

    /**
     * Sends a request or calls a remote function and returns approval or denial.
     */
    @Throws(Exception::class)
    fun check(context: RemotePolicyContext): RemotePolicyResult
}

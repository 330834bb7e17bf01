package org.evmero.pnlibrary.api.remote

/**
 * Action applied when remote operation throws exception.
 */
enum class PolicyErrorAction {

    /**
     * Denies the operation immediately.
     */
    DENY,

    /**
     * Denies until the next successful remote check.
     */
    DENY_UNTIL_CHECKED,

    /**
     * Keeps the current runtime state after remote operation error.
     */
    KEEP_RUNNING
}

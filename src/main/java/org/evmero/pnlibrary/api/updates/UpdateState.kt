/*
 * Lists the values an UpdateSnapshot's state property can take.
 */
package org.evmero.pnlibrary.api.updates

public enum class UpdateState {
    UP_TO_DATE,
    UPDATE_AVAILABLE,
    UPDATE_STAGED,
    FROZEN,
    INCOMPATIBLE,
    BLOCKED,
    CHECKING,
    DOWNLOADING,
    FAILED,
    ROLLED_BACK,
}

/*
 * Mode stored on an Event by bindDispatch; isAsync returns true only for ASYNC.
 */
package org.evmero.pnlibrary.api.events

/**
 * Event dispatch mode.
 */
public enum class DispatchMode {
    SYNC,
    ASYNC,
}

package org.evmero.pnlibrary.api.events

/**
 * A marker for classes that declare event handlers; such an object is
 * registered with [EventScope.register].
 */
public interface Listener

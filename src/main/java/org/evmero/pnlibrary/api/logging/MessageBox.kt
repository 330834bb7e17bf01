/*
 * A framed console message, handed out by the platform runtime's PluginLifecycle and PluginMessages.
 */
package org.evmero.pnlibrary.api.logging

public interface MessageBox

/*
 * Configures a module while it registers; handed in by the platform runtime.
 */
package org.evmero.pnlibrary.api.plugin

interface PluginBuilder

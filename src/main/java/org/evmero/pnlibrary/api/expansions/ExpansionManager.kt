/*
 * A module's expansions, handed in by a runtime that supports them through ModuleContext.expansions.
 */
package org.evmero.pnlibrary.api.expansions

public interface ExpansionManager

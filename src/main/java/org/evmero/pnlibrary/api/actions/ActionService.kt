/*
 * A module's actions, handed in by the platform runtime through ModuleContext.actions.
 */
package org.evmero.pnlibrary.api.actions

interface ActionService

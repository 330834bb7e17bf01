/*
 * A module's update registration, handed in by the platform runtime through ModuleContext.updates.
 */
package org.evmero.pnlibrary.api.updates

public interface UpdateRegistration

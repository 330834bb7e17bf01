/*
 * A module's cooldowns, handed in by the platform runtime through ModuleContext.cooldowns.
 */
package org.evmero.pnlibrary.api.cooldowns

public interface CooldownService

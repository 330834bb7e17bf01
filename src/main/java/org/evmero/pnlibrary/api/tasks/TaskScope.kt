/*
 * A module's task scheduler, handed in by the platform runtime through ModuleContext.tasks.
 */
package org.evmero.pnlibrary.api.tasks

public interface TaskScope

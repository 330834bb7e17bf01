/*
 * Read-only view of a running task's id, name, run number and times, plus cancel.
 */
package org.evmero.pnlibrary.api.tasks

import java.time.Instant

public interface TaskContext {
    public val id: TaskId
    public val name: String?
    public val runNumber: Long
    public val scheduledAt: Instant
    public val startedAt: Instant

    public fun cancel()
}

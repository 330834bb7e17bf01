/*
 * Where a task stands in its life.
 */
package org.evmero.pnlibrary.api.tasks

public enum class TaskStatus {
    SCHEDULED,
    RUNNING,
    COMPLETED,
    CANCELLED,
    FAILED,
}

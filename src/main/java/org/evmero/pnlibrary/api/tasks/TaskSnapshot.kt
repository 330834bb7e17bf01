/*
 * A point-in-time view of one task, as returned by TaskHandle.snapshot.
 */
package org.evmero.pnlibrary.api.tasks

public data class TaskSnapshot(
    val id: TaskId,
    val name: String?,
    val status: TaskStatus,
    val runs: Long,
)

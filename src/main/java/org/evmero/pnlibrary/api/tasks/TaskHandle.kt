/*
 * Control handle for a task; close calls cancel, so a use block cancels on exit.
 */
package org.evmero.pnlibrary.api.tasks

public interface TaskHandle : AutoCloseable {
    public val id: TaskId
    public val status: TaskStatus
    public val isCancelled: Boolean

    public fun cancel()
    /**
     * Returns false without calling cancel when isCancelled is already true.
     */
    public fun cancelIfActive(): Boolean {
        if (isCancelled) {
            return false
        }

        cancel()
        return true
    }

    public fun snapshot(): TaskSnapshot
    override fun close() {
        cancel()
    }
}

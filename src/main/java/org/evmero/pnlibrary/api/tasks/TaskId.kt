/*
 * Wraps a non-blank string as a task id, compared by value as a data class.
 */
package org.evmero.pnlibrary.api.tasks

import java.util.UUID

public data class TaskId(public val value: String) {
    init {
        require(value.isNotBlank()) { "Task id must not be blank" }
    }

    override fun toString(): String = value

    public companion object {
        /**
         * A random UUID string is never blank.
         */
        @JvmStatic
        public fun random(): TaskId = TaskId(UUID.randomUUID().toString())
    }
}

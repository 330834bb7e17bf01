/*
 * Describes where a task runs; the private constructor forces use of the factories, so only ENTITY
 * carries a target.
 */
package org.evmero.pnlibrary.api.tasks

public class TaskExecution private constructor(
    public val kind: Kind,
    public val target: Any?,
) {
    public enum class Kind {
        GLOBAL,
        ASYNC,
        ENTITY,
    }

    public companion object {
        @JvmStatic
        public fun global(): TaskExecution = TaskExecution(Kind.GLOBAL, null)

        @JvmStatic
        public fun async(): TaskExecution = TaskExecution(Kind.ASYNC, null)

        /**
         * Takes a non-null target, unlike the nullable property.
         */
        @JvmStatic
        public fun entity(target: Any): TaskExecution = TaskExecution(Kind.ENTITY, target)
    }
}

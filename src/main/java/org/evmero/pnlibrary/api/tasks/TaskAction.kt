/*
 * A single-method fun interface, so a lambda can serve as the task body.
 */
package org.evmero.pnlibrary.api.tasks

public fun interface TaskAction {
    public fun run(context: TaskContext)
}

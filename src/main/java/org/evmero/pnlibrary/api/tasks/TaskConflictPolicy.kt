/*
 * Enumerates the three conflict policy values; the enum itself holds no behavior.
 */
package org.evmero.pnlibrary.api.tasks

public enum class TaskConflictPolicy {
    REJECT,
    KEEP_EXISTING,
    REPLACE,
}

/*
 * Wraps the outcome of a block in a Result, turning exceptions into failures except the VM errors
 * that Failures rethrows.
 */
@file:JvmName("FailuresKt")

package org.evmero.pnlibrary.common.lang

/** Convert ordinary failures to the operation result while preserving true VM failures. */
inline fun <T> runCatchingNonFatal(block: () -> T): Result<T> =
    try {
        Result.success(block())
    } catch (error: Throwable) {
        Failures.rethrowIfFatal(error)
        // Catching InterruptedException leaves the thread's interrupt flag cleared, so it is set
        // again here for callers to see.
        if (error is InterruptedException) Thread.currentThread().interrupt()
        Result.failure(error)
    }

/*
 * Lets code that absorbs failures still pass on VirtualMachineError subtypes, such as
 * OutOfMemoryError, by rethrowing them unchanged. runCatchingNonFatal wraps the outcome of a block
 * in a Result, turning exceptions into failures except the VM errors that Failures rethrows.
 */
package org.evmero.pnlibrary.common.lang

/** Shared policy for operations that should absorb ordinary faults but not replace a JVM failure. */
object Failures {
    @JvmStatic
    fun rethrowIfFatal(error: Throwable) {
        // Only non-recoverable JVM process failures bypass an operation's local result.
        if (error is VirtualMachineError) throw error
    }
}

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

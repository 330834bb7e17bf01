/*
 * Lets code that absorbs failures still pass on VirtualMachineError subtypes, such as
 * OutOfMemoryError, by rethrowing them unchanged.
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

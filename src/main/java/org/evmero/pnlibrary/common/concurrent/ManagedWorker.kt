/*
 * Runs submitted actions on a fixed pool of daemon threads fed by a bounded queue, handing each
 * caller a CompletableFuture instead of throwing when the queue is full. Each unfinished future is
 * tracked in pending. close stops new submissions under lock, lets queued work drain for up to
 * closeTimeout, then interrupts the pool and fails every future still unfinished.
 */
package org.evmero.pnlibrary.common.concurrent

import java.time.Duration
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** Bounded background worker; on close it waits for queued work and fails tasks still pending after the timeout. */
class ManagedWorker(
    name: String,
    parallelism: Int = 1,
    capacity: Int = 1024,
    private val closeTimeout: Duration = Duration.ofSeconds(30),
) : AutoCloseable {
    private val lock = Any()
    /**
     * Guarded by lock; once set, submit always fails with IllegalStateException.
     */
    private var closed = false

    init {
        require(parallelism > 0 && capacity > 0) { "Worker parallelism and capacity must be positive" }
        require(!closeTimeout.isNegative && !closeTimeout.isZero) { "Worker close timeout must be positive" }
    }

    /**
     * Core and maximum sizes are equal, so exactly parallelism threads serve the queue; daemon
     * threads do not keep the JVM alive.
     */
    private val executor = ThreadPoolExecutor(
        parallelism,
        parallelism,
        0,
        TimeUnit.MILLISECONDS,
        ArrayBlockingQueue(capacity),
        { task -> Thread(task, name).apply { isDaemon = true } },
    )
    /**
     * Set only while a task runs on a pool thread, so close can tell it was called from inside a
     * task.
     */
    private val workerThread = ThreadLocal<Boolean>()
    private val pending = ConcurrentHashMap.newKeySet<CompletableFuture<*>>()

    fun queued(): Int = executor.queue.size

    fun <T> submit(action: () -> T): CompletableFuture<T> = synchronized(lock) {
        check(!closed) { "Worker is closed" }
        val future = CompletableFuture<T>()
        pending += future
        // Removes the future once it completes, so pending holds only unfinished work for abandon
        // to fail.
        future.whenComplete { _, _ -> pending -= future }
        try {
            // Queue reservation is decided atomically by the executor, so a saturated worker
            // never blocks callers while holding this lifecycle lock.
            executor.execute {
                workerThread.set(true)
                try {
                    // Skips the action if the future was already completed, for example by abandon
                    // or by the caller.
                    if (!future.isDone) future.complete(action())
                } catch (error: Throwable) {
                    future.completeExceptionally(error)
                } finally {
                    workerThread.remove()
                }
            }
        } catch (error: RejectedExecutionException) {
            // A full queue or a shut-down executor fails the returned future rather than throwing
            // to the caller.
            future.completeExceptionally(error)
        }
        future
    }

    override fun close() {
        synchronized(lock) {
            if (!closed) {
                closed = true
                // shutdown still runs tasks already queued but rejects new ones.
                executor.shutdown()
            }
        }
        // Waiting from one of the worker's own threads would deadlock.
        if (workerThread.get() == true) return
        try {
            if (!executor.awaitTermination(closeTimeout.toMillis(), TimeUnit.MILLISECONDS)) {
                abandon(IllegalStateException("Background work did not finish within $closeTimeout"))
            }
        } catch (error: InterruptedException) {
            abandon(error)
            // Restores the interrupt flag that catching InterruptedException cleared.
            Thread.currentThread().interrupt()
        }
    }

    private fun abandon(error: Throwable) {
        // shutdownNow interrupts running tasks and drops queued ones, whose futures would
        // otherwise never complete.
        executor.shutdownNow()
        // Copies first because completing a future removes it from pending through its
        // whenComplete callback.
        pending.toList().forEach { it.completeExceptionally(error) }
    }
}

/*
 * Exercises shared utilities: a bounded ManagedWorker, atomic and text file writes, digests, TSV
 * records, Russian plural and time phrases, wildcard matching and runCatchingNonFatal. The file
 * tests share one temporary directory, created when the test instance is built.
 */
package org.evmero.pnlibrary.common

import java.nio.file.Files
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.RejectedExecutionException
import kotlin.io.path.createTempDirectory
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertTrue
import org.evmero.pnlibrary.common.concurrent.ManagedWorker
import org.evmero.pnlibrary.common.io.AtomicFiles
import org.evmero.pnlibrary.common.io.Digests
import org.evmero.pnlibrary.common.io.TextFiles
import org.evmero.pnlibrary.common.io.TsvRecords
import org.evmero.pnlibrary.common.lang.runCatchingNonFatal
import org.evmero.pnlibrary.common.text.RussianText
import org.evmero.pnlibrary.common.text.Wildcards

class CommonTest {
    private val dir = createTempDirectory("pnlibrary")

    @Test
    fun workerRunsQueuedWorkRejectsOverflowAndFailsWhatOutlivesClose() {
        val gate = CountDownLatch(1)
        // Capacity 1 with a 100 ms close timeout: one task may wait in the queue while another
        // runs.
        val worker = ManagedWorker("test", capacity = 1, closeTimeout = Duration.ofMillis(100))
        // Spins until the gate opens, keeping the worker busy.
        val blocked = worker.submit { while (gate.count > 0) Thread.onSpinWait(); "late" }
        // Waits until the first task has left the queue, so that the next submit takes the single
        // slot.
        while (worker.queued() > 0) Thread.sleep(1)
        val queued = worker.submit { 2 }
        // A third task finds the queue full; the rejection arrives as the future's failure, not as
        // an exception from submit.
        assertIs<RejectedExecutionException>(assertFailsWith<ExecutionException> { worker.submit { 3 }.get() }.cause)
        // Afterwards the still-running task fails with IllegalStateException, the queued task
        // completes exceptionally, and later submits throw directly.
        worker.close()
        assertIs<IllegalStateException>(assertFailsWith<ExecutionException> { blocked.get() }.cause)
        assertTrue(queued.isCompletedExceptionally)
        assertFailsWith<IllegalStateException> { worker.submit { 4 } }
        // Opens the gate so the spinning thread can finish.
        gate.countDown()

        // use closes the worker after the value has been read.
        ManagedWorker("ok").use { assertEquals(42, it.submit { 42 }.get()) }
    }

    @Test
    fun filesAreWrittenAtomicallyAndReadBack() {
        val target = dir.resolve("a/b.txt")
        // Missing parent directories are created, and the second write replaces the first.
        AtomicFiles.write(target, "one".toByteArray(), durable = true)
        AtomicFiles.write(target, "two".toByteArray())
        assertEquals("two", TextFiles.read(target))
        // No temporary files are left beside the target.
        assertEquals(listOf("b.txt"), Files.list(target.parent).map { it.fileName.toString() }.toList())
        // Moving onto an existing file with replaceExisting set to false throws
        // FileAlreadyExistsException.
        assertFailsWith<java.nio.file.FileAlreadyExistsException> { AtomicFiles.move(dir.resolve("x"), target, replaceExisting = false) }
        // Text the charset cannot encode fails instead of being replaced; the default charset
        // handles 'ё'.
        assertFailsWith<java.nio.charset.CharacterCodingException> { TextFiles.write(target, "ё", Charsets.US_ASCII) }
        TextFiles.write(target, "ё")
        assertEquals("ё", TextFiles.read(target))

        val abc = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"
        assertEquals(abc, Digests.sha256("abc".toByteArray()))
        // The value returned by TextFiles.write hashes to the same digest as the bytes of 'abc'.
        assertEquals(abc, Digests.sha256(TextFiles.write(target, "abc")))
        // Each byte becomes two lower-case hex digits, so -1 becomes ff.
        assertEquals("00ff0a", Digests.hex(byteArrayOf(0, -1, 10)))
    }

    @Test
    fun tsvRecordsRoundTripEscapedFields() {
        val file = dir.resolve("registry/records.tsv")
        // The first argument is the header line. Tabs and newlines are escaped, a trailing
        // carriage return is dropped, backslashes are doubled, and null is written as an empty
        // field.
        assertTrue(TsvRecords.write(file, "name\tnote", listOf(listOf("a\tb", "line\nnext\r"), listOf("c:\\t", null))))
        assertEquals("name\tnote\na\\tb\tline\\nnext\nc:\\\\t\t\n", TextFiles.read(file))
        // read skips the header and unescapes, and the null field comes back as an empty string.
        assertEquals(listOf(listOf("a\tb", "line\nnext"), listOf("c:\\t", "")), TsvRecords.read(file))
        // A missing file reads as an empty list.
        assertEquals(emptyList(), TsvRecords.read(dir.resolve("missing.tsv")))
        // A lone trailing backslash is kept as is.
        assertEquals("end\\", TsvRecords.unescape("end\\"))
    }

    @Test
    fun russianPluralsAndDurations() {
        // 1 and 21 take the first form, 2 and -3 the second, and 5, 11 and 112 the third. Teens
        // follow the last two digits, and negatives are treated by their absolute value.
        val forms = listOf(1L, 2L, 5L, 11L, 21L, 112L, -3L).map { RussianText.plural(it, "запись", "записи", "записей") }
        assertEquals(listOf("запись", "записи", "записей", "записей", "запись", "записей", "записи"), forms)
        assertEquals("3 записи", RussianText.counted(3, "запись", "записи", "записей"))
        // remaining stays in hours at 36 and switches to days at 48.
        assertEquals("ещё 36 ч", RussianText.remaining(Duration.ofHours(36)))
        assertEquals("ещё 2 д", RussianText.remaining(Duration.ofHours(48)))
        assertEquals("1 мин назад", RussianText.ago(Duration.ofSeconds(61)))
        // A negative span reads as the just-now phrase.
        assertEquals("только что", RussianText.ago(Duration.ofSeconds(-5)))
    }

    @Test
    fun wildcardsAndNonFatalFailures() {
        // Matching ignores case, Cyrillic included. '.' is literal, and the whole name must match,
        // so 'a*' fails on 'ba'.
        assertTrue(Wildcards.matches("Spawn*.yml", "spawn-old.YML"))
        assertTrue(Wildcards.matches("Спавн*", "спавн-1"))
        assertFalse(Wildcards.matches("a.c", "abc"))
        assertFalse(Wildcards.matches("a*", "ba"))

        assertEquals(1, runCatchingNonFatal { 1 }.getOrThrow())
        assertTrue(runCatchingNonFatal { error("x") }.isFailure)
        // InterruptedException counts as a failure, but the interrupt flag is restored;
        // Thread.interrupted reads the flag and clears it.
        assertTrue(runCatchingNonFatal { throw InterruptedException() }.isFailure)
        assertTrue(Thread.interrupted())
        // OutOfMemoryError is rethrown, not captured.
        assertFailsWith<OutOfMemoryError> { runCatchingNonFatal { throw OutOfMemoryError() } }
    }
}

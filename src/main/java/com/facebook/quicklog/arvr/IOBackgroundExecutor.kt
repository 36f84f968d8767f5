/*
 * Runs the logger's background work on the coroutine IO dispatcher, wrapped as a plain Executor,
 * and hands each Runnable to it unchanged.
 */
package com.facebook.quicklog.arvr

import com.facebook.quicklog.BackgroundExecution

import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor

object IOBackgroundExecutor : BackgroundExecution {
    /** Executor backed by the coroutine IO dispatcher, created on first use. */
    private val executor: Lazy<Executor> = lazy {
        Dispatchers.IO.asExecutor()
    }

    override fun execute(whatToRun: Runnable) {
        // The first call builds the lazy executor, and later calls reuse it. Lazy's default
        // synchronized mode means concurrent first calls still build it only once.
        executor.value.execute(whatToRun);
    }

    private val scheduledExecutorService: ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "QPLExecutor") }
}

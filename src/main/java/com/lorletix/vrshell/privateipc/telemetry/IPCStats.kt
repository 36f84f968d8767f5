package com.lorletix.vrshell.privateipc.telemetry

import java.util.concurrent.atomic.AtomicInteger

/** Tracks various IPC stats and resets them when they are read */
public class IPCStats {
  internal val connAttempts = AtomicInteger()
  internal val connSuccess = AtomicInteger()
  internal val connFail = AtomicInteger()

  internal val callAttempts = AtomicInteger()
  internal val ipcCalls = AtomicInteger()

  internal val queued = AtomicInteger()
  internal val maxQueue = AtomicInteger() // track max queue utilization

  internal val errors = AtomicInteger()

  /** Returns all counters and resets them to zero, or null if nothing was recorded */
  public fun getAndReset(): LongArray? {
    // Only these five counters decide whether to report. Changes to connSuccess, connFail or
    // maxQueue alone still return null.
    return if (connAttempts.get() > 0 ||
        callAttempts.get() > 0 ||
        ipcCalls.get() > 0 ||
        queued.get() > 0 ||
        errors.get() > 0) {
      // Readers rely on this fixed order: 0 connAttempts, 1 connSuccess, 2 connFail, 3
      // callAttempts, 4 ipcCalls, 5 queued, 6 maxQueue, 7 errors.
      longArrayOf(
          connAttempts.getAndSet(0).toLong(),
          connSuccess.getAndSet(0).toLong(),
          connFail.getAndSet(0).toLong(),
          callAttempts.getAndSet(0).toLong(),
          ipcCalls.getAndSet(0).toLong(),
          queued.getAndSet(0).toLong(),
          maxQueue.getAndSet(0).toLong(),
          errors.getAndSet(0).toLong())
    } else {
      null
    }
  }
}

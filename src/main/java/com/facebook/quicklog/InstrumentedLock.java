package com.facebook.quicklog;

import com.facebook.common.time.MonotonicNanoClock;
import com.facebook.infer.annotation.Nullsafe;
import java.util.concurrent.locks.ReentrantLock;
import javax.annotation.Nullable;

/**
 * A reentrant lock that, when given a perf log, records when it was taken and released and how
 * long the caller waited for it.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class InstrumentedLock {
  private final ReentrantLock mLock = new ReentrantLock();
  private final MonotonicNanoClock mNanoClock;
  private final String mName;

  public InstrumentedLock(MonotonicNanoClock nanoClock, String name) {
    mNanoClock = nanoClock;
    mName = name;
  }

  public void lock(@Nullable HealthPerfLog log) {
    if (log == null) {
      mLock.lock();
      return;
    }
    if (!mLock.tryLock()) {
      long waitStart = mNanoClock.nowNanos();
      mLock.lock();
      log.threadContention.addAndGet(mNanoClock.nowNanos() - waitStart);
    }
    log.lockAcquired = mNanoClock.nowNanos();
  }

  public void unlock(@Nullable HealthPerfLog log) {
    mLock.unlock();
    if (log != null) {
      log.lockReleased = mNanoClock.nowNanos();
    }
  }

  public boolean isHeldByCurrentThread() {
    return mLock.isHeldByCurrentThread();
  }

  @Override
  public String toString() {
    return mName;
  }
}

// Stand-in for the maker's executors (com.facebook.common.executors): an executor service that
// runs its tasks on a Handler's thread.
package com.facebook.common.executors;

import android.os.Handler;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

public class HandlerListeningExecutorServiceImpl extends AbstractExecutorService {
  private final Handler mHandler;
  private volatile boolean mShutdown;

  public HandlerListeningExecutorServiceImpl(Handler handler) {
    mHandler = handler;
  }

  @Override
  public void execute(Runnable command) {
    if (mShutdown) {
      throw new java.util.concurrent.RejectedExecutionException("shut down");
    }
    mHandler.post(command);
  }

  @Override
  public void shutdown() {
    mShutdown = true;
  }

  @Override
  public List<Runnable> shutdownNow() {
    mShutdown = true;
    return Collections.emptyList();
  }

  @Override
  public boolean isShutdown() {
    return mShutdown;
  }

  @Override
  public boolean isTerminated() {
    return mShutdown;
  }

  @Override
  public boolean awaitTermination(long timeout, TimeUnit unit) {
    return mShutdown;
  }
}

// Stand-in for the maker's main-looper diagnostics (com.facebook.appperf.messagequeue): times each
// message a looper dispatches and hands it to the observers.
package com.facebook.appperf.messagequeue.history;

import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import com.facebook.appperf.messagequeue.common.MessageQueueObserver;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.annotation.Nullable;

public class LooperHistoryCollector implements MessageQueueObserver {
  public static final Map<Looper, LooperHistoryCollector> sLooperHistoryCollectors =
      new ConcurrentHashMap<>();

  public final List<ILooperObserver> mObservers;
  private final Looper mLooper;
  private final LooperHistoryCollectorConfig mConfig;
  @Nullable private Message mCurrent;
  private long mStartUptimeMs;

  public LooperHistoryCollector(Looper looper, LooperHistoryCollectorConfig config, ILooperObserver[] observers) {
    mLooper = looper;
    mConfig = config;
    mObservers = new ArrayList<>(Arrays.asList(observers));
  }

  @Override
  public synchronized void startDispatching(Message message) {
    mCurrent = Message.obtain(message);
    mStartUptimeMs = SystemClock.uptimeMillis();
  }

  @Override
  public synchronized void finishDispatching() {
    Message message = mCurrent;
    if (message == null) {
      return;
    }
    long duration = SystemClock.uptimeMillis() - mStartUptimeMs;
    for (ILooperObserver observer : mObservers) {
      observer.onMessageDispatched(message, mStartUptimeMs, duration);
    }
    mCurrent = null;
    message.recycle();
  }

  @Override
  public void startNativePollOnce() {}

  @Override
  public void finishNativePollOnce() {}

  /** Times the looper's messages from its message-logging lines when no observer hook is set. */
  public void startIntercepting(Looper looper, String tag) {
    looper.setMessageLogging(
        line -> {
          if (line.startsWith(">>>>> Dispatching")) {
            synchronized (this) {
              mCurrent = Message.obtain();
              mStartUptimeMs = SystemClock.uptimeMillis();
            }
          } else if (line.startsWith("<<<<< Finished")) {
            finishDispatching();
          }
        });
  }
}

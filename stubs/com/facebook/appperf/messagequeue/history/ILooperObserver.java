// Stand-in for the maker's main-looper diagnostics (com.facebook.appperf.messagequeue): an observer
// of one looper's messages.
package com.facebook.appperf.messagequeue.history;

import android.os.Message;

public interface ILooperObserver {
  String getName();

  void onMessageDispatched(Message message, long startUptimeMs, long durationMs);
}

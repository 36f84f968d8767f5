// Stand-in for the maker's main-looper diagnostics (com.facebook.appperf.messagequeue): told when
// the looper starts and finishes dispatching a message, or polls for the next one.
package com.facebook.appperf.messagequeue.common;

import android.os.Message;

public interface MessageQueueObserver {
  void startDispatching(Message message);

  void finishDispatching();

  void startNativePollOnce();

  void finishNativePollOnce();
}

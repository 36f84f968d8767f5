// Stand-in for the maker's main-looper diagnostics (com.facebook.appperf.messagequeue): a looper
// observer that keeps a history it can report as JSON.
package com.facebook.appperf.messagequeue.history;

public interface ILooperHistory extends ILooperObserver {
  String getStateAsJson(long nowUptimeMs);
}

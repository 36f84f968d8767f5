package com.facebook.quicklog;

/** Called with each open event, under the event's lock. */
public interface QuickEventCallback {
  void execute(QuickEventImpl quickEvent);
}

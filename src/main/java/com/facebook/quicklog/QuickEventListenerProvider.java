package com.facebook.quicklog;

/** Makes a listener when it is enabled. */
public interface QuickEventListenerProvider {
  boolean isEnabled();

  QuickEventListener createListener();
}

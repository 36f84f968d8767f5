package com.facebook.quicklog;

/** Chooses the open events to remove. */
public interface QuickEventFilter {
  boolean shouldRemove(QuickEventImpl quickEvent);
}

// Stand-in for the maker's performance-logger health counters (com.facebook.quicklog.metadata):
// counts listener calls; the lists only hold it.
package com.facebook.quicklog.metadata;

public interface QuickEventListenerCounter {}

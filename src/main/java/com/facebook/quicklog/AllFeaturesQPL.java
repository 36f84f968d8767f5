package com.facebook.quicklog;

/**
 * Constraint class label that indicates that the QPL implementation supports all features from the
 * SDK.
 */
public interface AllFeaturesQPL extends QPLCrashLogger, QuickPerformanceLogger {}

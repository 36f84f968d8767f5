package com.facebook.quicklog;

/** Watches markers whose loss is tracked; the logger only holds it. */
public interface ReliabilityMarkersObserver {}

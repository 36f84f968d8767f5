package com.facebook.quicklog;

/** A logger that keeps marker points across a crash. */
public interface QPLCrashLogger {}

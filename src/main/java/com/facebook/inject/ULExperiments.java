package com.facebook.inject;

/**
 * The injector's experiment switches. None is defined: BundledAndroidModule binds an empty one.
 */
public interface ULExperiments {}

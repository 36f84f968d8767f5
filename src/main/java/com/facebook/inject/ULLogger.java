package com.facebook.inject;

/**
 * The injector's event logger. It logs nothing: BundledAndroidModule binds an empty one.
 */
public interface ULLogger {}

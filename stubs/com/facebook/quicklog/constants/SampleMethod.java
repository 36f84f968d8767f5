// Stand-in for the maker's performance-logger constants (com.facebook.quicklog.constants): how a
// marker was sampled.
package com.facebook.quicklog.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SampleMethod {}

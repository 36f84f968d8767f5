package com.facebook.quicklog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Detail level of an event or point; 0 is the default, higher values are more verbose. */
@Retention(RetentionPolicy.SOURCE)
public @interface EventLevel {}

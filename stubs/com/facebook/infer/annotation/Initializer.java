// Stand-in for the maker's static-analysis annotations (com.facebook.infer.annotation): a marker.
package com.facebook.infer.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Initializer {}

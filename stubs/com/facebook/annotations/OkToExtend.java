// Stand-in for the maker's annotations (com.facebook.annotations): marks a class meant to be extended.
package com.facebook.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface OkToExtend {}

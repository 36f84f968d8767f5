/*
 * An empty interface; passing any non-null instance to the transformer makes it return null
 * instead of throwing.
 */
package com.facebook.quicklog;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public interface QPLErrorReporter {}

/*
 * Source-only marker annotation for int unit type values, dropped after compilation.
 */
package com.facebook.mobileconfig.specifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MobileConfigUnitType {}

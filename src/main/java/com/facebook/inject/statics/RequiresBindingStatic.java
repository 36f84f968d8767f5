package com.facebook.inject.statics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This indicates that the bound list has an item that requires a runtime
 * binding (i.e. a bound library item).  This is present to make codegen
 * perform additional operations.
 *
 * This is used with:
 * - {@link BoundSetStatic}
 * - {@link BoundListStatic}
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface RequiresBindingStatic {}

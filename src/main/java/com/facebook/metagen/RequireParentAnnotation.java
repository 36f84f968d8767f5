package com.facebook.metagen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Use RequireParentAnnotation to specify which annotations need to be
 * applied to any class that uses the current annotation.
 */
@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RequireParentAnnotation
{
  /**
   * Value is something like:
   * value = SubAnnotation.class
   */
  Class<?> value();
}

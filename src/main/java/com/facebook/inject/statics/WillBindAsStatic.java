package com.facebook.inject.statics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Similar to {@link BindAsStatic}, this is used for static codegen if we're
 * using JetPack.
 *
 * This annotation indicates that the item *will* be bound to the given
 * info.  This gives us a reflection-like log to run android-fac with
 * performance improvement not depending on the flytrap.
 *
 * Use of generics is acceptable (or even encouraged when using strings) in the
 * value and will automatically be deambiguated.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface WillBindAsStatic {

  /**
   * The class to which this can be bound.
   */
  Class<?> value();
}

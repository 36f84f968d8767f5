package com.facebook.inject.statics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Used with code generation to generate static code for more performant adding
 * of items to a {@link BoundSet}.
 *
 * This works in unison with {@link BoundSetStatic}. It is typically used on an
 * {@link AbstractModule} to indicate a binding created in
 * {@link AbstractModule#configure} is added to the given bound set class.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface AddToBoundSetStatic {

  /**
   * The marker class specifying the bound set.
   */
  Class<?> value();

  /**
   * The key used when the {@link AddToBoundSetStatic#value} is a {@link BoundSetStatic}
   * with {@link KeyType#STRING}.
   */
  String stringKey() default "none";
}

package com.facebook.inject.statics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Used on a BoundSet subclass declaration to indicate the type of key used.
 *
 * This is used with {@link AddToBoundSetStatic} to indicate what parameters
 * are available to add a set item, which in turn can be used to auto-generate
 * the bound set class.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface BoundSetStatic {

  /**
   * The type of key to be used in the bound set. This indicates which addSetItem
   * methods are available. The only exception will be when this is set to
   * {@link KeyType#STRING}, in which case "defaultStringKey" is always added,
   * even if it isn't used in {@link AddToBoundSetStatic}.
   */
  KeyType keyType() default KeyType.NONE;

  /**
   * The default key used with {@link BindAsStatic} and {@link WillBindAsStatic} when
   * {@link KeyType#STRING} is set.
   */
  String defaultStringKey() default KeyType.DEFAULT_STRING_KEY;
}

package com.facebook.inject.statics;

/**
 * A marker annotation that indicates this class can be bound to the given
 * class. Use of generics is acceptable in the value and will automatically
 * be deambiguated.
 *
 * This information is used as a static means of suplying the binder.bindAs(...)
 * information when running with flytrap and it is not used when running in
 * purely reflective mode.
 *
 * If applied to a getter on a BoundList, this will indicate that the
 * getter return item can be bound with this type.  This is used for
 * duplicate checking.
 */
public @interface BindAsStatic {

  /**
   * The class to which this can be bound.
   */
  Class<?> value();
}

package com.facebook.inject.statics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Used to guide code generation
 *
 * This might be used in an injector module like this:
 *
 *   @AssignBoundListStatic(MyBoundList.class)
 *   void assignListMember() {
 *     bindListFoo(FooImpl.class);
 *     bindListBar(BarImpl.class);
 *     bindListBaz(BazImpl.class);
 *   }
 *
 * This assumes the bound list class is declared like this:
 *
 *   @BoundListStatic
 *   interface MyBoundList {
 *     ImmutableList<Foo> getFoos();
 *     ImmutableList<Bar> getBars();
 *     ImmutableList<Baz> getBazs();
 *   }
 *
 * One can run code generation on the module and the bound list together
 * to get a new BoundList class that assigns members more performantly.
 *
 * WARNING! Use of this annotation will cause all the BoundList bindings to
 * be eager-loaded.
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface AssignBoundListStatic {

  /**
   * Specify the marker class that indicates the bound list. Use this to
   * configure the static code generation (e.g. the class name).
   */
  Class<?> value();
}

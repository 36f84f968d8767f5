package com.facebook.inject.statics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An optional annotation that allows marking of a BoundList class or method
 * for code generation.
 *
 * When applied to a class:
 *
 * This should be used with {@link BindAsStatic} to indicate the supported
 * binding. The annotation does not need to be applied to methods to which
 * {@link BindAsStatic} has been applied and vice versa.
 *
 * With {@link BindAsStatic} present, a performance flytrap can be enabled
 * to detect runtime bindings to this list and report them to the logger.
 *
 * An example of such a bound list:
 *
 *   @BoundListStatic
 *   interface MyList {
 *     BoundList<Foo> getFoos();
 *   }
 *
 * When applied to a method returning a bound list, it marks the method for code generation.
 * This method must return a {@link BoundList}.
 *
 * It will change:
 *
 *   @AssignBoundListStatic(MyBoundList.class)
 *   void bindBoundListMember() {
 *     bindFoo(X.class);
 *     bindBar(Y.class);
 *     bindBaz(Z.class);
 *   }
 *
 * into an improved version of the same bootstraping code that will requires
 * less allocations and run faster.
 *
 * When used in this manner, use of {@link AssignBoundListStatic} is not required.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface BoundListStatic {}

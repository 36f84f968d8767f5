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
 *   @OverrideStatic
 *   void assignListMember() {
 *     bindFoo(FooImpl.class);
 *     bindAsSingleton(BarImpl.class);
 *     bindToInstance(new Baz(), BazImpl.class);
 *   }
 *
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface OverrideStatic {}

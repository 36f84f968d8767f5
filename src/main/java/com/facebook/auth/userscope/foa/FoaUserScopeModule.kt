/*
 * Injector module that supplies a UserScopeAwareInjectorFactory as an anonymous subclass
 * overriding nothing.
 */
package com.facebook.auth.userscope.foa

import com.facebook.auth.userscope.intf.UserScopeAwareInjectorFactory
import com.facebook.inject.InjectorModule

@InjectorModule
object FoaUserScopeModule {
  fun provideUserScopeAwareInjectorFactory(): UserScopeAwareInjectorFactory =
      object : UserScopeAwareInjectorFactory() {}
}

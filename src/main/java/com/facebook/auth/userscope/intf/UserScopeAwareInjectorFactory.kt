package com.facebook.auth.userscope.intf

import android.app.Application
import com.facebook.inject.RequiresBinding
import com.facebook.inject.ScopedOn

/**
 * Api for injector queries that should be application-user aware.
 */
@RequiresBinding
@ScopedOn(Application::class)
abstract class UserScopeAwareInjectorFactory {
}

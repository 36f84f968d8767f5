/*
 * Supplies the Application's default SharedPreferences, scoped to the Application so injection
 * points share what this provider returns.
 */
@file:InjectorModule

package com.lorletix.remotedesktop.utils.preferences

import android.app.Application
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.facebook.inject.InjectorModule
import com.facebook.inject.ProviderMethod
import com.facebook.inject.ScopedOn
import com.meta.common.appcontext.AppContext

/**
 * The Application comes from AppContext, so it must already be registered there when this is first
 * injected.
 */
@ScopedOn(Application::class)
@ProviderMethod
fun providesSharedPreferences(): SharedPreferences =
    PreferenceManager.getDefaultSharedPreferences(AppContext.requireApplication())

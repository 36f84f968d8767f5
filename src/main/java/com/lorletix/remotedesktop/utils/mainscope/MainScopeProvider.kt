/*
 * Supplies the coroutine scope for the whole Application, built with MainScope so its coroutines
 * run on the main dispatcher under a SupervisorJob.
 */
@file:InjectorModule

package com.lorletix.remotedesktop.utils.mainscope

import android.app.Application
import com.facebook.inject.InjectorModule
import com.facebook.inject.ProviderMethod
import com.facebook.inject.ScopedOn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

@ScopedOn(Application::class)
@ProviderMethod
fun providesCoroutineScope(): CoroutineScope = MainScope()

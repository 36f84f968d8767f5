/*
 * Provides an application-scoped implementation of IDeviceLifecycleManager for injection. It
 * builds a DeviceLifecycleManager from the application context and forwards the interface's
 * register and unregister calls to the inherited observer methods.
 */
package com.lorletix.common.devicelifecycle.di

import android.app.Application
import android.content.Context
import com.facebook.inject.BindAs
import com.facebook.inject.ScopedOn
import com.facebook.ultralight.Inject
import com.meta.common.appcontext.AppContext
import com.lorletix.common.devicelifecycle.DeviceLifecycleManager
import com.lorletix.common.devicelifecycle.DeviceLifecycleObserver

/** UltraLight component for [IDeviceLifecycleManager] */
@ScopedOn(Application::class)
@BindAs(IDeviceLifecycleManager::class)
class DeviceLifecycleManagerDI
/**
 * The context comes from AppContext.requireApplication() instead of a constructor parameter, so
 * the injector supplies no arguments.
 */
@Inject
constructor() :
    DeviceLifecycleManager(AppContext.requireApplication() as Context), IDeviceLifecycleManager {
  override fun register(observer: DeviceLifecycleObserver) {
    registerDeviceLifecycleObserver(observer)
  }

  override fun unregister(observer: DeviceLifecycleObserver) {
    unregisterDeviceLifecycleObserver(observer)
  }
}

package com.lorletix.common.devicelifecycle.di

import android.app.Application
import com.facebook.inject.RequiresBinding
import com.facebook.inject.ScopedOn
import com.lorletix.common.devicelifecycle.DeviceLifecycleObserver

/** Utility to manage/query lifecycle of an Oculus device. */
@ScopedOn(Application::class)
@RequiresBinding
interface IDeviceLifecycleManager {
  /**
   * Register the given observer to receive callbacks via the interface methods of
   * [DeviceLifecycleObserver].
   */
  fun register(observer: DeviceLifecycleObserver)

  /**
   * Unregister the given observer so it will no longer receive callbacks.
   *
   * @param observer the previously-registered device lifecycle observer class.
   */
  fun unregister(observer: DeviceLifecycleObserver)
}

package com.lorletix.deviceconfigclient

import com.lorletix.deviceconfig.DeviceConfigService
import org.robolectric.util.ReflectionHelpers

/** Has the device-config stand-in serve [values] ("config:param=value,..." or a file) from now on. */
fun serveDeviceConfig(values: String) {
  System.setProperty(DeviceConfigService.PROPERTY, values)
  restartDeviceConfigClient()
}

/**
 * The process's client keeps what it read until the next start, and a test class's tests share
 * one process: the client is made afresh here, as a new start would make it.
 */
fun restartDeviceConfigClient() {
  ReflectionHelpers.setStaticField(DeviceConfigHolder::class.java, "sInstance", null)
}

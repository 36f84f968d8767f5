package com.lorletix.deviceconfigclient

import com.lorletix.deviceconfig.DeviceConfigService
import org.robolectric.util.ReflectionHelpers

/**
 * Has the device-config stand-in serve [values] ("config:param=value,..." or a file) to a program
 * that starts now. The process's client keeps what it read until the next start, and the tests
 * share one process, so the client is made afresh here as a new process would make it.
 */
fun serveDeviceConfig(values: String) {
  System.setProperty(DeviceConfigService.PROPERTY, values)
  ReflectionHelpers.setStaticField(DeviceConfigHolder::class.java, "sInstance", null)
}

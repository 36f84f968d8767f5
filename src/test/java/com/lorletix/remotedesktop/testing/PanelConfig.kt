package com.lorletix.remotedesktop.testing

import com.lorletix.deviceconfig.DeviceConfigService

/**
 * The device config the panel runs with in these tests. The streaming service's event buffer is
 * sized from it when the service is first built, and the device-config client keeps each value it
 * first read for the whole process, so every test that may build the service first serves it.
 */
object PanelConfig {
  /**
   * Tests that build the application-wide objects of a running panel (the streaming service, the
   * windows' manager...) name this package as instrumented, which gives them a Robolectric sandbox
   * of their own: those objects, and the device-config values read while building them, then
   * stay out of the other tests.
   */
  const val SANDBOX = "com.lorletix.remotedesktop.testing"

  /**
   * The same large size in every test of the sandbox: Robolectric drops what a finished test left
   * posted to the main looper, so an app-wide collector of the events can stay suspended for the
   * rest of the sandbox, and once the buffer behind it is full the stream drops every later event.
   */
  private const val SERVER_EVENTS_BUFFER = "oculus_remote_desktop:server_events_buffer_capacity=4096"

  fun serve(vararg values: String) {
    System.setProperty(
        DeviceConfigService.PROPERTY, (listOf(SERVER_EVENTS_BUFFER) + values).joinToString(","))
  }

  fun clear() {
    System.clearProperty(DeviceConfigService.PROPERTY)
  }
}

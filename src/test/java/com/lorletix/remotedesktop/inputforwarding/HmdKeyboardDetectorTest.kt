/*
 * Checks that the detector counts only an external device whose sources are a plain keyboard as a
 * connected physical keyboard. Devices are added to and removed from Robolectric's shadow input
 * manager. The detector's added and removed callbacks are then called by hand with the device id,
 * as the system would call them. After each callback, isPhysicalKeyboardConnected must reflect the
 * devices the manager now holds, and start and stop bracket the detector's use.
 */
package com.lorletix.remotedesktop.inputforwarding

import android.app.Application
import android.content.Context
import android.hardware.input.InputManager
import android.view.InputDevice
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HmdKeyboardDetectorTest {

  private val app = RuntimeEnvironment.getApplication()
  private val inputManager = app.getSystemService(Context.INPUT_SERVICE) as InputManager

  /**
   * Every device is built as an alphabetic keyboard, so only the external flag and the source bits
   * tell the three rejected devices (11, 12, 13) apart from the accepted device 14.
   */
  private fun device(id: Int, external: Boolean, sources: Int) =
      InputDevice.Builder()
          .setId(id)
          .setName("device $id")
          .setDescriptor("device-$id")
          .setExternal(external)
          .setSources(sources)
          .setKeyboardType(InputDevice.KEYBOARD_TYPE_ALPHABETIC)
          .build()

  @Test
  fun onlyAnExternalPlainKeyboardCountsAsThePhysicalKeyboard() {
    // A built-in keyboard and a gamepad or mouse that also reports keys are no typing keyboard.
    shadowOf(inputManager).addInputDevice(device(11, external = false, InputDevice.SOURCE_KEYBOARD))
    shadowOf(inputManager)
        .addInputDevice(
            device(12, external = true, InputDevice.SOURCE_KEYBOARD or InputDevice.SOURCE_GAMEPAD))
    shadowOf(inputManager)
        .addInputDevice(
            device(13, external = true, InputDevice.SOURCE_KEYBOARD or InputDevice.SOURCE_MOUSE))

    val detector = HmdKeyboardDetector(app, inputManager)
    detector.start()
    assertFalse(detector.isPhysicalKeyboardConnected.value)

    // The system reports a keyboard plugged in while the window streams.
    shadowOf(inputManager).addInputDevice(device(14, external = true, InputDevice.SOURCE_KEYBOARD))
    // Device 14 is placed in the shadow manager before the callback, so the manager already lists
    // it when the detector is told of it.
    detector.onInputDeviceAdded(14)
    assertTrue(detector.isPhysicalKeyboardConnected.value)

    shadowOf(inputManager).removeInputDevice(14)
    detector.onInputDeviceRemoved(14)
    assertFalse(detector.isPhysicalKeyboardConnected.value)
    detector.stop()
  }
}

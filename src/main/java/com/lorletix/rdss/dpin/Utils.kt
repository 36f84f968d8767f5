/*
 * Turns DP-in input state into log text and discovery records. getReadableInputState names the
 * three TvInputManager states and maps anything else, null included, to "undefined".
 * createDeviceInfo builds the ComputerInfo carried by the DevicePlugged and DeviceUnplugged events
 * that ServiceConnection sends.
 */
package com.lorletix.rdss.dpin

import android.media.tv.TvInputManager

import com.lorletix.rdss.ComputerInfo
import com.lorletix.rdss.model.computer.MrdsRemoteServerCompatibilityStatus

fun getReadableInputState(integer: Int?): String {
  return when (integer) {
    TvInputManager.INPUT_STATE_CONNECTED -> {
      "connected"
    }
    TvInputManager.INPUT_STATE_CONNECTED_STANDBY -> {
      "connected_standby"
    }
    TvInputManager.INPUT_STATE_DISCONNECTED -> {
      "disconnected"
    }
    else -> {
      "undefined"
    }
  }
}

private const val DEVICE_TYPE = "dpin"

private const val OS_NAME = "undefined_os_name"

private const val OS_VERSION = "undefined_os_version"

private const val DEVICE_NAME = "DP-in"

/**
 * deviceId fills both ids. The name, OS, version and connection fields are fixed placeholders, so
 * only the connection state varies between calls.
 */
fun createDeviceInfo(deviceId: String, isStateConnected: Boolean): ComputerInfo {
  return ComputerInfo(
      id = deviceId,
      persistedId = deviceId,
      serverType = DEVICE_TYPE,
      name = DEVICE_NAME,
      os = OS_NAME,
      osVersion = OS_VERSION,
      xr2dsVersion = "",
      appVersion = "",
      connectionType = "",
      connectionMedium = "",
      isRpOutdated = false,
      skipConfirmation = false,
      compatibilityStatus =
          if (isStateConnected) {
            // Uses the enum's value property: true gives AVAILABLE and false gives NOT_AVAILABLE,
            // as sent on the USB-unplug path.
            MrdsRemoteServerCompatibilityStatus.AVAILABLE.value
          } else {
            MrdsRemoteServerCompatibilityStatus.NOT_AVAILABLE.value
          },
  )
}

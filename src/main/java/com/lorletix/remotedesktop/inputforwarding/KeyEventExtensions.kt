package com.lorletix.remotedesktop.inputforwarding

import android.view.InputDevice
import android.view.KeyEvent

/**
 * Exact equality, so a source with any extra bits does not count as a software keyboard.
 */
fun KeyEvent.isSoftwareKeyboard(): Boolean = source == InputDevice.SOURCE_CLASS_POINTER

/**
 * Every one of the gamepad, joystick and mouse source bits must be absent.
 */
fun InputDevice.isExternalKeyboard(): Boolean =
    isExternal &&
        keyboardType == InputDevice.KEYBOARD_TYPE_ALPHABETIC &&
        (sources and InputDevice.SOURCE_GAMEPAD) != InputDevice.SOURCE_GAMEPAD &&
        (sources and InputDevice.SOURCE_JOYSTICK) != InputDevice.SOURCE_JOYSTICK &&
        (sources and InputDevice.SOURCE_MOUSE) != InputDevice.SOURCE_MOUSE

/**
 * An unknown device id yields false.
 */
fun KeyEvent.isFromPhysicalKeyboard() =
    !isSoftwareKeyboard() && InputDevice.getDevice(deviceId)?.isExternalKeyboard() ?: false

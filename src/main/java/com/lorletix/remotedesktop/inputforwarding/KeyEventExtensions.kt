package com.lorletix.remotedesktop.inputforwarding

import android.view.InputDevice
import android.view.KeyCharacterMap
import android.view.KeyEvent

/**
 * Exact equality, so a source with any extra bits does not count as a software keyboard. Only the
 * virtual keyboard device counts, so a hardware keyboard with the same source does not.
 */
fun KeyEvent.isSoftwareKeyboard(): Boolean =
    source == InputDevice.SOURCE_KEYBOARD && deviceId == KeyCharacterMap.VIRTUAL_KEYBOARD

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

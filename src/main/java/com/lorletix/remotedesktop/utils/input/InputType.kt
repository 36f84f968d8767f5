/*
 * Enumerates the kinds of input device and interaction method as a closed set, plus an UNKNOWN
 * value.
 */
package com.lorletix.remotedesktop.utils.input

enum class InputType {
  KEYBOARD,
  MOUSE,
  TRACKPAD,
  HANDS_RAYCAST,
  HANDS_DIRECT_TOUCH,
  CONTROLLERS,
  STYLUS_RAYCAST,
  STYLUS_DIRECT_TOUCH,
  HEAD_GAZE,
  GAMEPAD,
  VK,
  SURFACE_TYPING,
  SURFACE_TRACKPAD,
  UNKNOWN,
}

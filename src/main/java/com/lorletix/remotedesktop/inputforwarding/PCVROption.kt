/*
 * Enumerates PCVR option choices, including an eye-gaze variant and a disabled state.
 */
package com.lorletix.remotedesktop.inputforwarding

enum class PCVROption {
  OPTION_1,
  OPTION_2,
  OPTION_3,
  OPTION_3_EYE_GAZE,
  DISABLED
}

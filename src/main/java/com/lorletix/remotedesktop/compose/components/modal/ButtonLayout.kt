/*
 * Names two button arrangements: side by side or stacked.
 */
package com.lorletix.remotedesktop.compose.components.modal

enum class ButtonLayout {
  SIDE_BY_SIDE,
  STACKED,
}

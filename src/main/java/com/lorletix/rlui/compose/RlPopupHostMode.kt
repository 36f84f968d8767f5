/*
 * Host modes; only Default lets popups show, ScrimOnly does not.
 */
package com.lorletix.rlui.compose

enum class RlPopupHostMode(val shouldShowPopups: Boolean) {
  Default(true),
  ScrimOnly(false),
}

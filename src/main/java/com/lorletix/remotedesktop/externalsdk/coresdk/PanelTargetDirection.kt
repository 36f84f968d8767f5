/*
 * Four panel placement directions. value is the string passed as the shell launch command target.
 */
package com.lorletix.remotedesktop.externalsdk.coresdk

enum class PanelTargetDirection(val value: String) {
  RELATIVE_TOP("relativetop"),
  RELATIVE_BOTTOM("relativebottom"),
  RELATIVE_LEFT("relativeleft"),
  RELATIVE_RIGHT("relativeright"),
}

/*
 * Stereo layouts a layer can be set to, with NONE as the default in LayerProperties.
 */
package com.lorletix.remotedesktop.externalsdk.layer

enum class StereoMode {
  NONE,
  SIDE_BY_SIDE_HALF,
  SIDE_BY_SIDE_FULL,
  TOP_BOTTOM_HALF,
  TOP_BOTTOM_FULL
}

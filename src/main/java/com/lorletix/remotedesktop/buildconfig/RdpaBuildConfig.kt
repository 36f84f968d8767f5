package com.lorletix.remotedesktop.buildconfig

/**
 * The panel app's build constants behind an injectable type (RdpaBuildConfigImpl), so that code
 * shared with other programs reads them without naming the generated BuildConfig.
 */
interface RdpaBuildConfig {
  val DEBUG: Boolean
  val BUILD_TYPE: String
  val IS_EXOPACKAGE: Boolean
  val EXOPACKAGE_FLAGS: Int
}

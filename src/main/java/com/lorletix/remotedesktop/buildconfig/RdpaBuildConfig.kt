package com.lorletix.remotedesktop.buildconfig

/**
 * The build's constants as a binding, so classes read them through injection. The application's
 * binding is RdpaBuildConfigImpl, which reads the generated BuildConfig.
 */
interface RdpaBuildConfig {
  val DEBUG: Boolean
  val BUILD_TYPE: String
  val IS_EXOPACKAGE: Boolean
  val EXOPACKAGE_FLAGS: Int
}

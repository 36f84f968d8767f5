/*
 * Exposes the generated BuildConfig constants through the RdpaBuildConfig interface as an
 * application-scoped injected binding. Each getter reads the constant again on every access rather
 * than caching it.
 */
package com.lorletix.remotedesktop

import android.app.Application
import com.facebook.inject.BindAs
import com.facebook.inject.ScopedOn
import com.facebook.ultralight.Inject
import com.lorletix.remotedesktop.buildconfig.RdpaBuildConfig

@ScopedOn(Application::class)
@BindAs(RdpaBuildConfig::class)
class RdpaBuildConfigImpl @Inject constructor() : RdpaBuildConfig {
  override val DEBUG: Boolean
    get() = BuildConfig.DEBUG
  override val BUILD_TYPE: String
    get() = BuildConfig.BUILD_TYPE
  override val IS_EXOPACKAGE: Boolean
    get() = BuildConfig.IS_EXOPACKAGE
  override val EXOPACKAGE_FLAGS: Int
    get() = BuildConfig.EXOPACKAGE_FLAGS
}

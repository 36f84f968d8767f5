// Stand-in for the maker's image loader (Fresco Vito): records that it was set up and with which
// config.
package com.facebook.fresco.vito.init

import com.facebook.common.internal.Supplier
import com.facebook.fresco.vito.core.DefaultFrescoVitoConfig

object FrescoVito {
  @Volatile
  var config: DefaultFrescoVitoConfig? = null
    private set

  @JvmStatic
  fun initialize(
      resources: Any?,
      debugOverlayEnabledSupplier: Any?,
      lightweightBackgroundThreadExecutor: Any?,
      uiThreadExecutor: Any?,
      useNativeCode: Supplier<Boolean>?,
      frescoVitoConfig: DefaultFrescoVitoConfig?,
      callerContextVerifier: Any?,
      imagePerfListener: Any?,
      fetchDecision: Any?,
  ) {
    config = frescoVitoConfig ?: DefaultFrescoVitoConfig()
  }

  @JvmStatic fun hasBeenInitialized(): Boolean = config != null
}

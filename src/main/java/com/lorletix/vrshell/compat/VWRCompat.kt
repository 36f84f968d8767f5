package com.lorletix.vrshell.compat

import android.content.Context
import android.util.Log
import horizonos.app.volumetricwindow.VolumetricWindowManager
import horizonos.view.VolumetricWindowToken
import dorvonex.os.HorizonOsSdkVersion

object VWRCompat {
  private var rawToken: VolumetricWindowToken? = null

  /**
   * Stays -1 until with() succeeds once. It is shared by all callers because this is an object.
   */
  @JvmField var virtualDisplayId: Int = -1

  /** Isolating HzOS dependencies to make nonapplicable callsite usage more obvious */
  private val isHzOSAvailable by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    // Loading these classes throws where HorizonOS is missing. The lazy block runs once, and its
    // result is cached for every later call.
    try {
      Class.forName("horizonos.view.VolumetricWindowToken")
      Class.forName("horizonos.app.volumetricwindow.VolumetricWindowManager")
      Class.forName("dorvonex.os.HorizonOsSdkVersion")
      HorizonOsSdkVersion.isAtOrAbove(0)
      // Returns false for non oculus devices, without throwing an exception!
      true
    } catch (e: Exception) {
      // Not an Oculus Device, no HorizonOS, no VWR
      Log.e("VWRCompat", "Failed to load HorizonOS classes;", e)
      false
    }
  }

  fun with(context: Context): VWRCompat {
    // Even if the APIs exist, they might crash when called
    if (!isHzOSAvailable || !HorizonOsSdkVersion.isAtOrAbove(74)) {
      // VWR not available
      return this
    }

    // The token and display id are updated together under the lock. If the service or token is
    // null, both keep their previous values.
    synchronized(this) {
      val service = context.getSystemService(VolumetricWindowManager::class.java)
      val raw = service?.getVolumetricToken(context)
      if (service != null && raw != null) {
        // Cache Raw token
        rawToken = raw
        // Cache VDId
        virtualDisplayId = service.getVirtualDisplayId(raw)
      }
    }
    return this
  }
}

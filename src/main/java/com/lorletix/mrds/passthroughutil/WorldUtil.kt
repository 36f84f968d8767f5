/*
 * Reports whether passthrough is enabled by asking the system WorldManager service for the active
 * world type and comparing it with 1. A missing service or class makes the lookup return null,
 * which never equals 1, so the check returns false.
 */
package com.lorletix.mrds.passthroughutil

import android.content.Context
import com.facebook.debug.log.BLog
import com.meta.common.appcontext.AppContext
import horizonos.app.world.WorldManager

private const val TAG = "WorldUtil"

object WorldUtil {

  fun isPassthroughEnabled(): Boolean {
    val worldType = getHomeWorldTypeFromWorldManager()
    return worldType == 1
  }

  private fun getHomeWorldTypeFromWorldManager(): Int? {
    try {
      val worldManager =
          (AppContext.requireApplication() as Context).getSystemService(WorldManager::class.java)
      if (worldManager == null) {
        BLog.d(TAG, "WorldManager is not available")
        return null
      }
      return worldManager.activeWorldType
    } catch (e: NoClassDefFoundError) {
      BLog.w(TAG, "WorldManager class was not found, make sure OS build is at least v81", e)
    }
    return null
  }
}

package com.lorletix.remotedesktop.usereducation

import android.app.Application
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.ultralight.Inject
import com.meta.common.appcontext.AppContext
import horizonos.app.world.WorldManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

private const val TAG: String = "WorldUtil"

/** WorldUtil provides a utility function to get the active world type from WorldManager. */
@ScopedOn(Application::class)
class WorldUtil @Inject constructor() {
  // World type 1 is the passthrough world.
  private val _passthroughEnabledBasedOnWorldType: MutableStateFlow<Boolean> =
      MutableStateFlow(getHomeWorldTypeFromWorldManager() == 1)

  /**
   * StateFlow which emits true if passthrough is now enabled, false if passthrough is now disabled.
   */
  val passthroughEnabledFlow: StateFlow<Boolean>
    get() = _passthroughEnabledBasedOnWorldType.asStateFlow()

  /**
   * The flow's starting value is read once, when this application-scoped instance is built; every
   * later change arrives only through this setter.
   */
  fun setPassthroughEnabled(value: Boolean) {
    BLog.i(TAG, " World changed and passthrough is now ${value.toString()}")
    _passthroughEnabledBasedOnWorldType.value = value
  }

  /**
   * Get the active world type from WorldManager.
   *
   * @return The active world type.
   */
  private fun getHomeWorldTypeFromWorldManager(): Int? {
    // A missing manager or class yields null, which never equals 1, so the flow then starts out
    // false.
    try {
      val worldManager: WorldManager? =
          AppContext.requireApplication().getSystemService(WorldManager::class.java)
      if (worldManager == null) {
        BLog.d(TAG, "WorldManager is not available")
        return null
      }
      val worldType: Int? = worldManager.getActiveWorldType()
      return worldType
    } catch (e: NoClassDefFoundError) {
      // NoClassDefFoundError is an Error, not an Exception, so it needs its own catch to keep
      // construction from crashing.
      BLog.w(TAG, "WorldManager class was not found, make sure OS build is at least v81", e)
      return null
    }
  }
}

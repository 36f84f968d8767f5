/*
 * Tracks the pose and bounds of the hosting activity's volumetric window and publishes them as a
 * StateFlow of MrdsDisplayWindow. Reads go through a lazily obtained window token and system
 * service. Each VolumetricWindowInfo is converted field by field into the Mrds pose, orientation,
 * position and bounds types. pollWindowInfo refreshes the flow every 500 ms on the IO dispatcher,
 * and fetchWindowInfoNow refreshes it once on the calling thread. When there is no token or no
 * info, or during polling the activity is not in the foreground, the flow holds ZERO_WINDOW.
 */
package com.lorletix.remotedesktop.shellenv

import android.app.Activity
import android.content.Context
import android.util.Log

import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.ultralight.Inject
import com.lorletix.rdss.model.displaypose.MrdsBounds
import com.lorletix.rdss.model.displaypose.MrdsDisplayPose
import com.lorletix.rdss.model.displaypose.MrdsDisplayWindow
import com.lorletix.rdss.model.displaypose.MrdsPoseOrientation
import com.lorletix.rdss.model.displaypose.MrdsPosePosition
import com.lorletix.rdss.model.displaypose.ZERO_WINDOW
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry

import horizonos.app.ActivityExt
import horizonos.app.volumetricwindow.VolumetricWindowInfo
import horizonos.app.volumetricwindow.VolumetricWindowManager
import horizonos.graphics.Extent3f
import horizonos.graphics.Pose
import horizonos.graphics.Vector3f
import horizonos.graphics.Vector4f
import horizonos.view.VolumetricWindowToken

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@ScopedOn(Context::class)
class VolumetricWindowManagerClient @Inject constructor(context: Context) {
  /**
   * The injected Context must be an Activity; any other context throws ClassCastException at
   * construction.
   */
  private val activity = context as Activity

  private val windowInfoStateFlow = MutableStateFlow(ZERO_WINDOW)
  val windowInfo: StateFlow<MrdsDisplayWindow>
    get() = windowInfoStateFlow

  /**
   * Resolved once, on first use; a null token makes fetchWindowInfo return null and
   * checkSpcEnabled return false.
   */
  private val token: VolumetricWindowToken? by lazy {
    ActivityExt.getVolumetricWindowToken(activity)
  }
  /**
   * Resolved on first use, so a missing service throws only once a token exists; inside
   * checkSpcEnabled that exception is caught and yields false.
   */
  private val volumetricWindowManager by lazy {
    activity.getSystemService(VolumetricWindowManager::class.java)
        ?: throw IllegalStateException("VolumetricWindowManager system service not available")
  }

  /**
   * Keeps polling the window info in [scope]. While the activity is not in the foreground the
   * window info state is set to [ZERO_WINDOW].
   */
  fun pollWindowInfo(scope: CoroutineScope, isForeground: StateFlow<Boolean>) =
      updateWindowInfo(scope, isForeground)

  private fun updateWindowInfo(
      scope: CoroutineScope,
      isForeground: StateFlow<Boolean>,
  ) {
    // The loop never exits on its own and stops only when scope is cancelled; each pollWindowInfo
    // call starts another loop.
    scope.launch {
      while (true) {
        // Foreground is checked on every tick, so a backgrounded activity publishes ZERO_WINDOW
        // within about 500 ms without querying the window manager.
        windowInfoStateFlow.value =
            withContext(Dispatchers.IO) {
              (if (isForeground.value) fetchWindowInfo() else null) ?: ZERO_WINDOW
            }
        delay(UPDATE_WINDOW_FREQUENCY)
      }
    }
  }

  /**
   * Runs on the caller's thread and ignores foreground state, unlike the polling loop.
   */
  fun fetchWindowInfoNow() {
    windowInfoStateFlow.value = fetchWindowInfo() ?: ZERO_WINDOW
  }

  /**
   * Logs every result, including null when the manager returns no info.
   */
  private fun fetchWindowInfo(): MrdsDisplayWindow? {
    return token?.let { token ->
      volumetricWindowManager
          .getWindowInfo(token)
          ?.let { convert(it) }
          .also { BLog.d(TAG, "fetchWindowInfo: $it") }
    }
  }

  fun checkSpcEnabled(): Boolean {
    val flag =
        try {
          token?.let { volumetricWindowManager.getRenderingEnabledExtensions(it) }
        } catch (e: Exception) {
          RemoteDesktopTelemetry.event("volumetric_window_manager_error")
              .message("checkSpcEnabled: ${e.message}")
              .log(TAG, Log.WARN)
          null
        }
    // Bit 2 of the enabled rendering extensions marks spatialized content
    return flag != null && (flag and 2) != 0
  }

  private fun convert(windowInfo: VolumetricWindowInfo): MrdsDisplayWindow {
    val pose = convert(windowInfo.pose)
    val bounds = convert(windowInfo.bounds)
    return MrdsDisplayWindow(
        pose,
        bounds,
    )
  }

  private fun convert(pose: Pose): MrdsDisplayPose {
    val orientation = convert(pose.orientation)
    val position = convert(pose.position)
    return MrdsDisplayPose(orientation, position)
  }

  private fun convert(position: Vector3f) = MrdsPosePosition(position.x, position.y, position.z)

  private fun convert(bounds: Extent3f) = MrdsBounds(bounds.width, bounds.height, bounds.depth)

  private fun convert(orientation: Vector4f) =
      MrdsPoseOrientation(orientation.x, orientation.y, orientation.z, orientation.w)

  companion object {
    private const val TAG = "VolumetricWindowManagerClient"
    val UPDATE_WINDOW_FREQUENCY = 500.milliseconds
  }
}

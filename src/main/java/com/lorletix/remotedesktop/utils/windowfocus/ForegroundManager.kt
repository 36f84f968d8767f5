/*
 * Tracks whether the activity is in the foreground and exposes that as a StateFlow that starts at
 * false. created must run first: it stores the lateinit LifecycleExtension and installs a callback
 * whose glint and unglint events set one-shot flags. started and stopped check those flags and
 * skip one state change, along with its telemetry event, after each such event. Otherwise they
 * update the flow and log app_foreground or app_background.
 */
package com.lorletix.remotedesktop.utils.windowfocus

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.facebook.debug.log.BLog
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import horizonos.app.ActivityExt
import horizonos.app.LifecycleExtension
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

private const val TAG = "ForegroundManager"

class ForegroundManager {

  private lateinit var lifecycleExtension: LifecycleExtension

  private val _isForeground = MutableStateFlow<Boolean>(false)
  val isForeground: StateFlow<Boolean> = _isForeground

  // Set on a "Glint" event; the next stopped() call is then ignored.
  private var glinted = false
  // Set on an "Unglint" event; the next started() call is then ignored.
  private var unglinted = false

  fun created(activity: Activity) {
    val callback =
        object : LifecycleExtension.Callback {
          override fun onGlint(bundle: Bundle) {
            BLog.i(TAG, "onGlint")
            glinted = true
          }

          override fun onUnglint(bundle: Bundle) {
            BLog.i(TAG, "onUnglint")
            unglinted = true
          }
        }
    lifecycleExtension = ActivityExt.getLifecycleExtension(activity)
    lifecycleExtension.setCallback(callback)
  }

  fun started(windowId: String) {
    // The flag is cleared when it is used, so only the first start after an unglint is skipped.
    if (unglinted) {
      unglinted = false
      return
    }

    BLog.d(TAG, "onStart glint=false, un-minimizing window")
    _isForeground.value = true
    RemoteDesktopTelemetry.event("app_foreground").message("windowId=$windowId").log(TAG, Log.INFO)
  }

  fun stopped(windowId: String) {
    if (glinted) {
      glinted = false
      return
    }

    BLog.d(TAG, "onStop unglint=false, minimizing window")
    _isForeground.value = false
    RemoteDesktopTelemetry.event("app_background").message("windowId=$windowId").log(TAG, Log.INFO)
  }

  fun destroyed() {
    // Detaches the callback, while both flags keep whatever value they last had.
    lifecycleExtension.setCallback(null)
  }
}

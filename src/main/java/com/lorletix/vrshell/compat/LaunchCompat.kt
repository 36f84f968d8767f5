package com.lorletix.vrshell.compat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.Log
import horizonos.app.ActivityExt
import horizonos.view.VolumetricWindowToken
import dorvonex.os.HorizonOsSdkVersion

class LaunchCompat : ILaunchCompat {

  companion object {
    @JvmField
    val TAG = LaunchCompat::class.java.simpleName
    const val INTENT_DATA = "intent_data"
    const val INTENT_PKG = "intent_pkg"
    const val ACTION_LAUNCH = "com.lorletix.vrshell.intent.action.LAUNCH"
    const val TARGET = "target"
    const val SHELL_PACKAGE = "com.lorletix.vrshell"
    const val SOURCE_ID = "source_panel"
    const val SOURCE_TOKEN = "source_panel_token"

    private val SHARE_SHEET_COMPONENT_NAME = "com.lorletix.systemutilities/.ShareSheetActivity"
    private val SHARE_SHEET_SERVICE_COMPONENT_NAME = "com.lorletix.systemutilities/.ShareSheetService"

    const val EXTRA_TIMESTAMP = "timestamp"
    const val EXTRA_LAUNCH_ID = "launchId"
    const val EXTRA_SKIP_DUI = "skipDestinationUi"

    /**
     * Adds extras to the given intent and returns that same instance.
     */
    fun prepare(intent: Intent, context: Context): Intent {
      // Attach the source panel id (and token, where available) as extras
      // so that shell can target the launch based on caller.
      var displayId = -1
      // Reading context.display throws UnsupportedOperationException when the context has no
      // display; the warning is logged and displayId stays -1.
      try {
        // Use Context.getDisplay for S and above
        displayId = context.display?.displayId ?: -1
      } catch (e: UnsupportedOperationException) {
        // References to context before initializing display will throw
        Log.w(TAG, "Context isn't associated with any display", e)
      }

      // Zero also counts as unset, so the default display falls back too. virtualDisplayId stays
      // -1 until VWRCompat.with finds a token.
      if (displayId <= 0) {
        // Fallback to accessing virtual display directly
        displayId = VWRCompat.with(context).virtualDisplayId
      }

      // A negative id is sent as 0, so SOURCE_ID is never below zero.
      intent.putExtra(SOURCE_ID, if (displayId < 0) 0 else displayId)

      // Newer HZ versions use the volumetric window APIs for the source token
      if (context is Activity && HorizonOsSdkVersion.isAtOrAbove(74)) {
        // Only an Activity on HorizonOS SDK 74 or later is asked for a token; a null token leaves
        // SOURCE_TOKEN unset.
        val raw: VolumetricWindowToken? = ActivityExt.getVolumetricWindowToken(context)
        if (raw != null) {
          intent.putExtra(SOURCE_TOKEN, raw as Parcelable)
        }
      }

      return intent
    }
  }
}

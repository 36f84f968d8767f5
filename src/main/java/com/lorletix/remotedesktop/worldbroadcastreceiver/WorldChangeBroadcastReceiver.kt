/*
 * Handles WORLD_CHANGE broadcasts and turns passthrough on or off to match.
 * WorldChangeBroadcastReceiver only wraps WorldChangeActionReceiver in a protected dynamic
 * receiver. The inner receiver supplies the intent filter, reads the integer worldType extra and
 * passes the result to an injected WorldUtil.
 */
package com.lorletix.remotedesktop.worldbroadcastreceiver

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.secure.receiver.BroadcastReceiverLike
import com.facebook.secure.receiver.ProtectedActionDynamicBroadcastReceiver
import com.facebook.secure.receiver.SecureActionReceiver
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.usereducation.WorldUtil

private const val TAG = "WorldChangeBroadcastReceiver"

private const val ACTION_WORLD_CHANGE = "com.lorletix.intent.action.WORLD_CHANGE"

private const val EXTRA_WORLD_TYPE = "worldType"

/**
 * BroadcastReceiver that listens for WORLD_CHANGE events from the system.
 *
 * Passthrough is enabled when the reported world type is MR Home and disabled otherwise.
 */
class WorldChangeBroadcastReceiver :
    ProtectedActionDynamicBroadcastReceiver(WorldChangeActionReceiver())

internal class WorldChangeActionReceiver : SecureActionReceiver {

  /**
   * Provided by an application-scope injection delegate keyed by a binding id.
   */
  private val worldUtil: WorldUtil by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_usereducation_WorldUtil_ULSEP_BINDING_ID)

  /**
   * Matches only the WORLD_CHANGE action.
   */
  override fun getIntentFilters(): ArrayList<IntentFilter> =
      arrayListOf(IntentFilter(ACTION_WORLD_CHANGE))

  override fun onReceive(
      context: Context,
      intent: Intent,
      receiver: BroadcastReceiverLike,
  ) {
    BLog.i(TAG, "doReceive intent: $intent")
    // A broadcast without the extra yields 0.
    val worldType = intent.getIntExtra(EXTRA_WORLD_TYPE, 0)
    BLog.i(TAG, "worldType: $worldType setPassthroughEnabled: ${worldType == 1}, MR_HOME: 1")
    // Only worldType 1 enables passthrough, and any other value, including the default 0, disables
    // it.
    worldUtil.setPassthroughEnabled(worldType == 1)
  }
}

/*
 * Keeps the passthrough preference in step with world-change broadcasts. The public receiver wraps
 * a private action receiver that listens for one action and, on each broadcast, writes whether the
 * world type extra equals 1. BackgroundService registers this receiver and unregisters it when it
 * is destroyed.
 */
package com.lorletix.mrds.msft.background

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.secure.receiver.BroadcastReceiverLike
import com.facebook.secure.receiver.ProtectedActionDynamicBroadcastReceiver
import com.facebook.secure.receiver.SecureActionReceiver
import com.facebook.ultralight.UL
import com.lorletix.mrds.repository.PreferencesRepository

private const val TAG = "WorldChangeBroadcastReceiver"
private const val ACTION_WORLD_CHANGE = "com.lorletix.intent.action.WORLD_CHANGE"
private const val EXTRA_WORLD_TYPE = "worldType"

/**
 * Each instance wraps its own new action receiver.
 */
class WorldChangeBroadcastReceiver :
    ProtectedActionDynamicBroadcastReceiver(WorldChangeActionReceiver())

private class WorldChangeActionReceiver : SecureActionReceiver {
  private val preferencesRepository: PreferencesRepository by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_repository_PreferencesRepository_ULSEP_BINDING_ID)

  /**
   * Returns a fresh list with a single filter that matches only the world-change action.
   */
  override fun getIntentFilters(): ArrayList<IntentFilter> {
    return arrayListOf<IntentFilter>().apply {
      add(IntentFilter(ACTION_WORLD_CHANGE))
    }
  }

  override fun onReceive(
      context: Context,
      intent: Intent,
      receiver: BroadcastReceiverLike
  ) {
    BLog.i(TAG, "onReceive intent: $intent")
    // A missing extra reads as 0, so only an explicit 1 turns passthrough on; any other value,
    // such as 0 or 2, turns it off.
    val worldType = intent.getIntExtra(EXTRA_WORLD_TYPE, 0)
    BLog.i(TAG, "worldType: $worldType")
    preferencesRepository.setPassthroughEnabled(worldType == 1)
  }
}

/*
 * Turns start and stop discovery intents into calls on the shared DiscoveryManager. A start
 * request needs a ResultReceiver, a caller id and a caller binder, while a stop request needs only
 * the caller id. A request missing any of these is logged and dropped. Each accepted request runs
 * in its own coroutine in lifecycleScope, so onStartCommand returns at once and the work is
 * cancelled when the service is destroyed.
 */
package com.lorletix.mrds.msft.discovery

import android.content.Intent
import android.os.ResultReceiver
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import kotlinx.coroutines.launch

private const val TAG = "DiscoveryRequestService"

class DiscoveryRequestService : LifecycleService() {
  private val discoveryManager: DiscoveryManager by
    ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_msft_discovery_DiscoveryManager_ULSEP_BINDING_ID)

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    BLog.i(TAG, "onStartCommand: ${intent?.action}")
    // A null intent or an unrecognised action falls through to the else branch and is only logged.
    when (intent?.action) {
      "com.lorletix.mrds.START_DISCOVERY" -> {
        val callback = intent?.getParcelableExtra<ResultReceiver>("result_receiver")
        val callerId = intent?.getStringExtra("caller_id")
        val callerBinder = intent?.extras?.getBinder("caller_binder");

        // All three extras must be present; for example, an intent that has a callback and a
        // caller id but no binder never reaches startDiscovery.
        if (callback != null && callerId != null && callerBinder != null) {
          BLog.i(TAG, "Starting MRLink nearby devices discovery for callerId: $callerId")
          lifecycleScope.launch {
            discoveryManager.startDiscovery(callerId, callback, callerBinder)
          }
        } else {
          BLog.e(TAG, "Missing ResultReceiver, CallerId or Binder for START_MRLINK_NEARBY_DISCOVERY_ACTION")
        }
      }
      "com.lorletix.mrds.STOP_DISCOVERY" -> {
        val callerId = intent?.getStringExtra("caller_id")
        if (callerId != null) {
          BLog.i(TAG, "Stopping MRLink nearby devices discovery for callerId: $callerId")
          lifecycleScope.launch {
            discoveryManager.stopDiscovery(callerId)
          }
        } else {
          BLog.e(TAG, "Missing CallerId for STOP_MRLINK_NEARBY_DISCOVERY_ACTION")
        }
      }
      else -> {
        BLog.w(TAG, "Unknown action: ${intent?.action}")
      }
    }
    // START_NOT_STICKY means the system does not recreate the service to redeliver requests if the
    // process is killed.
    return START_NOT_STICKY
  }
}

/*
 * Logs each install tap and, when an activity is present, opens the store page through RDIntents;
 * a null activity is only logged.
 */
package com.lorletix.mrds.rdpaupsell.viewmodel

import android.app.Activity

import androidx.lifecycle.ViewModel

import com.facebook.debug.log.BLog
import com.lorletix.remotedesktop.rdlauncher.RDIntents

private const val TAG = "RDPAUpsellViewModel"

class RDPAUpsellViewModel : ViewModel() {

  fun onInstallClick(activity: Activity?) {
    BLog.i(TAG, "onInstallClick")
    if (activity != null) RDIntents.viewRDPAInStore(activity)
  }
}

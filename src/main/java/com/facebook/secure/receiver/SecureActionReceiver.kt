package com.facebook.secure.receiver

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/** Handles the broadcasts a secure receiver lets through, for the actions of its filters. */
interface SecureActionReceiver {
  fun getIntentFilters(): List<IntentFilter>

  fun onReceive(context: Context, intent: Intent, receiver: BroadcastReceiverLike)
}

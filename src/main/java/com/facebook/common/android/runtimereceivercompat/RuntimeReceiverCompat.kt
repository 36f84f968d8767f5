package com.facebook.common.android.runtimereceivercompat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Helper for registering runtime broadcast receivers.
 */
 object RuntimeReceiverCompat {
  /**
   * Registers [receiver] for broadcasts matching [filter].
   */
  @JvmStatic
  fun registerProtectedBroadcastReceiver(
      context: Context,
      receiver: BroadcastReceiver?,
      filter: IntentFilter
  ): Intent? {
    // Returns the current sticky Intent matching the filter, or null; a null receiver only queries
    // it.
    return context.registerReceiver(receiver, filter)
  }
}

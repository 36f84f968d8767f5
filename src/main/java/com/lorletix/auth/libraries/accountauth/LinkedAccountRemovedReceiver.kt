/*
 * Drops cached tokens when a linked account is removed. getIntentFilters supplies the one action
 * that is received. onReceive reads the account_name extra and uses it to choose between the Fb
 * and the Ig invalidation on the shared provider. Other names go to invalidateIgTokens as the key.
 */
package com.lorletix.auth.libraries.accountauth

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.facebook.debug.log.BLog
import com.facebook.secure.receiver.BroadcastReceiverLike
import com.facebook.secure.receiver.SecureActionReceiver

/**
 * Logs under the provider's class name, so these lines group with the provider's own logs.
 */
private val TAG = AccountAuthProviderImpl::class.java.simpleName

class LinkedAccountRemovedReceiver(private val impl: AccountAuthProviderImpl) :
    SecureActionReceiver {
  override fun onReceive(
      context: Context,
      intent: Intent,
      receiver: BroadcastReceiverLike,
  ) {
    val accountName = intent.getStringExtra("account_name")
    // With no name, the target account is unknown, so nothing is invalidated.
    if (accountName == null) {
      BLog.d(TAG, "Linked account removed intent does not have account name")
      return
    }

    // The Facebook account is reported under a fixed name; any other name is an Instagram account.
    if (accountName == "Facebook SSO") {
      impl.invalidateFbTokens()
      return
    }

    impl.invalidateIgTokens(accountName)
  }

  override fun getIntentFilters(): ArrayList<IntentFilter> {
    return arrayListOf(
        IntentFilter("com.lorletix.auth.control.linkedaccount.removed"),
    )
  }
}

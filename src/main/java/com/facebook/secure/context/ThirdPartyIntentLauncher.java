/*
 * Provides a final launcher whose three operations only forward to ScopedIntentLauncher, so it
 * launches exactly as the base class does.
 */
package com.facebook.secure.context;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import javax.annotation.Nullable;

@SuppressLint({
  "BadSuperClassIntentLauncher",
  "AvoidSubClassing"
})
public final class ThirdPartyIntentLauncher extends ScopedIntentLauncher {
  @Override
  public final boolean launchActivity(Intent intent, Context context) {
    return super.launchActivity(intent, context);
  }

  @Override
  public final boolean sendBroadcast(Intent intent, Context context) {
    return super.sendBroadcast(intent, context);
  }

  @Override
  public final boolean sendBroadcast(
      Intent intent, Context context, @Nullable String receiverPermission) {
    return super.sendBroadcast(intent, context, receiverPermission);
  }

  protected ThirdPartyIntentLauncher() {
    // Passes null for all three superclass arguments.
    super(null, null, null);
  }
}

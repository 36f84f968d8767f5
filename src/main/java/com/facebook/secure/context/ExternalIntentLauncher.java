/*
 * Exposes launch and broadcast methods that only delegate to ScopedIntentLauncher. The constructor
 * gives the superclass null for every argument, so all checks and outcomes are whatever the
 * superclass does with those nulls.
 */
package com.facebook.secure.context;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import javax.annotation.Nullable;

/**
 * An intent launcher that accesses externally exported intent launching functionality.
 */
@SuppressLint({"BadSuperClassIntentLauncher", "AvoidSubClassing"})
public final class ExternalIntentLauncher extends ScopedIntentLauncher {

  // Protected in a final class, so only code in this package can create an instance.
  protected ExternalIntentLauncher() {
    super(null, null, null);
  }

  @Override
  public final boolean launchActivity(Intent intent, Context context) {
    return super.launchActivity(intent, context);
  }

  @Override
  public final boolean sendBroadcast(Intent intent, Context context) {
    return super.sendBroadcast(intent, context);
  }

  @Override
  public final boolean sendBroadcast(Intent intent, Context context, @Nullable String receiverPermission) {
    return super.sendBroadcast(intent, context, receiverPermission);
  }
}

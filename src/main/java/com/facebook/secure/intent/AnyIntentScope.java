/*
 * Accepts every package. The inherited launch and broadcast checks therefore pin intents to
 * whatever resolves first or receives them, and received broadcasts pass with no check.
 */
package com.facebook.secure.intent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.secure.intent.plugins.IntentScope;
import com.facebook.secure.logger.Reporter;
import com.facebook.secure.packagemanager.PackageInfoCompat;
import javax.annotation.Nullable;

/** Every app is within this scope, including senders that cannot be told. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class AnyIntentScope extends BaseIntentScope {
  public AnyIntentScope(LaunchEnforcement launchEnforcement, Reporter reporter) {
    super(launchEnforcement, reporter);
  }

  @Override
  public IntentScope.ScopeType getScopeType() {
    return IntentScope.ScopeType.ANY;
  }

  @Override
  public boolean getSharingIdentityEnabled() {
    return false;
  }

  @Override
  protected boolean isPackageWithinScope(Context appContext, PackageInfoCompat packageInfo) {
    // True for every installed package; the inherited name-based check still returns false for a
    // null or uninstalled package.
    return true;
  }

  @Override
  @Nullable
  public Intent enforceReceiverIntent(
      Intent unverifiedIntent, Context appContext, BroadcastReceiver localBroadcastReceiver, @Nullable String callerPackage) {
    // The intent is returned unchanged and unreported, even when callerPackage is null.
    return unverifiedIntent;
  }
}

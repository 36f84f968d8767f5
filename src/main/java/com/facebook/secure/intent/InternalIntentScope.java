/*
 * Holds intents to this app alone: a package is in scope only when its name equals the context's
 * own package name.
 */
package com.facebook.secure.intent;

import android.content.Context;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.secure.intent.plugins.IntentScope;
import com.facebook.secure.logger.Reporter;
import com.facebook.secure.packagemanager.PackageInfoCompat;

/** Only this app itself. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class InternalIntentScope extends BaseIntentScope {
  public InternalIntentScope(LaunchEnforcement launchEnforcement, Reporter reporter) {
    super(launchEnforcement, reporter);
  }

  @Override
  public IntentScope.ScopeType getScopeType() {
    return IntentScope.ScopeType.INTERNAL;
  }

  @Override
  public boolean getSharingIdentityEnabled() {
    // Identity sharing is enabled here, unlike in the scope that accepts any app.
    return true;
  }

  @Override
  protected boolean isPackageWithinScope(Context appContext, PackageInfoCompat packageInfo) {
    // Compares package names only; signing certificates are not checked.
    return appContext.getPackageName().equals(packageInfo.packageName);
  }
}

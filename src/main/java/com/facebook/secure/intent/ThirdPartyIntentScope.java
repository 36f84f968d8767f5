/*
 * Defines a scope that admits a package exactly when its name differs from the running app's own
 * package name. It reports the THIRD_PARTY type and keeps identity sharing off, while enforcement
 * and reporting come from the base class.
 */
package com.facebook.secure.intent;

import android.content.Context;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.secure.intent.plugins.IntentScope;
import com.facebook.secure.logger.Reporter;
import com.facebook.secure.packagemanager.PackageInfoCompat;

/** Any app but this one. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class ThirdPartyIntentScope extends BaseIntentScope {
  public ThirdPartyIntentScope(LaunchEnforcement launchEnforcement, Reporter reporter) {
    super(launchEnforcement, reporter);
  }

  @Override
  public IntentScope.ScopeType getScopeType() {
    return IntentScope.ScopeType.THIRD_PARTY;
  }

  @Override
  public boolean getSharingIdentityEnabled() {
    return false;
  }

  @Override
  protected boolean isPackageWithinScope(Context appContext, PackageInfoCompat packageInfo) {
    // Only names are compared, so every other package passes whatever it holds.
    return !appContext.getPackageName().equals(packageInfo.packageName);
  }
}

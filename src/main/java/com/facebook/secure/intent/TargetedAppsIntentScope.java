/*
 * Puts in scope the packages the given TrustedApp accepts from their package info. Subclasses
 * supply only the scope type and identity sharing.
 */
package com.facebook.secure.intent;

import android.content.Context;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.secure.logger.Reporter;
import com.facebook.secure.packagemanager.PackageInfoCompat;
import com.facebook.secure.trustedapp.TrustedApp;

/** The apps a TrustedApp names, by package and signing certificate. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public abstract class TargetedAppsIntentScope extends BaseIntentScope {
  protected final TrustedApp mTrustedApp;
  private final String mScopeName;

  protected TargetedAppsIntentScope(
      LaunchEnforcement launchEnforcement, Reporter reporter, TrustedApp trustedApp, String scopeName) {
    super(launchEnforcement, reporter);
    mTrustedApp = trustedApp;
    mScopeName = scopeName;
  }

  @Override
  protected boolean isPackageWithinScope(Context appContext, PackageInfoCompat packageInfo) {
    // The package info carries signing certificates, since the inherited lookup requests them
    // before calling this.
    return mTrustedApp.isTrusted(packageInfo);
  }

  @Override
  public String toString() {
    // Only toString uses the scope name; the inherited reports name the scope by its class's
    // simple name.
    return mScopeName;
  }
}

/*
 * Builds a scope whose member apps come from the given TrustedApp, passed to the targeted-apps
 * base under the name "TrustedAppIntentScope". It reports the TRUSTED_APP type and turns identity
 * sharing on.
 */
package com.facebook.secure.intent;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.secure.intent.plugins.IntentScope;
import com.facebook.secure.logger.Reporter;
import com.facebook.secure.trustedapp.TrustedApp;

/** The apps of one TrustedApp. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class TrustedAppIntentScope extends TargetedAppsIntentScope {
  public TrustedAppIntentScope(TrustedApp trustedApp, LaunchEnforcement launchEnforcement, Reporter reporter) {
    super(launchEnforcement, reporter, trustedApp, "TrustedAppIntentScope");
  }

  @Override
  public IntentScope.ScopeType getScopeType() {
    return IntentScope.ScopeType.TRUSTED_APP;
  }

  @Override
  public boolean getSharingIdentityEnabled() {
    return true;
  }
}

/*
 * A scope for apps with the family identity, built on TargetedAppsIntentScope. Both public
 * constructors end in the private one, which receives a TrustedApp from a static weakly held
 * cache. Instances alive at the same time therefore share one family TrustedApp. The scope reports
 * its type as FAMILY and enables identity sharing.
 */
package com.facebook.secure.intent;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.secure.intent.plugins.IntentScope;
import com.facebook.secure.logger.Reporter;
import com.facebook.secure.trustedapp.TrustedApp;
import com.facebook.secure.trustedapp.TrustedAppHelper;

import java.lang.ref.WeakReference;

/**
 * Scope for apps with a trusted family identity
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class FamilyIntentScope extends TargetedAppsIntentScope {

    public FamilyIntentScope(LaunchEnforcement launchEnforcement, Reporter reporter) {
        // The byte argument is ignored; passing 0 only selects the overload that fetches the
        // cached TrustedApp.
        this(launchEnforcement, reporter, (byte) 0);
    }

    public FamilyIntentScope(LaunchEnforcement launchEnforcement, Reporter reporter, byte unused) {
        this(launchEnforcement, reporter, getAndSetTrustedApp());
    }

    private FamilyIntentScope(
            LaunchEnforcement launchEnforcement, Reporter reporter, TrustedApp trustedApp) {
        super(launchEnforcement, reporter, trustedApp, "FamilyIntentScope");
    }

    @Override
    public final IntentScope.ScopeType getScopeType() {
        return IntentScope.ScopeType.FAMILY;
    }

    /**
     * The weak reference lets the shared TrustedApp be garbage-collected once no scope holds it,
     * and the next construction then builds a fresh one.
     */
    private static WeakReference<TrustedApp> trustedAppFamily = new WeakReference<>(null);

    /**
     * Synchronizing makes concurrent constructions see and store a single instance, instead of
     * each building and overwriting its own.
     */
    private static synchronized TrustedApp getAndSetTrustedApp() {
        TrustedApp app = trustedAppFamily.get();
        if (app == null) {
            app = TrustedAppHelper.createAllFBFamilyTrustedApp();
            trustedAppFamily = new WeakReference<>(app);
        }

        return app;
    }

    @Override
    public final boolean getSharingIdentityEnabled() {
        return true;
    }
}

/*
 * A concrete external scope that inherits the different-key activity enforcement. It reports its
 * type as EXTERNAL and returns false for identity sharing.
 */
package com.facebook.secure.intent;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.secure.intent.plugins.IntentScope;

/**
 * Base class for any external enforcer
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class ExternalIntentScope extends DifferentKeyIntentScope {

    public ExternalIntentScope() {
        super();
    }

    @Override
    public final IntentScope.ScopeType getScopeType() {
        return IntentScope.ScopeType.EXTERNAL;
    }

    @Override
    public final boolean getSharingIdentityEnabled() {
        return false;
    }
}

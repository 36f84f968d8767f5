/*
 * An abstract base for scopes that cover apps signed with a different key. Only activity intents
 * are handled. An explicit intent aimed inside this app is refused unless the scope is open
 * everywhere. Otherwise candidates are looked up by intent-filter match, with launchable
 * activities consulted when nothing matches. Receiver intents, broadcast intents and the
 * package-scope check all throw UnsupportedOperationException.
 */
package com.facebook.secure.intent;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.secure.packagemanager.PackageInfoCompat;

import java.util.List;

import javax.annotation.Nullable;

/**
 * Base class for scopes which include other applications signed with a different key.
 */
@SuppressLint("InstanceMethodCanBeStatic")
@Nullsafe(Nullsafe.Mode.LOCAL)
public abstract class DifferentKeyIntentScope extends BaseIntentScope {
    protected DifferentKeyIntentScope() {
        // Both base-class constructor arguments are passed as null, and subclasses supply none of
        // their own.
        super(null, null);
    }

    @Override
    @Nullable
    public final Intent enforceActivityIntent(
            Intent unverifiedIntent,
            Context appContext,
            @Nullable String callerPackage) {
        // Both conditions must hold for the early null return, so an open-everywhere scope lets
        // explicit internal intents continue to the matching steps below.
        if (isExplicitInternalIntent(unverifiedIntent, appContext) && !isOpenEverywhere()) {
            return null;
        }

        List<ActivityInfo> filteredActivities =
                filterActivityByMatchingIntentFilter(unverifiedIntent, appContext);
        if (!filteredActivities.isEmpty()) {
            throw null;
        }

        // This is reached only when no activity matched by intent filter, so launchable activities
        // become the next candidates.
        filterLaunchableActivity(unverifiedIntent, appContext);
        throw null;
    }

    @Override
    @Nullable
    public final Intent enforceReceiverIntent(
            Intent unverifiedIntent,
            Context appContext,
            BroadcastReceiver localBroadcastReceiver,
            @Nullable String callerPackage) {
        // This scope supports only activity enforcement, so this method and the two overrides
        // below throw for every input.
        throw new UnsupportedOperationException();
    }

    @Override
    public final List<Intent> enforceBroadcastIntent(
            Intent unverifiedIntent,
            Context appContext,
            @Nullable String callerPackage) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final boolean isPackageWithinScope(Context appContext, PackageInfoCompat packageInfo) {
        throw new UnsupportedOperationException();
    }
}

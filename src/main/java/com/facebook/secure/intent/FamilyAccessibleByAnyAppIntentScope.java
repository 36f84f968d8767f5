/*
 * Resolves an activity intent to exported components of apps whose uid the family TrustedApp
 * trusts. Candidates come from intent-filter matching, or from launchable activities when nothing
 * matches. Each candidate must pass the accessibility check and then the family check. With no
 * survivors the scope reports and returns null, or returns the intent untouched when open
 * everywhere. With survivors the intent is tagged, then wrapped in a chooser if one is configured
 * and several remain, or pinned to the single remaining component. Receiver and broadcast
 * enforcement are unsupported.
 */
package com.facebook.secure.intent;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.secure.intent.plugins.IntentScope;
import com.facebook.secure.packagemanager.PackageInfoCompat;
import com.facebook.secure.packagemanager.PackageManagerCompat;
import com.facebook.secure.trustedapp.TrustedApp;
import com.facebook.secure.trustedapp.TrustedAppHelper;
import com.facebook.secure.trustedapp.exception.PackageNameNotFoundException;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Scope that only resolves activities which are accessible by any app and which belong to an
 * app with a trusted family identity.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class FamilyAccessibleByAnyAppIntentScope extends BaseIntentScope {
    protected FamilyAccessibleByAnyAppIntentScope() {
        super(null, null);
    }

    @Override
    public final IntentScope.ScopeType getScopeType() {
        return IntentScope.ScopeType.FAMILY_ACCESSIBLE_BY_ANY_APP;
    }

    @Override
    @Nullable
    public final Intent enforceActivityIntent(
            Intent unverifiedIntent,
            Context appContext,
            @Nullable String callerPackage) {
        List<ActivityInfo> filteredActivities =
                filterActivityByMatchingIntentFilter(unverifiedIntent, appContext);

        // This is the fallback, used only when intent-filter matching found nothing, so a filter
        // match always takes priority over launchable activities.
        if (filteredActivities.isEmpty()) {
            filteredActivities = filterLaunchableActivity(unverifiedIntent, appContext);
        }

        // Entries are dropped through Iterator.remove so the list can shrink in place during the
        // walk. The family check runs only on components that already passed the accessibility
        // check.
        Iterator<ActivityInfo> iterator = filteredActivities.iterator();
        while (iterator.hasNext()) {
            ActivityInfo activityInfo = iterator.next();

            if (!isEndpointAccessibleByAnyApp(
                    appContext, activityInfo, activityInfo.permission)) {
                // filter out components not accessible by any app
                iterator.remove();
            } else if (!isEndpointFromFamilyApp(appContext, activityInfo.applicationInfo)) {
                // filter out non-family apps
                iterator.remove();
            }
        }

        // An empty result is reported before deciding between blocking, which returns null, and
        // passing the original intent through unchanged.
        if (filteredActivities.isEmpty()) {
            reporter.report("FamilyAccessibleByAnyAppIntentScope", "No matching family, public components.", null);
            if (!isOpenEverywhere()) {
                return null;
            }

            return unverifiedIntent;
        }

        // The extra is added only on paths that hand back at least one vetted target, never on the
        // empty-result paths above.
        unverifiedIntent.putExtra("CI_SKIP_CALLER_FROM_ACTIVITY", true);

        // A chooser is built only when the scope is configured to show one and more than one
        // component survived, so the user picks among trusted targets only.
        if (mChooserConfig == ChooserConfig.SHOW_CHOOSER && filteredActivities.size() > 1) {
            List<Intent> intentsToChooseFrom =
                    getIntentsForTrustedComponents(filteredActivities, unverifiedIntent);
            return createChooserIntent(intentsToChooseFrom);
        } else {
            // Sorting fixes the order of the survivors before the first entry is taken as the
            // target.
            Collections.sort(filteredActivities, new ComponentInfoStableSortComparator());

            ComponentInfo component = filteredActivities.get(0);
            if (filteredActivities.size() > 1) {
                Iterator<ActivityInfo> componentIterator = filteredActivities.iterator();
                if (componentIterator.hasNext()) {
                    componentIterator.next();
                    throw null;
                }
            }

            // Pin the intent to the selected component
            unverifiedIntent.setComponent(new ComponentName(component.packageName, component.name));

            return unverifiedIntent;
        }
    }

    @Override
    @Nullable
    public final Intent enforceReceiverIntent(
            Intent unverifiedIntent,
            Context appContext,
            BroadcastReceiver localBroadcastReceiver,
            @Nullable String callerPackage) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final List<Intent> enforceBroadcastIntent(
            Intent unverifiedIntent,
            Context appContext,
            @Nullable String callerPackage) {
        throw new UnsupportedOperationException();
    }

    /**
     * A new family TrustedApp is created on every call, even before the null check. A null
     * ApplicationInfo, or a PackageNameNotFoundException while checking the uid, counts as not
     * family.
     */
    private static boolean isEndpointFromFamilyApp(
            Context appContext, @Nullable ApplicationInfo applicationInfo) {
        final TrustedApp trustedApps = TrustedAppHelper.createAllFBFamilyTrustedApp();
        if (applicationInfo == null) {
            return false;
        }
        try {
            return trustedApps.isAppIdentityTrusted(applicationInfo.uid, appContext);
        } catch (PackageNameNotFoundException e) {
            return false;
        }
    }

    /**
     * The component must be exported, and either unprotected or guarded by a permission that is
     * neither signature-level nor system or privileged level. For example, a dangerous permission
     * (protection level 1) gives 1 & 2 = 0, so it is accessible. A signature permission (level 2)
     * gives 2 & 2 = 2, so it is rejected.
     */
    private static boolean isEndpointAccessibleByAnyApp(
            Context appContext, ComponentInfo component, @Nullable String permissionName) {
        if (!component.exported) {
            return false;
        }

        if (permissionName == null) {
            return true;
        }

        try {
            int protectionLevel =
                    PackageManagerCompat.getPermissionInfo(appContext, permissionName).protectionLevel;
            // From API 23 (M) the privileged flag marks system-only permissions; on earlier
            // releases the signatureOrSystem base level plays that role.
            int systemLevel =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            ? PermissionInfo.PROTECTION_FLAG_PRIVILEGED
                            : PermissionInfo.PROTECTION_SIGNATURE_OR_SYSTEM;

            return ((protectionLevel & PermissionInfo.PROTECTION_SIGNATURE)
                            != PermissionInfo.PROTECTION_SIGNATURE)
                    && ((protectionLevel & systemLevel) != systemLevel);
        } catch (PackageManager.NameNotFoundException e) {
            // Unknown permission: treat the component as not accessible
            return false;
        }
    }

    /**
     * Package membership reuses the same uid-based family check that is applied to activity
     * endpoints.
     */
    @Override
    protected final boolean isPackageWithinScope(Context appContext, PackageInfoCompat packageInfo) {
        if (packageInfo.applicationInfo == null) {
            return false;
        }

        return isEndpointFromFamilyApp(appContext, packageInfo.applicationInfo);
    }

    @Override
    public final boolean getSharingIdentityEnabled() {
        return false;
    }
}

package com.facebook.secure.intent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.secure.intent.plugins.IntentScope;
import com.facebook.secure.logger.LocalReporter;
import com.facebook.secure.logger.Reporter;
import com.facebook.secure.packagemanager.PackageInfoCompat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import javax.annotation.Nullable;

/**
 * Limits intents to the apps of one scope: launches and broadcasts are pinned to components of
 * packages within the scope, and received broadcasts are accepted only from such packages.
 * Anything out of scope is reported, and blocked unless the enforcement is open everywhere.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public abstract class BaseIntentScope implements IntentScope {
  protected final LaunchEnforcement launchEnforcement;
  protected final Reporter reporter;

  protected BaseIntentScope(@Nullable LaunchEnforcement launchEnforcement, @Nullable Reporter reporter) {
    this.launchEnforcement = launchEnforcement != null ? launchEnforcement : new LaunchEnforcement();
    this.reporter = reporter != null ? reporter : new LocalReporter();
  }

  @Override
  public abstract IntentScope.ScopeType getScopeType();

  public abstract boolean getSharingIdentityEnabled();

  protected abstract boolean isPackageWithinScope(Context appContext, PackageInfoCompat packageInfo);

  protected final boolean isOpenEverywhere() {
    return launchEnforcement.getEnforceMode() == LaunchEnforcement.EnforceMode.OPEN_EVERYWHERE;
  }

  /** Whether the installed package is within this scope; false for one not installed. */
  public final boolean isPackageWithinScope(Context appContext, @Nullable String packageName) {
    if (packageName == null) {
      return false;
    }
    try {
      int flags =
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
              ? PackageManager.GET_SIGNING_CERTIFICATES
              : PackageManager.GET_SIGNATURES;
      PackageInfo info = appContext.getPackageManager().getPackageInfo(packageName, flags);
      return isPackageWithinScope(appContext, new PackageInfoCompat(info));
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  private String name() {
    return getClass().getSimpleName();
  }

  /** The intent pinned to an activity within the scope, or null when there is none. */
  @Nullable
  public Intent enforceActivityIntent(
      Intent unverifiedIntent, Context appContext, @Nullable String callerPackage) {
    ComponentName explicit = unverifiedIntent.getComponent();
    if (explicit != null) {
      if (isPackageWithinScope(appContext, explicit.getPackageName())) {
        return unverifiedIntent;
      }
    } else {
      List<ResolveInfo> activities =
          appContext.getPackageManager().queryIntentActivities(unverifiedIntent, 0);
      for (ResolveInfo info : activities) {
        if (info.activityInfo != null
            && isPackageWithinScope(appContext, info.activityInfo.packageName)) {
          return new Intent(unverifiedIntent)
              .setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
      }
    }
    reporter.report(name(), "No activity within scope for " + unverifiedIntent, null);
    return isOpenEverywhere() ? unverifiedIntent : null;
  }

  /** One copy of the broadcast per package within the scope that receives it. */
  public List<Intent> enforceBroadcastIntent(
      Intent unverifiedIntent, Context appContext, @Nullable String callerPackage) {
    List<Intent> result = new ArrayList<>();
    String explicitPackage =
        unverifiedIntent.getComponent() != null
            ? unverifiedIntent.getComponent().getPackageName()
            : unverifiedIntent.getPackage();
    if (explicitPackage != null) {
      if (isPackageWithinScope(appContext, explicitPackage)) {
        result.add(unverifiedIntent);
      }
    } else {
      Set<String> packages = new LinkedHashSet<>();
      for (ResolveInfo info :
          appContext.getPackageManager().queryBroadcastReceivers(unverifiedIntent, 0)) {
        if (info.activityInfo != null) {
          packages.add(info.activityInfo.packageName);
        }
      }
      for (String packageName : packages) {
        if (isPackageWithinScope(appContext, packageName)) {
          result.add(new Intent(unverifiedIntent).setPackage(packageName));
        }
      }
    }
    if (result.isEmpty()) {
      reporter.report(name(), "No receiver within scope for " + unverifiedIntent, null);
      if (isOpenEverywhere()) {
        result.add(unverifiedIntent);
      }
    }
    return result;
  }

  /**
   * The received intent when its sender is within the scope, else null. A sender that cannot be
   * told passes only when the enforcement is open everywhere.
   */
  @Nullable
  public Intent enforceReceiverIntent(
      Intent unverifiedIntent, Context appContext, Object localBroadcastReceiver, @Nullable String callerPackage) {
    if (callerPackage != null && isPackageWithinScope(appContext, callerPackage)) {
      return unverifiedIntent;
    }
    reporter.report(
        name(), "Broadcast from " + callerPackage + " is out of scope: " + unverifiedIntent, null);
    return isOpenEverywhere() ? unverifiedIntent : null;
  }
}

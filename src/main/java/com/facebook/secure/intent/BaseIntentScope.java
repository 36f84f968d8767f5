package com.facebook.secure.intent;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
  /** Whether several matching activities are offered in a chooser rather than one picked. */
  public enum ChooserConfig {
    SHOW_CHOOSER,
    PICK_FIRST
  }

  protected final LaunchEnforcement launchEnforcement;
  protected final Reporter reporter;
  protected ChooserConfig mChooserConfig = ChooserConfig.PICK_FIRST;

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

  /** An intent aimed by component or package at this app itself. */
  protected final boolean isExplicitInternalIntent(Intent intent, Context appContext) {
    String target =
        intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
    return target != null && target.equals(appContext.getPackageName());
  }

  /** The activities whose intent filters match the intent, as a list the caller may change. */
  protected final List<ActivityInfo> filterActivityByMatchingIntentFilter(
      Intent intent, Context appContext) {
    List<ActivityInfo> result = new ArrayList<>();
    for (ResolveInfo info : appContext.getPackageManager().queryIntentActivities(intent, 0)) {
      if (info.activityInfo != null) {
        result.add(info.activityInfo);
      }
    }
    return result;
  }

  /**
   * The activity an explicit intent names, or the launcher activity of the package it names; an
   * activity reached this way needs no matching intent filter.
   */
  protected final List<ActivityInfo> filterLaunchableActivity(Intent intent, Context appContext) {
    List<ActivityInfo> result = new ArrayList<>();
    PackageManager packageManager = appContext.getPackageManager();
    ComponentName component = intent.getComponent();
    if (component == null && intent.getPackage() != null) {
      Intent launch = packageManager.getLaunchIntentForPackage(intent.getPackage());
      component = launch != null ? launch.getComponent() : null;
    }
    if (component != null) {
      try {
        result.add(packageManager.getActivityInfo(component, 0));
      } catch (PackageManager.NameNotFoundException e) {
        // not installed: nothing to launch
      }
    }
    return result;
  }

  /** One copy of the intent pinned to each of the components. */
  protected final List<Intent> getIntentsForTrustedComponents(
      List<ActivityInfo> components, Intent intent) {
    List<Intent> result = new ArrayList<>();
    for (ActivityInfo component : components) {
      result.add(
          new Intent(intent).setComponent(new ComponentName(component.packageName, component.name)));
    }
    return result;
  }

  /** A chooser over the intents: the first one, with the others as initial choices. */
  protected final Intent createChooserIntent(List<Intent> intents) {
    Intent chooser = Intent.createChooser(intents.get(0), null);
    if (intents.size() > 1) {
      chooser.putExtra(
          Intent.EXTRA_INITIAL_INTENTS,
          intents.subList(1, intents.size()).toArray(new Intent[0]));
    }
    return chooser;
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
      Intent unverifiedIntent, Context appContext, BroadcastReceiver localBroadcastReceiver, @Nullable String callerPackage) {
    if (callerPackage != null && isPackageWithinScope(appContext, callerPackage)) {
      return unverifiedIntent;
    }
    reporter.report(
        name(), "Broadcast from " + callerPackage + " is out of scope: " + unverifiedIntent, null);
    return isOpenEverywhere() ? unverifiedIntent : null;
  }
}

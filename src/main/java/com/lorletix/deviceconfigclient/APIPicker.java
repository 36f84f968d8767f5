/*
 * Chooses which mobile config service API variant and optional features to use by comparing
 * installed package version names against fixed thresholds. The service package's version is read
 * once through PackageManager in the constructor and cached. pickServiceAPI walks an ordered chain
 * of version cutoffs and asks the supplied callable only for builds past the no-params-map
 * cutoffs. The feature checks compare the cached version against one minimum each, and an
 * unreadable version yields UNKNOWN or false.
 */
package com.lorletix.deviceconfigclient;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.facebook.common.preconditions.Preconditions;
import com.facebook.debug.log.BLog;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.mobileconfigservice.client.base.MobileConfigBaseClient.MobileConfigServiceAPIPicker;
import com.facebook.mobileconfigservice.client.base.MobileConfigBaseClient.ServiceAPIVersion;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** 
Picks the best mobile config service API version to use for the calling package.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
class APIPicker implements MobileConfigServiceAPIPicker {

  private static final String TAG = "APIPicker";

  private static final Version VERSION_24 = new Version("24");
  private static final Version VERSION_30 = new Version("30");
  private static final Version VERSION_62 = new Version("62");
  private static final Version VERSION_69 = new Version("69");

  private static final Version VERSION_LOG_MULTIPLE_EXPOSURES =
      new Version("66.0.0.0.178");

  private static final Version VERSION_USE_AIDL_SUBSCRIBE_CALLBACK =
      new Version("68.0.0.0.457");

  private static final Version VERSION_USE_AIDL_CHANGE_CALLBACK =
      new Version("76.0.0.0.347");

  private static final Version VERSION_INLINE_CONFIG_REGISTRATION =
      new Version("205.0.0.0.469");

  /**
   * 68 builds from this version up to 69 may use the no-params-map subscribe API, and 69 builds
   * may do so only from REGULAR_VERSION_NO_PARAMS_MAP_SUBSCRIBE.
   */
  private static final Version PICKED_VERSION_NO_PARAMS_MAP_SUBSCRIBE = new Version("68.0.0.201.486");

  private static final Version REGULAR_VERSION_NO_PARAMS_MAP_SUBSCRIBE = new Version("69.0.0.0.122");

  private final Context mContext;

  private final String mServicePackage;

  @Nullable
  private final Version mServicePackageVersion;

  private final Callable<Boolean> mShouldUseNoParamsMapSubscribeCallable;

  public APIPicker(
      Context context,
      String mobileConfigServicePackage,
      Callable<Boolean> shouldUseNoParamsMapSubscribeCallable) {
    mContext = context;
    mShouldUseNoParamsMapSubscribeCallable = shouldUseNoParamsMapSubscribeCallable;

    mServicePackage = mobileConfigServicePackage;
    // Read only here, so later reinstalls of the service are not seen; null when the lookup or
    // parse fails.
    mServicePackageVersion = getServicePackageVersion(mContext, mobileConfigServicePackage);
  }

  @Override
  public ServiceAPIVersion pickServiceAPI(String packageName) {
    Version appVersion = null;
    // The service package reuses the cached version, and any other package triggers a fresh
    // PackageManager query on every call.
    if (mServicePackage.equals(packageName)) {
      appVersion = mServicePackageVersion;
    } else {
      appVersion = getServicePackageVersion(mContext, packageName);
    }

    // Order matters because each branch relies on every earlier lessThan having failed; for
    // example, 30.5 passes the 24 and 30 checks and stops at 62 with WITH_SESSION_INFO.
    if (appVersion == null) {
      return ServiceAPIVersion.UNKNOWN;
    } else if (appVersion.lessThan(VERSION_24)) {
      return ServiceAPIVersion.PARAMS_MAP_ONLY;
    } else if (appVersion.lessThan(VERSION_30)) {
      return ServiceAPIVersion.WITH_PROCESS_NAME_AND_PID;
    } else if (appVersion.lessThan(VERSION_62)) {
      return ServiceAPIVersion.WITH_SESSION_INFO;
    } else if (appVersion.lessThan(PICKED_VERSION_NO_PARAMS_MAP_SUBSCRIBE)) {
      return ServiceAPIVersion.WITH_ADDED_PARAMS_AND_SESSION_INFO;
    } else if (appVersion.greaterThanOrEqualTo(VERSION_69)
        && appVersion.lessThan(REGULAR_VERSION_NO_PARAMS_MAP_SUBSCRIBE)) {
      // 69 builds older than REGULAR_VERSION_NO_PARAMS_MAP_SUBSCRIBE keep the params map API
      return ServiceAPIVersion.WITH_ADDED_PARAMS_AND_SESSION_INFO;
    } else if (shouldUseNoParamsMapSubscribe()) {
      return ServiceAPIVersion.NO_BASE_PARAMS_MAP;
    } else {
      return ServiceAPIVersion.WITH_ADDED_PARAMS_AND_SESSION_INFO;
    }
  }

  /**
   * A thrown exception or a null result both give false, so this falls back to the params map API.
   */
  private boolean shouldUseNoParamsMapSubscribe() {
    Boolean result;
    try {
      result = mShouldUseNoParamsMapSubscribeCallable.call();
    } catch (Exception e) {
      BLog.e(TAG, "mShouldUseNoParamsMapSubscribeCallable.call() failed", e);
      result = Boolean.FALSE;
    }

    return result == null ? false : result.booleanValue();
  }

  @Override
  public boolean useAIDLSubscribeCallback(String yourClientPackageForLogging) {
    // Uses only the cached service version, returning true from 68.0.0.0.457 upward.
    if (mServicePackageVersion == null) {
      return false;
    }

    return !mServicePackageVersion.lessThan(VERSION_USE_AIDL_SUBSCRIBE_CALLBACK);
  }

  /**
   * Like the other capability checks, this is false when no version could be read and otherwise
   * true at or above its own minimum version.
   */
  public boolean serviceSupportsAIDLChangeCallback() {
    if (mServicePackageVersion == null) {
      return false;
    }
    return !mServicePackageVersion.lessThan(VERSION_USE_AIDL_CHANGE_CALLBACK);
  }

  public boolean serviceSupportsInlineConfigRegistration() {
    if (mServicePackageVersion == null) {
      return false;
    }
    return !mServicePackageVersion.lessThan(VERSION_INLINE_CONFIG_REGISTRATION);
  }

  public boolean canLogMultipleExposures() {
    if (mServicePackageVersion == null) {
      return false;
    }
    return !mServicePackageVersion.lessThan(VERSION_LOG_MULTIPLE_EXPOSURES);
  }

  @Nullable
  @VisibleForTesting
  static Version getServicePackageVersion(Context context, String servicePackage) {
    Version version = null;
    try {
      PackageInfo packageInfo;
      PackageManager packageManager = context.getPackageManager();
      if (packageManager != null) {
        packageInfo = packageManager.getPackageInfo(servicePackage, 0);
        version = new Version(Preconditions.checkNotNull(packageInfo.versionName));
      }
    } catch (PackageManager.NameNotFoundException e) {
      BLog.w(TAG, e, "Cannot find mobile config service app version");
    } catch (NumberFormatException e) {
      BLog.w(TAG, e, "Cannot parse mobile config service app version");
    } catch (Exception e) {
      BLog.w(TAG, e, "Cannot get mobile config service app version");
    }
    BLog.d(TAG, "service package version: %s", version);
    return version;
  }

  @VisibleForTesting
  static class Version implements Comparable<Version> {
    /**
     * Parses a version string and normalizes it by stripping trailing 0 components.
     *
     * @param versionStr an android package version string e.g., "61.0.0.2.68" or "61.0"
     */
    Version(String versionStr) {
      // The split is on a literal dot, so "61.0.0.2.68" gives [61,0,0,2,68] and the trailing empty
      // parts of "61." are dropped.
      String[] rawComponents = versionStr.split("\\.");
      int[] components = new int[rawComponents.length];
      for (int i = 0; i < components.length; i++) {
        components[i] = Integer.parseInt(rawComponents[i]);
      }

      // Strip off trailing zeros. E.g., 61.0.0 becomes 61
      int numComponents;
      // The loop decrements before testing, so it stops at the last nonzero index or at -1; for
      // 61.0.0 it checks indexes 2 and 1 (both zero) and breaks at 0.
      for (numComponents = components.length; numComponents-- > 0;) {
        if (components[numComponents] != 0) {
          break;
        }
      }

      // An all-zero version such as "0.0" becomes [0], so the components are never empty.
      if (numComponents < 0) {
        mComponents = new int[] {0};
      } else {
        mComponents = Arrays.copyOfRange(components, 0, numComponents + 1);
      }
    }

    @Override
    public String toString() {
      return Arrays.toString(mComponents);
    }

    @Override
    public int compareTo(Version other) {
      // Compare the leading components first and return non-zero if there is a difference.
      for (int i = 0; i < Math.min(mComponents.length, other.mComponents.length); i++) {
        int diff = Integer.compare(mComponents[i], other.mComponents[i]);
        if (diff != 0) {
          return diff;
        }
      }

      // Same leading components. If this.mComponents is longer than other.mComponents, it is greater
      // than other.
      return Integer.compare(mComponents.length, other.mComponents.length);
    }

    @Override
    public boolean equals(@Nullable Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || getClass() != o.getClass()) {
        return false;
      }
      Version that = (Version) o;
      return Arrays.equals(mComponents, that.mComponents);
    }

    @Override
    public int hashCode() {
      return Arrays.hashCode(mComponents);
    }

    public boolean lessThan(Version other) {
      return this.compareTo(other) < 0;
    }

    public boolean greaterThanOrEqualTo(Version other) {
      return this.compareTo(other) >= 0;
    }

    /**
     * The array ends in a nonzero value unless it is exactly [0].
     */
    private final int[] mComponents;
  }
}

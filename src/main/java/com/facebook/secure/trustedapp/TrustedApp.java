package com.facebook.secure.trustedapp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.secure.packagemanager.PackageInfoCompat;
import com.facebook.secure.packagemanager.SigningInfoCompat;
import com.facebook.secure.trustedapp.exception.PackageNameNotFoundException;
import com.facebook.secure.trustedapp.signatures.AppSignatureHash;
import java.util.Map;
import java.util.Set;

/**
 * Apps trusted by signing certificate and package name. A package set holding "*|all_packages|*"
 * trusts every package signed with that certificate.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class TrustedApp {
  public static final String ALL_PACKAGES = "*|all_packages|*";

  private final Map<AppSignatureHash, Set<String>> mTrustedPackages;

  public TrustedApp(Map<AppSignatureHash, Set<String>> trustedPackages) {
    mTrustedPackages = trustedPackages;
  }

  public boolean isTrusted(PackageInfoCompat packageInfo) {
    SigningInfoCompat signingInfo = packageInfo.getSigningInfoCompat();
    if (signingInfo == null) {
      return false;
    }
    for (Signature signature : signingInfo.signatures) {
      Set<String> packages = mTrustedPackages.get(AppSignatureHash.of(signature));
      if (packages != null
          && (packages.contains(ALL_PACKAGES) || packages.contains(packageInfo.packageName))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Whether an app running as the uid is trusted: any of the packages sharing that uid, by its
   * signing certificate. Throws when no installed package runs as the uid.
   */
  public boolean isAppIdentityTrusted(int uid, Context context) throws PackageNameNotFoundException {
    PackageManager packageManager = context.getPackageManager();
    String[] packages = packageManager.getPackagesForUid(uid);
    if (packages == null || packages.length == 0) {
      throw new PackageNameNotFoundException("uid " + uid);
    }
    int flags =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
            ? PackageManager.GET_SIGNING_CERTIFICATES
            : PackageManager.GET_SIGNATURES;
    for (String packageName : packages) {
      try {
        if (isTrusted(new PackageInfoCompat(packageManager.getPackageInfo(packageName, flags)))) {
          return true;
        }
      } catch (PackageManager.NameNotFoundException e) {
        // removed meanwhile: not trusted
      }
    }
    return false;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof TrustedApp && ((TrustedApp) o).mTrustedPackages.equals(mTrustedPackages);
  }

  @Override
  public int hashCode() {
    return mTrustedPackages.hashCode();
  }
}

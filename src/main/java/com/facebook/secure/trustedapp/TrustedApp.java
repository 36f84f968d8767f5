package com.facebook.secure.trustedapp;

import android.content.pm.Signature;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.secure.packagemanager.PackageInfoCompat;
import com.facebook.secure.packagemanager.SigningInfoCompat;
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

  @Override
  public boolean equals(Object o) {
    return o instanceof TrustedApp && ((TrustedApp) o).mTrustedPackages.equals(mTrustedPackages);
  }

  @Override
  public int hashCode() {
    return mTrustedPackages.hashCode();
  }
}

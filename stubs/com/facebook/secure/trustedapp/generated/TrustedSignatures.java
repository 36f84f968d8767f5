// Stand-in for the maker's list of trusted signing certificates
// (com.facebook.secure.trustedapp.generated): the hashes come from the system properties
// debug.secure.signatures.all_prod and debug.secure.signatures.platform_prod (comma-separated
// SHA-256 hex); unset, no app is trusted by signature.
package com.facebook.secure.trustedapp.generated;

import com.facebook.androidinternals.android.os.SystemPropertiesInternal;
import com.facebook.secure.trustedapp.signatures.AppSignatureHash;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class TrustedSignatures {
  public static final Set<AppSignatureHash> ALL_PROD = read("debug.secure.signatures.all_prod");
  public static final Set<AppSignatureHash> OCULUS_PLATFORM_PROD =
      read("debug.secure.signatures.platform_prod");

  private TrustedSignatures() {}

  private static Set<AppSignatureHash> read(String property) {
    Set<AppSignatureHash> hashes = new HashSet<>();
    for (String hash : SystemPropertiesInternal.get(property, "").split(",")) {
      if (!hash.trim().isEmpty()) {
        hashes.add(new AppSignatureHash(hash.trim()));
      }
    }
    return Collections.unmodifiableSet(hashes);
  }
}

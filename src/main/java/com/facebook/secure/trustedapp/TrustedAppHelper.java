package com.facebook.secure.trustedapp;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.secure.trustedapp.generated.TrustedSignatures;
import com.facebook.secure.trustedapp.signatures.AppSignatureHash;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@Nullsafe(Nullsafe.Mode.LOCAL)
public final class TrustedAppHelper {
  public static TrustedApp createAllFBFamilyTrustedApp() {
    return createTrustedApp(TrustedSignatures.ALL_PROD, "*|all_packages|*");
  }

  private static TrustedApp createTrustedApp(
      Set<AppSignatureHash> signatures, String packageName) {
    // The single package name is copied into its own HashSet, so no caller holds a modifiable
    // reference to it.
    return new TrustedApp(
        createTrustedPackages(
            signatures,
            Collections.unmodifiableSet(
                new HashSet<>(Collections.singletonList(packageName)))));
  }

  /**
   * Creates the trust hash map out of signatures and package names. Each trusted signature
   * is mapped to the same set of package names.
   *
   * @param signatures A set of trusted signatures. should contain unique values only (as it will be
   *     used as mapping for package-names).
   * @param packageNames a set of trusted package names. Please note that the set isn't copied by
   *     the method.
   * @return an unmodifiable map from each trusted signature to the trusted package-names.
   * Note: It is guaranteed that each trusted signature will hold exactly the same Set of
   *     package-names.
   */
  public static Map<AppSignatureHash, Set<String>> createTrustedPackages(
      Set<AppSignatureHash> signatures, Set<String> packageNames) {
    Map<AppSignatureHash, Set<String>> trustedPackages = new HashMap<>();
    // One unmodifiable view is shared by every signature, so all entries hold the same Set
    // instance, and that view still reflects later changes to the caller's packageNames.
    Set<String> unmodifiableSet = Collections.unmodifiableSet(packageNames);
    // An empty signatures set yields an empty map.
    for (AppSignatureHash signatureHash : signatures) {
      trustedPackages.put(signatureHash, unmodifiableSet);
    }
    return Collections.unmodifiableMap(trustedPackages);
  }
}

// Stand-in for the maker's list of trusted signing certificates
// (com.facebook.secure.trustedapp.generated): the hashes come from the system properties
// debug.secure.signatures.all_prod and debug.secure.signatures.platform_prod (comma-separated
// SHA-256 hex), read each time a set is used, so a changed setting holds at once; unset, no app is
// trusted by signature.
package com.facebook.secure.trustedapp.generated;

import com.facebook.androidinternals.android.os.SystemPropertiesInternal;
import com.facebook.secure.trustedapp.signatures.AppSignatureHash;
import java.util.AbstractSet;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class TrustedSignatures {
  public static final Set<AppSignatureHash> ALL_PROD = new PropertySet("debug.secure.signatures.all_prod");
  public static final Set<AppSignatureHash> OCULUS_PLATFORM_PROD =
      new PropertySet("debug.secure.signatures.platform_prod");

  private TrustedSignatures() {}

  /** The hashes a system property lists, as an unmodifiable set read anew on every use. */
  private static final class PropertySet extends AbstractSet<AppSignatureHash> {
    private final String mProperty;

    PropertySet(String property) {
      mProperty = property;
    }

    private Set<AppSignatureHash> read() {
      Set<AppSignatureHash> hashes = new HashSet<>();
      for (String hash : SystemPropertiesInternal.get(mProperty, "").split(",")) {
        if (!hash.trim().isEmpty()) {
          hashes.add(new AppSignatureHash(hash.trim()));
        }
      }
      return Collections.unmodifiableSet(hashes);
    }

    @Override
    public Iterator<AppSignatureHash> iterator() {
      return read().iterator();
    }

    @Override
    public int size() {
      return read().size();
    }

    @Override
    public boolean contains(Object o) {
      return read().contains(o);
    }
  }
}

// Stand-in for the maker's network library's pinning SSL context factory
// (com.facebook.netlite.certificatepinning): slot 0 of its trust managers is the platform's
// default trust manager wrapped in a HostnameAwareX509TrustManager with the pins of the system
// property debug.netlite.pins (comma-separated base64 SHA-256 of public keys; unset, no pin).
package com.facebook.netlite.certificatepinning;

import com.facebook.androidinternals.android.os.SystemPropertiesInternal;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashSet;
import java.util.Set;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class FbPinningSSLContextFactory {
  protected final TrustManager[] mTrustManagers;

  public FbPinningSSLContextFactory(byte unused) {
    Set<String> pins = new HashSet<>();
    for (String pin : SystemPropertiesInternal.get("debug.netlite.pins", "").split(",")) {
      if (!pin.trim().isEmpty()) {
        pins.add(pin.trim());
      }
    }
    mTrustManagers = new TrustManager[] {new HostnameAwareX509TrustManager(platformTrustManager(), pins)};
  }

  private static X509TrustManager platformTrustManager() {
    try {
      TrustManagerFactory factory =
          TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      factory.init((KeyStore) null);
      for (TrustManager manager : factory.getTrustManagers()) {
        if (manager instanceof X509TrustManager) {
          return (X509TrustManager) manager;
        }
      }
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
    throw new IllegalStateException("No X509TrustManager on this platform");
  }

}

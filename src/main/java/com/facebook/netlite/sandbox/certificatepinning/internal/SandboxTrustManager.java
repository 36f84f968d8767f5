/*
 * Decides whether a server's certificate chain is trusted for a sandbox connection. The system
 * trust manager is asked first. A chain it refuses goes to a second manager, which the constructor
 * builds once from the device's user-installed authorities and wraps in
 * HostnameAwareX509TrustManager with null as the second argument. When no user authority exists or
 * the build fails, the wrapped manager refuses every chain, so the system manager decides alone.
 * Client chains are always refused.
 */
package com.facebook.netlite.sandbox.certificatepinning.internal;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.netlite.certificatepinning.HostnameAwareX509TrustManager;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust of a sandbox server. Slot 0 of mTrustManagers trusts the certificate authorities the user
 * installed on the device (where a sandbox's own authority goes), without pinning; a server chain
 * the system trust manager refuses is checked against it.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class SandboxTrustManager implements X509TrustManager {
  /**
   * Aliases in AndroidCAStore that start with this prefix mark the authorities the user added.
   */
  private static final String USER_CA_PREFIX = "user:";

  /**
   * Visible to subclasses; only slot 0 is filled, and both checkServerTrusted and
   * getAcceptedIssuers cast it back to X509TrustManager.
   */
  protected final TrustManager[] mTrustManagers;
  private final X509TrustManager mSystemTrustManager;

  protected SandboxTrustManager(X509TrustManager systemTrustManager) {
    mSystemTrustManager = systemTrustManager;
    // The user store is read here, once, so an authority the user adds later counts only for a new
    // instance.
    mTrustManagers =
        new TrustManager[] {new HostnameAwareX509TrustManager(authoritiesTrustManager(), null)};
  }

  /** The user-installed authorities of the device's certificate store; none where it has none. */
  private static List<Certificate> userAuthorities() {
    List<Certificate> result = new ArrayList<>();
    try {
      KeyStore store = KeyStore.getInstance("AndroidCAStore");
      // AndroidCAStore takes no stream or password; load(null, null) just opens it.
      store.load(null, null);
      for (Enumeration<String> aliases = store.aliases(); aliases.hasMoreElements(); ) {
        String alias = aliases.nextElement();
        if (alias.startsWith(USER_CA_PREFIX)) {
          result.add(store.getCertificate(alias));
        }
      }
    } catch (GeneralSecurityException | IOException e) {
      // no device certificate store: no sandbox authority
    }
    // Empty when the store is missing or fails to load, which authoritiesTrustManager treats as no
    // sandbox authority.
    return result;
  }

  private static X509TrustManager authoritiesTrustManager() {
    List<Certificate> authorities = userAuthorities();
    if (!authorities.isEmpty()) {
      try {
        // A fresh in-memory store holds only the user authorities, so the factory's manager trusts
        // them and nothing else.
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        for (int i = 0; i < authorities.size(); i++) {
          // Aliases need only be distinct within this store; the index gives sandbox0, sandbox1
          // and so on.
          keyStore.setCertificateEntry("sandbox" + i, authorities.get(i));
        }
        TrustManagerFactory factory =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        // The first X509 manager wins; when there is none, control falls through to the refuse-all
        // manager below.
        for (TrustManager manager : factory.getTrustManagers()) {
          if (manager instanceof X509TrustManager) {
            return (X509TrustManager) manager;
          }
        }
      } catch (GeneralSecurityException | IOException e) {
        // fall through: trust no sandbox authority
      }
    }
    // Reached with no authorities, a failed build or no X509 manager: it refuses every chain and
    // accepts no issuers.
    return new X509TrustManager() {
      @Override
      public void checkClientTrusted(X509Certificate[] chain, String authType)
          throws CertificateException {
        throw new CertificateException("No sandbox certificate authority");
      }

      @Override
      public void checkServerTrusted(X509Certificate[] chain, String authType)
          throws CertificateException {
        throw new CertificateException("No sandbox certificate authority");
      }

      @Override
      public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
      }
    };
  }

  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType)
      throws CertificateException {
    // Only server authentication is supported, so every client chain is refused.
    throw new CertificateException("Client certificates not supported!");
  }

  /** The system trust manager first; the sandbox authorities only when it refuses the chain. */
  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType)
      throws CertificateException {
    try {
      // A pass here returns at once, and slot 0 is never consulted.
      mSystemTrustManager.checkServerTrusted(chain, authType);
    } catch (CertificateException e) {
      ((X509TrustManager) mTrustManagers[0]).checkServerTrusted(chain, authType);
    }
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    // System issuers come first, then those of slot 0; an issuer present in both appears twice.
    List<X509Certificate> issuers = new ArrayList<>();
    Collections.addAll(issuers, mSystemTrustManager.getAcceptedIssuers());
    Collections.addAll(issuers, ((X509TrustManager) mTrustManagers[0]).getAcceptedIssuers());
    return issuers.toArray(new X509Certificate[0]);
  }
}

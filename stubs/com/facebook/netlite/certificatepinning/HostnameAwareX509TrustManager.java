// Stand-in for the maker's network library's pinning trust manager
// (com.facebook.netlite.certificatepinning): a server chain must pass the trust manager it wraps
// and, when pins are given, hold a certificate whose public key hashes (SHA-256, base64) to one of
// them. Client certificates are refused.
package com.facebook.netlite.certificatepinning;

import android.util.Base64;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import javax.annotation.Nullable;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

public class HostnameAwareX509TrustManager extends X509ExtendedTrustManager {
  private final X509TrustManager mDelegate;
  private final Set<String> mPins;

  /** pins: base64 SHA-256 of the accepted public keys; null or empty checks no pin. */
  public HostnameAwareX509TrustManager(X509TrustManager delegate, @Nullable Set<String> pins) {
    mDelegate = delegate;
    mPins = pins == null ? Collections.<String>emptySet() : pins;
  }

  private void checkPins(X509Certificate[] chain) throws CertificateException {
    if (mPins.isEmpty()) {
      return;
    }
    for (X509Certificate certificate : chain) {
      try {
        byte[] hash =
            MessageDigest.getInstance("SHA-256").digest(certificate.getPublicKey().getEncoded());
        if (mPins.contains(Base64.encodeToString(hash, Base64.NO_WRAP))) {
          return;
        }
      } catch (NoSuchAlgorithmException e) {
        throw new CertificateException(e);
      }
    }
    throw new CertificateException("No pinned public key in the chain");
  }

  /** The check for the host the chain was presented for; returns the chain checked. */
  public List<X509Certificate> checkServerTrusted(
      X509Certificate[] chain, String authType, String host) throws CertificateException {
    checkServerTrusted(chain, authType);
    return Arrays.asList(chain);
  }

  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType)
      throws CertificateException {
    mDelegate.checkServerTrusted(chain, authType);
    checkPins(chain);
  }

  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket)
      throws CertificateException {
    if (mDelegate instanceof X509ExtendedTrustManager) {
      ((X509ExtendedTrustManager) mDelegate).checkServerTrusted(chain, authType, socket);
    } else {
      mDelegate.checkServerTrusted(chain, authType);
    }
    checkPins(chain);
  }

  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine)
      throws CertificateException {
    if (mDelegate instanceof X509ExtendedTrustManager) {
      ((X509ExtendedTrustManager) mDelegate).checkServerTrusted(chain, authType, engine);
    } else {
      mDelegate.checkServerTrusted(chain, authType);
    }
    checkPins(chain);
  }

  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType)
      throws CertificateException {
    throw new CertificateException("Client certificates not supported");
  }

  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket)
      throws CertificateException {
    throw new CertificateException("Client certificates not supported");
  }

  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine)
      throws CertificateException {
    throw new CertificateException("Client certificates not supported");
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    return mDelegate.getAcceptedIssuers();
  }
}

/*
 * Trust manager for Android N and later that exposes a SandboxHostnameAwarePinningTrustManager
 * through the X509ExtendedTrustManager API. The plain two-argument server check is delegated to
 * that wrapped manager. The Socket and SSLEngine variants instead use the wrapped manager's two
 * stored managers directly: the system pinning manager runs first, and the sandbox manager runs
 * only after it rejects the chain. Every client check rejects. Both stored managers must be
 * X509ExtendedTrustManager instances for the extended server checks to run.
 */
package com.facebook.netlite.sandbox.certificatepinning.internal;

import android.annotation.TargetApi;
import android.os.Build;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.netlite.certificatepinning.HostnameAwareX509TrustManager;
import com.facebook.netlite.certificatepinning.internal.HostnameAwareTrustManagerWithOptionalPinning;

import java.net.Socket;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedTrustManager;

/**
 * Custom Trust Manager that wraps SandboxHostnameAwarePinningTrustManager to trust both system
 * trust and trust set by sandbox.
 *
 * <p>This class is just the SandboxHostnameAwarePinningTrustManager + X509ExtendedTrustManager.
 */
@TargetApi(Build.VERSION_CODES.N)
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class SandboxHostnameAwareExtendedPinningTrustManager extends X509ExtendedTrustManager
    implements HostnameAwareTrustManagerWithOptionalPinning {
  /**
   * Built from the system manager in the constructor, it holds both the system and sandbox
   * managers that every server check below relies on.
   */
  private final SandboxHostnameAwarePinningTrustManager mSandboxHostnameAwarePinningTrustManager;

  public SandboxHostnameAwareExtendedPinningTrustManager(
      HostnameAwareX509TrustManager systemHostnameAwarePinningTrustManager) {
    this.mSandboxHostnameAwarePinningTrustManager =
        new SandboxHostnameAwarePinningTrustManager(systemHostnameAwarePinningTrustManager);
  }

  /**
   * Client certificate validation is refused outright, so this manager serves only the server side
   * of a handshake.
   */
  @Override
  public final void checkClientTrusted(final X509Certificate[] x509Certificates, final String s)
      throws CertificateException {
    throw new CertificateException("Client certificates not supported!");
  }

  @Override
  public final void checkServerTrusted(final X509Certificate[] x509Certificates, final String s)
      throws CertificateException {
    // Passed on unchanged to the wrapped manager, whose own logic decides acceptance for calls
    // that carry no socket or engine.
    mSandboxHostnameAwarePinningTrustManager.checkServerTrusted(x509Certificates, s);
  }

  @Override
  public final X509Certificate[] getAcceptedIssuers() {
    return mSandboxHostnameAwarePinningTrustManager.getAcceptedIssuers();
  }

  @Override
  public final void checkClientTrusted(
      final X509Certificate[] x509Certificates,
      final String authType,
      final Socket socket)
      throws CertificateException {
    throw new CertificateException("Client certificates not supported!");
  }

  @Override
  public final void checkClientTrusted(
      final X509Certificate[] x509Certificates,
      final String authType,
      final SSLEngine engine)
      throws CertificateException {
    throw new CertificateException("Client certificates not supported!");
  }

  /**
   * The chain is accepted if either manager accepts it. Only a CertificateException from the
   * system check triggers the sandbox check. If the sandbox check also fails, its exception
   * propagates and the system one is lost. A ClassCastException from either cast is not caught.
   */
  @Override
  public final void checkServerTrusted(
      final X509Certificate[] x509Certificates,
      final String authType,
      final Socket socket)
      throws CertificateException {
    try {
      ((X509ExtendedTrustManager)
              mSandboxHostnameAwarePinningTrustManager.mSystemHostnameAwarePinningTrustManager)
          .checkServerTrusted(x509Certificates, authType, socket);
      return;
    } catch (final CertificateException exc) {
      // fall back to the sandbox trust manager when system validation fails
      ((X509ExtendedTrustManager) mSandboxHostnameAwarePinningTrustManager.mSandboxTrustManager)
          .checkServerTrusted(x509Certificates, authType, socket);
    }
  }

  /**
   * Uses the same system-then-sandbox order as the Socket overload, passing the SSLEngine to both
   * managers instead of a socket.
   */
  @Override
  public final void checkServerTrusted(
      final X509Certificate[] x509Certificates,
      final String authType,
      final SSLEngine engine)
      throws CertificateException {
    try {
      ((X509ExtendedTrustManager)
              mSandboxHostnameAwarePinningTrustManager.mSystemHostnameAwarePinningTrustManager)
          .checkServerTrusted(x509Certificates, authType, engine);
      return;
    } catch (final CertificateException exc) {
      // fall back to the sandbox trust manager when system validation fails
      ((X509ExtendedTrustManager) mSandboxHostnameAwarePinningTrustManager.mSandboxTrustManager)
          .checkServerTrusted(x509Certificates, authType, engine);
    }
  }
}

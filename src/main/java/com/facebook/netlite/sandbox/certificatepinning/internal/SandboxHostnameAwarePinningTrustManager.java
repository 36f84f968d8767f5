/*
 * Keeps the system hostname-aware pinning manager next to the sandbox X509 trust manager that the
 * SandboxTrustManager superclass builds. Code in this package can then consult each manager
 * separately.
 */
package com.facebook.netlite.sandbox.certificatepinning.internal;

import android.net.http.X509TrustManagerExtensions;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.netlite.certificatepinning.HostnameAwareX509TrustManager;
import com.facebook.netlite.certificatepinning.internal.HostnameAwareTrustManagerWithOptionalPinning;

import javax.net.ssl.X509TrustManager;

/**
 * Pairs the system HostnameAwareX509TrustManager with the sandbox trust manager.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class SandboxHostnameAwarePinningTrustManager extends SandboxTrustManager
    implements HostnameAwareTrustManagerWithOptionalPinning {
  protected final HostnameAwareX509TrustManager mSystemHostnameAwarePinningTrustManager;
  protected final X509TrustManager mSandboxTrustManager;
  private final X509TrustManagerExtensions mSandboxTrustManagerExtension;

  public SandboxHostnameAwarePinningTrustManager(
      HostnameAwareX509TrustManager systemHostnameAwarePinningTrustManager) {
    // Must run first, because the superclass constructor fills mTrustManagers, whose first entry
    // becomes the sandbox manager below.
    super(systemHostnameAwarePinningTrustManager);
    this.mSystemHostnameAwarePinningTrustManager = systemHostnameAwarePinningTrustManager;
    // The cast requires the superclass to have placed an X509TrustManager at index 0; otherwise
    // construction fails with ClassCastException.
    this.mSandboxTrustManager = (X509TrustManager) mTrustManagers[0];
    this.mSandboxTrustManagerExtension = new X509TrustManagerExtensions(mSandboxTrustManager);
  }
}

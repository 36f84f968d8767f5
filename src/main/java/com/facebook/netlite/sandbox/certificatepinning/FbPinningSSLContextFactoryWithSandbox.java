/*
 * Builds the pinning SSL context factory, then replaces its first trust manager with a
 * sandbox-aware wrapper. On Android N and later it uses the extended variant so that socket- and
 * engine-aware checks reach the wrapper. The public byte constructor chains through the private
 * char constructor to the no-argument one, which does the swap.
 */
package com.facebook.netlite.sandbox.certificatepinning;

import android.os.Build;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.netlite.certificatepinning.FbPinningSSLContextFactory;
import com.facebook.netlite.certificatepinning.HostnameAwareX509TrustManager;
import com.facebook.netlite.sandbox.certificatepinning.internal.SandboxHostnameAwareExtendedPinningTrustManager;
import com.facebook.netlite.sandbox.certificatepinning.internal.SandboxHostnameAwarePinningTrustManager;

@Nullsafe(Nullsafe.Mode.LOCAL)
public final class FbPinningSSLContextFactoryWithSandbox extends FbPinningSSLContextFactory {

  public FbPinningSSLContextFactoryWithSandbox(byte b) {
    this('\0');
  }

  private FbPinningSSLContextFactoryWithSandbox(char c) {
    this();
  }

  private FbPinningSSLContextFactoryWithSandbox() {
    // The superclass constructor must fill mTrustManagers first. Index 0 is then cast to
    // HostnameAwareX509TrustManager, so any other type there fails with ClassCastException.
    super((byte) 0);
    // wrap the default trust manager with one that also accepts sandbox certificates
    mTrustManagers[0] =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            ? new SandboxHostnameAwareExtendedPinningTrustManager(
                (HostnameAwareX509TrustManager) mTrustManagers[0])
            : new SandboxHostnameAwarePinningTrustManager(
                (HostnameAwareX509TrustManager) mTrustManagers[0]);
  }
}

/*
 * Lazily creates one default config and hands that same instance to every caller.
 */
package com.facebook.secure.config.libs;

import com.facebook.secure.config.SecureContextHelperConfig;
import com.facebook.secure.config.impl.SecureContextHelperConfigImpl;

import javax.annotation.Nullable;

/**
 * Tiny class that exposes a factory to get the default SecureContextHelperConfig.
 */
public final class SecureContextHelperConfigHolder {

  @Nullable private static SecureContextHelperConfigImpl sSecurityConfig;

  /**
   * Synchronized, so concurrent first calls cannot create two instances; later calls return the
   * cached object.
   */
  public static synchronized SecureContextHelperConfig get() {
    if (sSecurityConfig == null) {
      sSecurityConfig = new SecureContextHelperConfigImpl();
    }
    return sSecurityConfig;
  }
}

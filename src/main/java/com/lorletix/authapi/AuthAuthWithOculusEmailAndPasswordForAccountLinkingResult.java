package com.lorletix.authapi;

import com.facebook.infer.annotation.Nullsafe;

import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

/**
 * POJO of the data delivered when authenticating with an Oculus email and password for account
 * linking. This object is thread-safe.
 */
@ThreadSafe
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class AuthAuthWithOculusEmailAndPasswordForAccountLinkingResult {

  /**
   * Either value may be null, so callers must check both before using the token for linking.
   */
  @Nullable
  private String mAccessToken;
  @Nullable
  private String mUserId;

}

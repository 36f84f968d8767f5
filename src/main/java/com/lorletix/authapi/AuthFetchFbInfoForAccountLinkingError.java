/*
 * Error type for fetching Facebook info for account linking, adding nullable access token and user
 * id fields to AuthError.
 */
package com.lorletix.authapi;

import com.facebook.infer.annotation.Nullsafe;

import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class AuthFetchFbInfoForAccountLinkingError extends AuthError {

  @Nullable
  private String mAccessToken;

  @Nullable
  private String mUserId;

  protected AuthFetchFbInfoForAccountLinkingError() {
    super(null);
  }

}

package com.lorletix.authapi;

import com.facebook.infer.annotation.Nullsafe;

import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

/**
 * POJO of the Facebook info fetched for account linking. This object is thread-safe.
 */
@ThreadSafe
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class AuthFetchFbInfoForAccountLinkingResult {

  /**
   * All three values are nullable; callers must handle a missing email, name or picture.
   */
  @Nullable
  private String mEmail;

  @Nullable
  private String mName;

  @Nullable
  private String mProfilePicUri;

}

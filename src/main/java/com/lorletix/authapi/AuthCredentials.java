package com.lorletix.authapi;

import android.os.Bundle;

import com.facebook.infer.annotation.Nullsafe;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * POJO holding a user id and access token read from a result bundle.
 * This object is immutable once created.
 */
@Immutable
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class AuthCredentials {

  @Nullable
  private final String mUserId;

  @Nullable
  private final String mAccessToken;

  /* package */ AuthCredentials(final Bundle bundle) {
    super();
    // Missing keys leave the fields null rather than throwing; a null bundle throws
    // NullPointerException.
    this.mUserId = bundle.getString("user_id");
    this.mAccessToken = bundle.getString("access_token");
  }

}

package com.lorletix.authapi;

import android.os.Bundle;

import com.facebook.infer.annotation.Nullsafe;

import javax.annotation.concurrent.ThreadSafe;

/** The result of a Facebook login task: the result bundle it was read from. */
@ThreadSafe
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class AuthFbLoginResult {
  private final Bundle mResult;

  AuthFbLoginResult(Bundle result) throws AuthError {
    // an error code in the bundle makes the login a failure
    if (result.containsKey("error_code")) {
      throw new AuthError(result);
    }
    mResult = result;
  }
}

/*
 * Result of fetching two-factor methods: a nonce plus a nullable list of AuthTwoFactorMethod
 * entries.
 */
package com.lorletix.authapi;

import com.facebook.infer.annotation.Nullsafe;
import com.lorletix.auth.service.contract.AuthTwoFactorMethod;

import java.util.List;

import javax.annotation.Nullable;

/**
 * Outcome of fetching the available two-factor methods.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class AuthFetchTwoFactorMethodsResult {

  private String mNonce;

  @Nullable
  private List<AuthTwoFactorMethod> mTwoFactorMethods;

}

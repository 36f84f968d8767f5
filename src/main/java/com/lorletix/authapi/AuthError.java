package com.lorletix.authapi;

import android.os.Bundle;

import javax.annotation.Nullable;

/**
 * An auth operation that failed. Wraps the result bundle of the auth control provider, whose
 * "error_code" key holds the failure code (-7 when the provider gave no reply at all).
 */
public class AuthError extends Exception {

    @Nullable
    private final Bundle mResult;

    public AuthError(@Nullable Bundle result) {
        super(result == null ? "Auth error" : "Auth error " + result.getInt("error_code"));
        mResult = result;
    }

    /** The provider's error code, 0 when there is no result bundle. */
    public int getErrorCode() {
        return mResult == null ? 0 : mResult.getInt("error_code");
    }

    @Nullable
    public Bundle getResult() {
        return mResult;
    }
}

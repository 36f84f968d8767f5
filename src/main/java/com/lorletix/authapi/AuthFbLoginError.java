/*
 * Error type for a failed Facebook login, adding four nullable string fields to AuthError.
 */
package com.lorletix.authapi;

import com.facebook.infer.annotation.Nullsafe;

import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class AuthFbLoginError extends AuthError {

    @Nullable
    private String mAuthToken;

    @Nullable
    private String mLoginFirstFactor;

    @Nullable
    private String mMachineId;

    @Nullable
    private String mUid;

    protected AuthFbLoginError() {
        // Gives the AuthError constructor null rather than any data.
        super(null);
    }
}

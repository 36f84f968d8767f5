/*
 * Turns a result bundle into an AuthFbLoginResult by overriding the AuthTaskReceiver hook that
 * builds results from bundles.
 */
package com.lorletix.authapi;

import android.os.Bundle;

import com.facebook.infer.annotation.Nullsafe;

import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
@Nullsafe(Nullsafe.Mode.LOCAL)
final class AuthFbLoginReceiver extends AuthTaskReceiver {

    @Override
    protected final Object createResultFromBundle(Bundle result) throws AuthError {
        return new AuthFbLoginResult(result);
    }
}

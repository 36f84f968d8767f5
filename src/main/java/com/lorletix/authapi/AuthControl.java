package com.lorletix.authapi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.debug.log.BLog;

import javax.annotation.Nullable;

/**
 * An instance of AuthControl wraps a {@link Context} and performs auth operations through the auth
 * control content provider. Callbacks are posted to the main thread.
 */
public class AuthControl {

    private static final String TAG = "AuthControl";

    public static final String FBPERMISSION_MANAGE_ACCOUNTS_OCULUS = "com.lorletix.horizon.fbpermission.MANAGE_ACCOUNTS_OCULUS";

    public static final String FBPERMISSION_MANAGE_ACCOUNTS_META = "com.lorletix.horizon.fbpermission.MANAGE_ACCOUNTS_META";

    public static final String FBPERMISSION_MANAGE_ACCOUNTS_SSO = "com.lorletix.horizon.fbpermission.MANAGE_ACCOUNTS_SSO";

    public static final String FBPERMISSION_MANAGE_ACCOUNTS_WORK = "com.lorletix.horizon.fbpermission.MANAGE_ACCOUNTS_WORK";

    public static final String FBPERMISSION_SYNC_ACCOUNTS_INTERNAL = "com.lorletix.horizon.fbpermission.SYNC_ACCOUNTS_INTERNAL_ONLY";

    public static final String FBPERMISSION_SYNC_ACCOUNTS = "com.lorletix.horizon.fbpermission.SYNC_ACCOUNTS";

    public static final String FBPERMISSION_LINKED_ACCOUNTS_INFO_INTERNAL = "com.lorletix.horizon.fbpermission.LINKED_ACCOUNTS_INFO_INTERNAL_ONLY";

    public static final String FBPERMISSION_LINKED_ACCOUNTS_INFO = "com.lorletix.horizon.fbpermission.LINKED_ACCOUNTS_INFO";

    public static final class Extras {
        @Nullable
        private String mAccountId;
        private boolean mClaimDevice;
        @Nullable
        private String mRootUserId;

    }

    public static final class AccountData {
        private String mAccountType;
        private Extras mExtras;
        private String mRootToken;
    }

    private final Context mContext;
    final Handler mHandler;

    /**
     * Throws NullPointerException for a null context. Only the application context is kept, so a
     * passed-in activity is not retained.
     */
    public AuthControl(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        mContext = context.getApplicationContext();
        // Bound to the main looper, so every posted result runs on the main thread whatever thread
        // started the operation.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Calls the auth control provider synchronously, blocking the caller's thread. Returns the
     * bundle only when it has no error_code key.
     */
    public final Bundle callContentProviderAndGetResult(String method, @Nullable Bundle arg)
            throws AuthError {
        Bundle result = mContext.getContentResolver().call(
                AuthPrivateContract.URI_AUTH_CONTROL,
                method,
                null,
                arg);
        // A null reply becomes an error bundle with code -7, so callers get an AuthError rather
        // than null.
        if (result == null) {
            BLog.e(TAG, "Content provider method %s returned null", method);
            result = new Bundle();
            result.putInt("error_code", -7);
        }
        // If everything checked out, we expect the result to contain the expected results and no
        // error code. If an error code is set in the result, we wrap it in an AuthError and throw.
        if (result.containsKey("error_code")) {
            throw new AuthError(result);
        }
        return result;
    }

    // Posts the outcome of an operation to the main thread.
    static void postResult(AuthControl control, AuthError error, AuthResultCallback callback) {
        // Posting defers delivery to the main thread, even when already called from it.
        control.mHandler.post(new AuthResultRunnable(control, error, callback));
    }
}

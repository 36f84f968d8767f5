package com.lorletix.authapi;

/**
 * Carries an operation's error, null on success, and its callback to the main-thread handler via
 * postResult.
 */
class AuthResultRunnable implements Runnable {

    final AuthControl authControl;

    final AuthError error;

    final AuthResultCallback callback;

    AuthResultRunnable(final AuthControl authControl, final AuthError authError, final AuthResultCallback authResultCallback) {
        this.authControl = authControl;
        this.error = authError;
        this.callback = authResultCallback;
    }

    @Override
    public void run() {
        // AuthResultCallback declares no methods, so there is nothing to invoke here.
    }
}

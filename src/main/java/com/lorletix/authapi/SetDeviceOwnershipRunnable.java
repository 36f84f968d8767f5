/*
 * Calls the content provider's set-device-ownership method with no argument bundle and posts the
 * outcome to the main thread.
 */
package com.lorletix.authapi;

class SetDeviceOwnershipRunnable implements Runnable {

    AuthControl authControl;

    AuthResultCallback callback;

    SetDeviceOwnershipRunnable(final AuthControl authControl, final AuthResultCallback callback) {
        this.authControl = authControl;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            this.authControl.callContentProviderAndGetResult("set-device-ownership", null);
            // No error_code came back, so null is posted as the error.
            AuthControl.postResult(this.authControl, null, this.callback);
        } catch (AuthError e) {
            AuthControl.postResult(this.authControl, e, this.callback);
        }
    }
}

package com.lorletix.authapi;

import android.net.Uri;

/** Addresses of the auth service's content provider, which AuthControl calls. */
public final class AuthPrivateContract {

    public static final String AUTHORITY_AUTH_CONTROL = "com.lorletix.horizon.authcontrol";

    public static final Uri URI_AUTH_CONTROL = Uri.parse("content://" + AUTHORITY_AUTH_CONTROL);

    private AuthPrivateContract() {}
}

package com.lorletix.authapi;

import android.content.Context;
import android.os.IBinder;

import com.lorletix.aidl.IAuthService2;
import com.lorletix.binder.BinderServiceClient;
import com.lorletix.binder.BindingStrategy;

/**
 * NOTE: This is a client library for the legacy auth service. Please use {@link AuthControl}
 * instead.
 */
@Deprecated
public class AuthServiceClient {
  static final class InternalClient extends BinderServiceClient {

    @Override
    public final Object asInterface(final IBinder serviceBinder) {
      // Turns the raw binder into an IAuthService2 proxy, or the local object when the service
      // runs in-process.
      return IAuthService2.Stub.asInterface(serviceBinder);
    }

  }

  private BindingStrategy mBindingStrategy;

  private Context mContext;

}

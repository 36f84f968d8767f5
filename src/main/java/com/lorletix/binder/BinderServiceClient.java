package com.lorletix.binder;

import android.os.IBinder;

/** A client of a bound service; turns the service's binder into its interface. */
public abstract class BinderServiceClient {
  public abstract Object asInterface(IBinder serviceBinder);
}

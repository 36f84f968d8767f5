// Stand-in for the OS auth service's binder interface (com.lorletix.aidl, AIDL-generated): the
// interface and the Stub's asInterface, which hands back the in-process service or a proxy that
// only carries the remote binder.
package com.lorletix.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IAuthService2 extends IInterface {
  String DESCRIPTOR = "com.lorletix.aidl.IAuthService2";

  abstract class Stub extends Binder implements IAuthService2 {
    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IAuthService2 asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface local = obj.queryLocalInterface(DESCRIPTOR);
      if (local instanceof IAuthService2) {
        return (IAuthService2) local;
      }
      return new Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    private static final class Proxy implements IAuthService2 {
      private final IBinder mRemote;

      Proxy(IBinder remote) {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        return mRemote;
      }
    }
  }
}

/*
 * Defines a Binder callback that delivers a fetched WorldInfo one way and also answers a version
 * query. Stub is the receiving end: onTransact checks the interface token, answers descriptor and
 * version requests, and unmarshals a WorldInfo before calling the implementer's worldFetched.
 * Proxy is the sending end: it marshals the argument into a parcel and fires it without waiting
 * for a reply. asInterface picks between the local object and a new Proxy.
 */
package com.meta.libraries.appmanager.aidl;

public interface WorldInfoCallback extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public abstract static class Stub extends android.os.Binder implements com.meta.libraries.appmanager.aidl.WorldInfoCallback
  {
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering the descriptor lets queryLocalInterface hand this object back to callers in
      // the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an WorldInfoCallback interface,
     * generating a proxy if needed.
     */
    public static com.meta.libraries.appmanager.aidl.WorldInfoCallback asInterface(android.os.IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      // A non-null local interface means the binder lives in this process, so calls reach the
      // object directly without parceling; otherwise the binder is remote and gets wrapped in a
      // Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof com.meta.libraries.appmanager.aidl.WorldInfoCallback))) {
        return ((com.meta.libraries.appmanager.aidl.WorldInfoCallback) iin);
      }
      return new com.meta.libraries.appmanager.aidl.WorldInfoCallback.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder() {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
      java.lang.String descriptor = DESCRIPTOR;
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        // Only user-range codes carry the token written by the Proxy. System codes such as
        // INTERFACE_TRANSACTION skip the check, and a mismatched token makes enforceInterface
        // throw.
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
        case android.os.IBinder.INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
      }
      switch (code) {
        // The version code is answered before the method switch, so it works for every
        // implementer; the reply holds a no-exception header followed by the int.
        case TRANSACTION_getInterfaceVersion: {
          reply.writeNoException();
          reply.writeInt(getInterfaceVersion());
          return true;
        }
        default: {
          break;
        }
      }
      switch (code)
      {
        case TRANSACTION_worldFetched:
        {
          com.meta.libraries.appmanager.aidl.WorldInfo _arg0;
          // No reply is written, because the Proxy sends this call with FLAG_ONEWAY and a null
          // reply parcel; a null WorldInfo arrives here as null.
          _arg0 = data.readTypedObject(com.meta.libraries.appmanager.aidl.WorldInfo.CREATOR);
          this.worldFetched(_arg0);
          return true;
        }
        default:
        {
          // Codes not matched above are passed to Binder, which handles the remaining system
          // transactions.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    static final class Proxy implements com.meta.libraries.appmanager.aidl.WorldInfoCallback
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public final android.os.IBinder asBinder()
      {
        return mRemote;
      }
      @Override public final void worldFetched(com.meta.libraries.appmanager.aidl.WorldInfo worldInfo) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeTypedObject(worldInfo, 0);
          // FLAG_ONEWAY makes transact return without waiting for worldFetched to run remotely, so
          // exceptions thrown by the implementer never reach this caller.
          boolean _status = mRemote.transact(Stub.TRANSACTION_worldFetched, _data, null, android.os.IBinder.FLAG_ONEWAY);
          if (!_status) {
            throw new android.os.RemoteException("Method worldFetched is unimplemented.");
          }
        }
        finally {
          // The pooled parcel is recycled in finally, whether transact succeeds or throws.
          _data.recycle();
        }
      }
      @Override
      public final int getInterfaceVersion() throws android.os.RemoteException {
        // -1 marks the version as not yet fetched; the first call makes a blocking round trip, and
        // later calls return the cached value.
        if (mCachedVersion == -1) {
          android.os.Parcel data = android.os.Parcel.obtain();
          android.os.Parcel reply = android.os.Parcel.obtain();
          try {
            data.writeInterfaceToken(DESCRIPTOR);
            mRemote.transact(Stub.TRANSACTION_getInterfaceVersion, data, reply, 0);
            // readException rethrows any exception the remote side wrote into the reply before the
            // int is read.
            reply.readException();
            mCachedVersion = reply.readInt();
          } finally {
            reply.recycle();
            data.recycle();
          }
        }
        return mCachedVersion;
      }
      private int mCachedVersion = -1;
    }
    static final int TRANSACTION_worldFetched = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    /**
     * FIRST_CALL_TRANSACTION (1) + 16777214 equals LAST_CALL_TRANSACTION (0x00ffffff), which puts
     * the version code at the top of the user range, away from method codes that count up from the
     * bottom.
     */
    static final int TRANSACTION_getInterfaceVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16777214);
  }
  /**
   * Evaluates to com.meta.libraries.appmanager.aidl.WorldInfoCallback; both sides must agree on it
   * for the token check and queryLocalInterface to match.
   */
  public static final java.lang.String DESCRIPTOR = "com$meta$libraries$appmanager$aidl$WorldInfoCallback".replace('$', '.');
  public void worldFetched(com.meta.libraries.appmanager.aidl.WorldInfo worldInfo) throws android.os.RemoteException;
  public int getInterfaceVersion() throws android.os.RemoteException;
  public static final int VERSION = 5;
}

/*
 * Binder interface through which one process tells another that the connected server changed. A
 * caller turns an IBinder into this interface with Stub.asInterface. A binder in the same process
 * comes back as its own Stub object, and any other binder is wrapped in a Proxy. The Proxy writes
 * each call into a Parcel and sends it with a transaction code, and the receiving Stub's
 * onTransact reads the same fields in the same order and calls the implementation. Stub and Proxy
 * must agree on DESCRIPTOR and on the transaction codes.
 */
package com.lorletix.rd.aidl;

/** Notified by IRemoteDesktopService when the connected server changes. */
public interface IServerInfoListener extends android.os.IInterface {
  /** Default implementation for IServerInfoListener: every call does nothing and returns the type's zero. */
  public static class Default implements com.lorletix.rd.aidl.IServerInfoListener {
    @Override
    public void onConnectServerInfoChanged(com.lorletix.rd.aidl.ServerInfo serverInfo) throws android.os.RemoteException {
    }
    @Override
    public int getInterfaceVersion() throws android.os.RemoteException {
      return 0;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }

  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.lorletix.rd.aidl.IServerInfoListener {
    /** Construct the stub and attach it to the interface. */
    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /** Casts an IBinder object into a IServerInfoListener, generating a proxy if needed. */
    public static com.lorletix.rd.aidl.IServerInfoListener asInterface(android.os.IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      // queryLocalInterface finds an object only when the binder lives in this process and was
      // attached under DESCRIPTOR, so local calls skip parceling entirely.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof com.lorletix.rd.aidl.IServerInfoListener))) {
        return ((com.lorletix.rd.aidl.IServerInfoListener) iin);
      }
      return new com.lorletix.rd.aidl.IServerInfoListener.Stub.Proxy(obj);
    }

    @Override
    public android.os.IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
      java.lang.String descriptor = DESCRIPTOR;
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        // Each call Parcel starts with the token the Proxy writes with writeInterfaceToken;
        // enforceInterface throws when the token names a different interface.
        data.enforceInterface(descriptor);
      }
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString(descriptor);
        return true;
      }
      switch (code) {
        case TRANSACTION_onConnectServerInfoChanged: {
          // readTypedObject reads the null marker that writeTypedObject wrote, so a null
          // ServerInfo sent by the Proxy arrives here as null.
          com.lorletix.rd.aidl.ServerInfo _arg0 = data.readTypedObject(com.lorletix.rd.aidl.ServerInfo.CREATOR);
          this.onConnectServerInfoChanged(_arg0);
          // Nothing is written into reply, because the Proxy sends this call one-way without a
          // reply Parcel.
          break;
        }
        case TRANSACTION_getInterfaceVersion: {
          int _result = this.getInterfaceVersion();
          // writeNoException comes before the value because the Proxy calls readException before
          // readInt; changing this order breaks the read on the other side.
          reply.writeNoException();
          reply.writeInt(_result);
          break;
        }
        default:
          // Codes not handled here, such as the Binder system transactions, go to Binder's own
          // handling.
          return super.onTransact(code, data, reply, flags);
      }
      return true;
    }

    private static class Proxy implements com.lorletix.rd.aidl.IServerInfoListener {
      private android.os.IBinder mRemote;

      Proxy(android.os.IBinder remote) {
        mRemote = remote;
      }

      @Override
      public android.os.IBinder asBinder() {
        return mRemote;
      }

      public java.lang.String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      @Override
      public void onConnectServerInfoChanged(com.lorletix.rd.aidl.ServerInfo serverInfo) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeTypedObject(serverInfo, 0);
          // FLAG_ONEWAY returns without waiting for the listener to run, so an exception thrown in
          // the listener never reaches this caller.
          mRemote.transact(Stub.TRANSACTION_onConnectServerInfoChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          // Recycling in finally returns the Parcel to the pool even when transact throws.
          _data.recycle();
        }
      }

      @Override
      public int getInterfaceVersion() throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getInterfaceVersion, _data, _reply, 0);
          // readException rethrows an exception that the remote side wrote in place of a result,
          // before the int is read.
          _reply.readException();
          _result = _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }

    /**
     * The Proxy sends and the Stub switches on these same constants, so both processes need the
     * same numbering.
     */
    static final int TRANSACTION_onConnectServerInfoChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getInterfaceVersion = 16777215;
  }

  public static final java.lang.String DESCRIPTOR = "com.lorletix.rd.aidl.IServerInfoListener";

  /** The connected server changed; null when none is connected. */
  public void onConnectServerInfoChanged(com.lorletix.rd.aidl.ServerInfo serverInfo) throws android.os.RemoteException;

  /** The AIDL interface version this listener implements. */
  public int getInterfaceVersion() throws android.os.RemoteException;
}

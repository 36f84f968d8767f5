/*
 * Defines the binder interface of the streaming service: create, startDiscovery with an
 * IDiscoveryCallback, stopDiscovery and connect. Each Proxy method writes the interface token and
 * its arguments, makes a blocking transact, and rethrows through readException whatever the
 * service reported. The Stub's onTransact reads the same arguments by transaction code, calls the
 * implementation and writes a no-exception reply. The callback travels as a binder reference, so
 * discovery results flow back across the same link in the other direction.
 */
package com.meta.rdss;

/** The streaming service's binder interface (bound with action com.lorletix.mrds.action.RDSS_V2). */
public interface IRDSSService extends android.os.IInterface {
  /** Default implementation for IRDSSService: every call does nothing and returns the type's zero. */
  public static class Default implements com.meta.rdss.IRDSSService {
    @Override
    public void create() throws android.os.RemoteException {
    }
    @Override
    public void startDiscovery(boolean networkAvailable, com.meta.rdss.IDiscoveryCallback callback) throws android.os.RemoteException {
    }
    @Override
    public void stopDiscovery() throws android.os.RemoteException {
    }
    @Override
    public void connect(com.meta.rdss.ConnectInfo connectInfo) throws android.os.RemoteException {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }

  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.meta.rdss.IRDSSService {
    /** Construct the stub and attach it to the interface. */
    public Stub() {
      // Registration under DESCRIPTOR lets asInterface in the same process return this object
      // rather than a proxy.
      this.attachInterface(this, DESCRIPTOR);
    }

    /** Casts an IBinder object into a IRDSSService, generating a proxy if needed. */
    public static com.meta.rdss.IRDSSService asInterface(android.os.IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      // Null when the binder lives in another process, in which case the proxy is made below.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof com.meta.rdss.IRDSSService))) {
        return ((com.meta.rdss.IRDSSService) iin);
      }
      return new com.meta.rdss.IRDSSService.Stub.Proxy(obj);
    }

    @Override
    public android.os.IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
      java.lang.String descriptor = DESCRIPTOR;
      // System codes outside the call range skip the token check, so INTERFACE_TRANSACTION below
      // works without one.
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString(descriptor);
        return true;
      }
      switch (code) {
        case TRANSACTION_create: {
          this.create();
          // Reached only when the implementation returns normally; an exception thrown by it skips
          // this line.
          reply.writeNoException();
          break;
        }
        case TRANSACTION_startDiscovery: {
          // The boolean arrives as an int, where any nonzero value counts as true, matching the 1
          // or 0 the proxy writes.
          boolean _arg0 = (0 != data.readInt());
          // Rebuilds the callback from the sent binder; a null binder gives a null callback, and a
          // binder from this process gives the original object.
          com.meta.rdss.IDiscoveryCallback _arg1 = com.meta.rdss.IDiscoveryCallback.Stub.asInterface(data.readStrongBinder());
          this.startDiscovery(_arg0, _arg1);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_stopDiscovery: {
          this.stopDiscovery();
          reply.writeNoException();
          break;
        }
        case TRANSACTION_connect: {
          // Null when the caller passed a null connectInfo.
          com.meta.rdss.ConnectInfo _arg0 = data.readTypedObject(com.meta.rdss.ConnectInfo.CREATOR);
          this.connect(_arg0);
          reply.writeNoException();
          break;
        }
        default:
          return super.onTransact(code, data, reply, flags);
      }
      return true;
    }

    private static class Proxy implements com.meta.rdss.IRDSSService {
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
      public void create() throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 makes this a two-way call that blocks until the service has replied.
          mRemote.transact(Stub.TRANSACTION_create, _data, _reply, 0);
          // Throws here, on the caller's side, any exception the service wrote into the reply.
          _reply.readException();
        } finally {
          // Both parcels go back to the pool whether or not the call succeeded.
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void startDiscovery(boolean networkAvailable, com.meta.rdss.IDiscoveryCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((networkAvailable) ? (1) : (0)));
          // Sends the callback as a binder reference, or null when callback is null, so the
          // service can call back into this process.
          _data.writeStrongInterface(callback);
          mRemote.transact(Stub.TRANSACTION_startDiscovery, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void stopDiscovery() throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_stopDiscovery, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void connect(com.meta.rdss.ConnectInfo connectInfo) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Prefixes a presence flag, then ConnectInfo's own fields in its fixed order.
          _data.writeTypedObject(connectInfo, 0);
          mRemote.transact(Stub.TRANSACTION_connect, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }

    /**
     * These are positional codes: reordering the interface's methods changes them and breaks peers
     * compiled with a different order.
     */
    static final int TRANSACTION_create = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_startDiscovery = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_stopDiscovery = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_connect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
  }

  public static final java.lang.String DESCRIPTOR = "com.meta.rdss.IRDSSService";

  /** Creates the service instance this client talks to. */
  public void create() throws android.os.RemoteException;

  /** Starts discovery; found and lost computers go to callback until stopDiscovery. */
  public void startDiscovery(boolean networkAvailable, com.meta.rdss.IDiscoveryCallback callback) throws android.os.RemoteException;

  /** Stops the discovery started by startDiscovery. */
  public void stopDiscovery() throws android.os.RemoteException;

  /** Opens a session to the computer connectInfo names. */
  public void connect(com.meta.rdss.ConnectInfo connectInfo) throws android.os.RemoteException;
}

/*
 * Defines the binder callback through which discovered computers are announced. A caller passes a
 * Stub subclass; Stub.asInterface returns the local object in the same process or wraps a remote
 * binder in Proxy, which packs each call into a parcel and sends it one way, so the caller never
 * waits for the receiver. onTransact in the receiving Stub unpacks the parcel by transaction code
 * and calls the matching method.
 */
package com.meta.rdss;

/** Receives the computers found by IRDSSService.startDiscovery. */
public interface IDiscoveryCallback extends android.os.IInterface {
  /** Default implementation for IDiscoveryCallback: every call does nothing and returns the type's zero. */
  public static class Default implements com.meta.rdss.IDiscoveryCallback {
    @Override
    public void onComputerAdded(com.meta.rdss.ComputerInfo computerInfo) throws android.os.RemoteException {
    }
    @Override
    public void onComputerRemoved(com.meta.rdss.ComputerInfo computerInfo) throws android.os.RemoteException {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }

  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.meta.rdss.IDiscoveryCallback {
    /** Construct the stub and attach it to the interface. */
    public Stub() {
      // Registers this object under DESCRIPTOR so queryLocalInterface finds it and asInterface
      // skips the proxy in-process.
      this.attachInterface(this, DESCRIPTOR);
    }

    /** Casts an IBinder object into a IDiscoveryCallback, generating a proxy if needed. */
    public static com.meta.rdss.IDiscoveryCallback asInterface(android.os.IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      // A local match means same-process use, where calls run directly without parceling.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof com.meta.rdss.IDiscoveryCallback))) {
        return ((com.meta.rdss.IDiscoveryCallback) iin);
      }
      return new com.meta.rdss.IDiscoveryCallback.Stub.Proxy(obj);
    }

    @Override
    public android.os.IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
      java.lang.String descriptor = DESCRIPTOR;
      // Only calls in the user range must start with the interface token; enforceInterface throws
      // when the token names another interface.
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      // INTERFACE_TRANSACTION asks for the descriptor, which is answered without calling any
      // method.
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString(descriptor);
        return true;
      }
      switch (code) {
        case TRANSACTION_onComputerAdded: {
          // readTypedObject yields null when the sender passed null, so implementations may
          // receive a null computerInfo.
          com.meta.rdss.ComputerInfo _arg0 = data.readTypedObject(com.meta.rdss.ComputerInfo.CREATOR);
          this.onComputerAdded(_arg0);
          // No reply is written: the proxy sends these calls one way and passes no reply parcel.
          break;
        }
        case TRANSACTION_onComputerRemoved: {
          com.meta.rdss.ComputerInfo _arg0 = data.readTypedObject(com.meta.rdss.ComputerInfo.CREATOR);
          this.onComputerRemoved(_arg0);
          break;
        }
        default:
          return super.onTransact(code, data, reply, flags);
      }
      return true;
    }

    private static class Proxy implements com.meta.rdss.IDiscoveryCallback {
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
      public void onComputerAdded(com.meta.rdss.ComputerInfo computerInfo) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeTypedObject(computerInfo, 0);
          // FLAG_ONEWAY makes transact return without waiting and with no reply, so exceptions
          // from the receiver do not come back here.
          mRemote.transact(Stub.TRANSACTION_onComputerAdded, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          // Returns the pooled parcel even when transact throws.
          _data.recycle();
        }
      }

      @Override
      public void onComputerRemoved(com.meta.rdss.ComputerInfo computerInfo) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeTypedObject(computerInfo, 0);
          mRemote.transact(Stub.TRANSACTION_onComputerRemoved, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }
    }

    /**
     * Codes are positional: both ends must list the methods in the same order, added first and
     * removed second.
     */
    static final int TRANSACTION_onComputerAdded = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onComputerRemoved = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
  }

  public static final java.lang.String DESCRIPTOR = "com.meta.rdss.IDiscoveryCallback";

  /** A computer became available. */
  public void onComputerAdded(com.meta.rdss.ComputerInfo computerInfo) throws android.os.RemoteException;

  /** A computer is no longer available. */
  public void onComputerRemoved(com.meta.rdss.ComputerInfo computerInfo) throws android.os.RemoteException;
}

package com.lorletix.rd.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Interface provided by RemoteDesktopService for querying the status
 * of local and remote server connections, and the list of known RD
 * servers.
 */
public interface IRemoteDesktopService extends IInterface
{
    /** Local-side implementation of the {@code IRemoteDesktopService} service interface. */
    public static abstract class Stub extends Binder implements IRemoteDesktopService
    {
        /** Construct the stub and attach it to the interface. */
        public Stub()
        {
            // Registers this object under DESCRIPTOR, the dotted interface name. This lets
            // queryLocalInterface in the same process return it, so asInterface can skip the
            // proxy.
            attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an IRemoteDesktopService interface,
         * generating a proxy if needed.
         */
        public static IRemoteDesktopService asInterface(IBinder obj)
        {
            // A null binder yields a null interface, not a Proxy.
            if ((obj==null)) {
                return null;
            }
            // In the same process the local object is returned directly, so calls run without
            // parceling. Otherwise every call goes through Proxy and Binder.transact.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof IRemoteDesktopService))) {
                return ((IRemoteDesktopService)iin);
            }
            return new Proxy(obj);
        }
        public IBinder asBinder()
        {
            return this;
        }

        public boolean onTransactImpl(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            java.lang.String descriptor = DESCRIPTOR;
            // TRANSACTION_getInterfaceVersion equals LAST_CALL_TRANSACTION (16777215), so it lies
            // inside this range and its token is checked too. INTERFACE_TRANSACTION lies outside
            // and is answered without a token.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code)
            {
            case INTERFACE_TRANSACTION:
            {
                reply.writeString(descriptor);
                return true;
            }
            // This case returns true directly. The other handled cases break to the common return
            // true at the end.
            case TRANSACTION_getInterfaceVersion:
            {
                reply.writeNoException();
                reply.writeInt(getInterfaceVersion());
                return true;
            }
            case TRANSACTION_getConnectedServerInfo:
            {
                ServerInfo _result = this.getConnectedServerInfo();
                reply.writeNoException();
                // Writes the presence flag, then the object, matching the flag check in
                // Proxy.getConnectedServerInfo. A null result arrives at the client as null.
                _Parcel.writeTypedObject(reply, _result);
                break;
            }
            case TRANSACTION_getServerList:
            {
                java.util.List _result = this.getServerList();
                reply.writeNoException();
                // -1 encodes a null list, which createTypedArrayList on the client turns back into
                // null. Otherwise the count precedes the elements, each with its own presence
                // flag, so null elements survive. For example, two servers write 2, then 1 and the
                // first object, then 1 and the second.
                if (_result == null) {
                    reply.writeInt(-1);
                } else {
                    reply.writeInt(_result.size());
                    for (int i = 0; i < _result.size(); i++)
                    {
                        _Parcel.writeTypedObject(reply, (android.os.Parcelable)_result.get(i));
                    }
                }
                break;
            }
            case TRANSACTION_registerConnectedServerListener:
            {
                // readStrongBinder gives null when the client sent a null listener, and
                // asInterface then hands null to the implementation.
                this.registerConnectedServerListener(IServerInfoListener.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
            case TRANSACTION_unregisterConnectedServerListener:
            {
                this.unregisterConnectedServerListener(IServerInfoListener.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
            case TRANSACTION_registerServerListListener:
            {
                this.registerServerListListener(IServerListListener.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
            case TRANSACTION_unregisterServerListListener:
            {
                this.unregisterServerListListener(IServerListListener.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
            default:
            {
                // Codes not handled here fall to Binder's default handling, which returns false
                // for codes it does not know.
                return super.onTransact(code, data, reply, flags);
            }
            }
            return true;
        }
        public boolean onTransact(
                final int code, final Parcel data, final Parcel reply, final int flags)
                throws RemoteException
        {
            // All incoming transactions go through BinderExecutor.callOnTransact, which receives
            // onTransactImpl as a callback.
            return com.lorletix.javaexecutor.BinderExecutor.callOnTransact(
                      new com.lorletix.javaexecutor.BinderExecutor.TransactFunction()
                      {
                          public boolean apply()
                                  throws RemoteException
                          {
                              return onTransactImpl(code, data, reply, flags);
                          }
                      });
        } /** The proxy implementation of IRemoteDesktopService. */
        static class Proxy implements IRemoteDesktopService
        {
            Proxy(IBinder remote)
            {
                mRemote = remote;
            }
            public IBinder asBinder()
            {
                return mRemote;
            }
            /**
             * Get the information for the current connected local server.
             * Returns {@code ServerInfo} structure for the connected local server, or
             * {@code null} if no local server was available.
             */
            public ServerInfo getConnectedServerInfo() throws RemoteException
            {
                // Parcels come from a pool and are recycled in finally, so they are returned even
                // when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must match DESCRIPTOR on the service side, where enforceInterface
                    // rejects a mismatch with SecurityException.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // transact returns false when the remote side did not handle the code, and
                    // that is turned into a RemoteException.
                    if (!mRemote.transact(Stub.TRANSACTION_getConnectedServerInfo, _data, _reply, 0))
                        throw new RemoteException("Method getConnectedServerInfo is unimplemented.");
                    // readException rethrows an exception the service wrote in place of
                    // writeNoException. It must come before reading the result, because the status
                    // is written first.
                    _reply.readException();
                    ServerInfo _result;
                    // Reads the flag written by _Parcel.writeTypedObject: 0 means null, and
                    // anything else means a ServerInfo follows.
                    _result = ((0!=_reply.readInt()) ? (ServerInfo.CREATOR.createFromParcel(_reply)) : null);
                    return _result;
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Return the full list of all RD-enabled servers.
             */
            public java.util.List<ServerInfo> getServerList() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(Stub.TRANSACTION_getServerList, _data, _reply, 0))
                        throw new RemoteException("Method getServerList is unimplemented.");
                    _reply.readException();
                    // Returns null when the service wrote -1 as the count.
                    return _reply.createTypedArrayList(ServerInfo.CREATOR);
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Register a callback {@code IServerInfoListener} object to be notified of
             * any change in the connected local or remote RD server.
             */
            public void registerConnectedServerListener(IServerInfoListener listener) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder.
                    _data.writeStrongInterface(listener);
                    if (!mRemote.transact(Stub.TRANSACTION_registerConnectedServerListener, _data, _reply, 0))
                        throw new RemoteException("Method registerConnectedServerListener is unimplemented.");
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Unregister a {@code IServerInfoListener} object that
             * has been previously registered with registerConnectedServerListener().
             */
            public void unregisterConnectedServerListener(IServerInfoListener listener) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(listener);
                    if (!mRemote.transact(Stub.TRANSACTION_unregisterConnectedServerListener, _data, _reply, 0))
                        throw new RemoteException("Method unregisterConnectedServerListener is unimplemented.");
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Register a callback {@code IServerListListener} object to be notified of
             * any change in the list of remote servers.
             */
            public void registerServerListListener(IServerListListener listener) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(listener);
                    if (!mRemote.transact(Stub.TRANSACTION_registerServerListListener, _data, _reply, 0))
                        throw new RemoteException("Method registerServerListListener is unimplemented.");
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Unregister a {@code IServerListListener} object that
             * has been previously registered with registerServerListListener().
             */
            public void unregisterServerListListener(IServerListListener listener) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(listener);
                    if (!mRemote.transact(Stub.TRANSACTION_unregisterServerListListener, _data, _reply, 0))
                        throw new RemoteException("Method unregisterServerListListener is unimplemented.");
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * -1 marks a version not fetched yet. If the service itself reported -1, each call
             * would ask again.
             */
            public int getInterfaceVersion() throws RemoteException
            {
                // The remote version is fetched once and cached
                if (mCachedVersion == -1) {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        mRemote.transact(
                                Stub.TRANSACTION_getInterfaceVersion, data, reply, 0);
                        reply.readException();
                        mCachedVersion = reply.readInt();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
                return mCachedVersion;
            }
            private IBinder mRemote;
            private int mCachedVersion = -1;
        }
        /** Definition of transaction codes. */
        static final int TRANSACTION_getConnectedServerInfo = (FIRST_CALL_TRANSACTION + 0);
        /**
         * Stub and Proxy both use these codes, and the order of the methods fixes the numbers.
         * Inserting a method in the middle shifts every later code on both sides.
         */
        static final int TRANSACTION_getServerList = (FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_registerConnectedServerListener = (FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_unregisterConnectedServerListener = (FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_registerServerListListener = (FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_unregisterServerListListener = (FIRST_CALL_TRANSACTION + 5);
        /**
         * Pinned to LAST_CALL_TRANSACTION, so this code does not move when methods are added.
         */
        static final int TRANSACTION_getInterfaceVersion = (16777215);
    }
    /**
     * Service's AIDL interface descriptor.
     */
    String DESCRIPTOR = "com$oculus$rd$aidl$IRemoteDesktopService".replace('$', '.');
    /**
     * The version of this interface definition. Default.getInterfaceVersion reports 0 instead, and
     * Proxy reports whatever the service returns.
     */
    int VERSION = 2;
    /*
     * Parcel helpers.
     */
    class _Parcel
    {
        /**
         *  Writes a presence flag followed by the object, or only a 0 flag for null.
         */
        static <T extends Parcelable> void writeTypedObject(Parcel out, T value)
        {
            if (value != null) {
                out.writeInt(1);
                // 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the object as a
                // return value. The flag-then-object layout must match what the proxy reads.
                value.writeToParcel(out, 1);
            } else {
                out.writeInt(0);
            }
        }
    }
    /**
     * Returns the version of this interface implemented by the service.
     */
    abstract public int getInterfaceVersion() throws RemoteException;
    /**
     * Get the information for the current connected local server.
     * Returns {@code ServerInfo} structure for the connected local server, or
     * {@code null} if no local server was available.
     */
    abstract public ServerInfo getConnectedServerInfo() throws RemoteException;
    /**
     * Return the full list of all RD-enabled servers.
     */
    abstract public java.util.List<ServerInfo> getServerList() throws RemoteException;
    /**
     * Register a callback {@code IServerInfoListener} object to be notified of
     * any change in the connected local or remote RD server.
     */
    abstract public void registerConnectedServerListener(IServerInfoListener listener) throws RemoteException;
    /**
     * Unregister a {@code IServerInfoListener} object that
     * has been previously registered with registerConnectedServerListener().
     */
    abstract public void unregisterConnectedServerListener(IServerInfoListener listener) throws RemoteException;
    /**
     * Register a callback {@code IServerListListener} object to be notified of
     * any change in the list of remote servers.
     */
    abstract public void registerServerListListener(IServerListListener listener) throws RemoteException;
    /**
     * Unregister a {@code IServerListListener} object that
     * has been previously registered with registerServerListListener().
     */
    abstract public void unregisterServerListListener(IServerListListener listener) throws RemoteException;
    /** Default implementation of IRemoteDesktopService. */
    class Default implements IRemoteDesktopService
    {
        /**
         * Default answers every call locally with version 0, no binder, null results and no-op
         * registrations.
         */
        public int getInterfaceVersion()
        {
            return 0;
        }
        public IBinder asBinder()
        {
            return null;
        }
        public ServerInfo getConnectedServerInfo() throws RemoteException
        {
            return null;
        }
        public java.util.List<ServerInfo> getServerList() throws RemoteException
        {
            return null;
        }
        public void registerConnectedServerListener(IServerInfoListener listener) throws RemoteException
        {
        }
        public void unregisterConnectedServerListener(IServerInfoListener listener) throws RemoteException
        {
        }
        public void registerServerListListener(IServerListListener listener) throws RemoteException
        {
        }
        public void unregisterServerListListener(IServerListListener listener) throws RemoteException
        {
        }
    }
}

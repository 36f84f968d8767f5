/*
 * Defines a Binder callback that reports the whole install queue as a list of InstallQueueItem,
 * plus a query for the interface version. Stub is the receiving side: onTransact checks the
 * caller's interface token, decodes the list and calls onInstallQueueChanged, or it answers
 * version and descriptor queries. Proxy is the sending side and wraps a remote IBinder. It encodes
 * the list into a one-way transaction, fetches the version once with a blocking call and caches
 * it. asInterface chooses between the local Stub and a Proxy.
 */
package com.meta.libraries.appmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAppInstallQueueListener extends IInterface {
    /**
     * Resolves to the dotted, fully qualified interface name; both sides write and check this
     * token.
     */
    public static final java.lang.String DESCRIPTOR = "com$meta$libraries$appmanager$aidl$IAppInstallQueueListener".replace('$', '.');
    public static final int VERSION = 5;

    public void onInstallQueueChanged(java.util.List<com.meta.libraries.appmanager.aidl.InstallQueueItem> list) throws RemoteException;

    public int getInterfaceVersion() throws RemoteException;

    /**
     * Subclasses must implement both onInstallQueueChanged and getInterfaceVersion. The
     * constructor registers this object under DESCRIPTOR so that queryLocalInterface finds it in
     * the same process.
     */
    static abstract class Stub extends Binder implements IAppInstallQueueListener {
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes in the user range 1..0xFFFFFF carry an interface token;
            // INTERFACE_TRANSACTION lies outside that range and is answered without the check.
            // enforceInterface throws when the token doesn't match DESCRIPTOR.
            if (code > 0 && code <= 0x00FFFFFF) {
                data.enforceInterface(DESCRIPTOR);
            }
            // Codes other than the three handled here are passed on to Binder.onTransact.
            switch (code) {
                case (1):
                case (IBinder.INTERFACE_TRANSACTION):
                case (IBinder.LAST_CALL_TRANSACTION):
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            switch (code) {
                case (1): {
                    java.util.List<com.meta.libraries.appmanager.aidl.InstallQueueItem> _arg0;
                    // Reads a count and then the typed entries, the layout
                    // Proxy.onInstallQueueChanged writes; a count of -1 gives null.
                    _arg0 = data.createTypedArrayList(com.meta.libraries.appmanager.aidl.InstallQueueItem.CREATOR);
                    // Nothing is written to reply because this call arrives as one-way.
                    this.onInstallQueueChanged(_arg0);
                    return true;
                }
                case (IBinder.INTERFACE_TRANSACTION): {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case (LAST_CALL_TRANSACTION): {
                    // The Proxy reads the exception header before the int, so this order must
                    // hold.
                    reply.writeNoException();
                    reply.writeInt(this.getInterfaceVersion());
                    return true;
                }
            }
            return false;
        }

        public static IAppInstallQueueListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the same process the Stub itself is returned and calls skip parceling; otherwise
            // a Proxy forwards them.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IAppInstallQueueListener))) {
                return ((IAppInstallQueueListener) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static final class Proxy implements IAppInstallQueueListener {
            private IBinder mRemote;
            /**
             * -1 marks the version as not yet fetched.
             */
            private int mCachedVersion = -1;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onInstallQueueChanged(java.util.List<com.meta.libraries.appmanager.aidl.InstallQueueItem> queueItems) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (queueItems == null) {
                        _data.writeInt(-1);
                    } else {
                        int _size = queueItems.size();
                        _data.writeInt(_size);
                        for (int _i = 0; _i < _size; _i++) {
                            // Flag 0 writes each item for a plain call; this loop produces the
                            // same layout as a typed list.
                            _data.writeTypedObject(queueItems.get(_i), 0);
                        }
                    }
                    // FLAG_ONEWAY returns without waiting for the receiver, so no reply parcel is
                    // passed and the receiver's exceptions never reach the caller. A false result
                    // means the remote side did not handle the code.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onInstallQueueChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if (!_status) {
                        throw new RemoteException("Method onInstallQueueChanged is unimplemented.");
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public int getInterfaceVersion() throws RemoteException {
                // Only the first call makes a round trip; later calls return the cached value, so
                // the remote's version is treated as fixed for the life of this proxy.
                if (mCachedVersion == -1) {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        mRemote.transact(Stub.TRANSACTION_getInterfaceVersion, data, reply, 0);
                        reply.readException();
                        mCachedVersion = reply.readInt();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
                return mCachedVersion;
            }
        }

        static final int TRANSACTION_onInstallQueueChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);
        /**
         * Equals IBinder.LAST_CALL_TRANSACTION (0x00FFFFFF), the code for which Stub replies with
         * its version.
         */
        static final int TRANSACTION_getInterfaceVersion = 16777215;
    }
}

/*
 * Defines a Binder IPC contract between an app and a remote desktop service: the top-level service
 * interface, nested callback and session interfaces, and Parcelable value classes. For each
 * interface, Stub.asInterface wraps a bound IBinder and yields either the local object or a Proxy.
 * The Proxy writes the interface token and the arguments into a Parcel and transacts with a
 * numbered code. The Stub on the other side checks the token, reads the arguments in the same
 * order and calls the implementation. Callbacks travel as binders and are called back one way,
 * without replies. A session object reaches the caller only through
 * ICreateSessionCallback.onSuccess.
 */
package com.microsoft.windowsapp;

/** The Windows remote desktop client app's service (action com.microsoft.windowsapp.BIND_REMOTE_DESKTOP_SERVICE). */
public interface IRemoteDesktopService extends android.os.IInterface {
  /** Default implementation for IRemoteDesktopService: every call does nothing and returns the type's zero. */
  public static class Default implements com.microsoft.windowsapp.IRemoteDesktopService {
    /**
     * A Default instance answers false for every minor version, so any feature gated on
     * supportsMinorVersion stays off when code talks to this class instead of a bound service.
     */
    @Override
    public boolean supportsMinorVersion(int minorVersion) throws android.os.RemoteException {
      return false;
    }
    /**
     * Null, not an empty string: code that logs or compares the instance id must handle null from
     * this class, just as it would from a service that wrote a null string.
     */
    @Override
    public java.lang.String getBinderInstanceId() throws android.os.RemoteException {
      return null;
    }
    /**
     * The result is null rather than an empty list, so iterating it without a null check throws
     * NullPointerException.
     */
    @Override
    public java.util.List<com.microsoft.windowsapp.IRemoteDesktopService.PairedComputerInfo> getPairedComputers() throws android.os.RemoteException {
      return null;
    }
    /**
     * Nothing is stored, so the callback never receives onAvailabilityChanged or
     * onEnumerationCompleted from a Default instance.
     */
    @Override
    public void registerAvailabilityCallback(com.microsoft.windowsapp.IRemoteDesktopService.IPairedComputerAvailabilityCallback callback, com.microsoft.windowsapp.IRemoteDesktopService.PairedComputerAvailabilityOptions options) throws android.os.RemoteException {
    }
    /**
     * Registration stored nothing, so there is nothing to remove; any callback, registered or not,
     * is accepted without effect.
     */
    @Override
    public void unregisterAvailabilityCallback(com.microsoft.windowsapp.IRemoteDesktopService.IPairedComputerAvailabilityCallback callback) throws android.os.RemoteException {
    }
    /**
     * The callback is never called, so neither onSuccess nor onFailure follows; a caller waiting
     * for one of them gets no answer from this class.
     */
    @Override
    public void removePairedComputerAsync(java.lang.String computerId, com.microsoft.windowsapp.IRemoteDesktopService.IRemovePairedComputerCallback callback) throws android.os.RemoteException {
    }
    /**
     * No pairing starts and the callback is never invoked; the qrCode text is ignored whatever it
     * holds, null included.
     */
    @Override
    public void startPairingAsync(java.lang.String qrCode, com.microsoft.windowsapp.IRemoteDesktopService.IPairingCallback callback) throws android.os.RemoteException {
    }
    /**
     * Neither the pairing callback nor challengeHandler is ever called, so no pin is ever shown
     * and no result arrives.
     */
    @Override
    public void startPairingAsync2(java.lang.String qrCode, com.microsoft.windowsapp.IRemoteDesktopService.IPairingCallback callback, com.microsoft.windowsapp.IRemoteDesktopService.IPairingChallengeEventHandler2 challengeHandler) throws android.os.RemoteException {
    }
    /**
     * No challenge is ever pending here, so any requestId, including ids never issued, is ignored.
     */
    @Override
    public void cancelPairingChallengeRequest(int requestId) throws android.os.RemoteException {
    }
    /**
     * No session is created and the callback never hears back; since
     * ICreateSessionCallback.onSuccess is the only way an ISession reaches a caller, none arrives
     * from this class.
     */
    @Override
    public void createSessionAsync(java.lang.String computerId, com.microsoft.windowsapp.IRemoteDesktopService.ICreateSessionCallback callback) throws android.os.RemoteException {
    }
    /**
     * As with createSessionAsync, args is ignored, null included, and the callback is never
     * invoked.
     */
    @Override
    public void createSessionAsync2(com.microsoft.windowsapp.IRemoteDesktopService.CreateSessionArgs args, com.microsoft.windowsapp.IRemoteDesktopService.ICreateSessionCallback callback) throws android.os.RemoteException {
    }
    /**
     * The setting id and the flag are dropped; nothing records them for later.
     */
    @Override
    public void updateSystemSettingEnabled(java.lang.String settingId, boolean enabled) throws android.os.RemoteException {
    }
    /**
     * The delegate is dropped, so requestPermissionsAsync is never called on it.
     */
    @Override
    public void setRuntimePermissionsDelegate(com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate delegate) throws android.os.RemoteException {
    }
    /**
     * With no binder behind it, a Default instance cannot be sent across processes:
     * writeStrongInterface writes a null binder for it, and the receiving stub's asInterface turns
     * that into null.
     */
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }

  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.microsoft.windowsapp.IRemoteDesktopService {
    /** Construct the stub and attach it to the interface. */
    public Stub() {
      // attachInterface records this object together with DESCRIPTOR in the binder, which lets
      // queryLocalInterface hand the object back to callers in the same process; without it,
      // asInterface would build a Proxy even for local callers.
      this.attachInterface(this, DESCRIPTOR);
    }

    /** Casts an IBinder object into a IRemoteDesktopService, generating a proxy if needed. */
    public static com.microsoft.windowsapp.IRemoteDesktopService asInterface(android.os.IBinder obj) {
      // A null binder becomes a null interface; this is how an optional callback or handler that
      // was sent as null comes out of onTransact.
      if ((obj == null)) {
        return null;
      }
      // Returns the attached object only when obj lives in this process and was attached under
      // this exact descriptor; for a binder from another process it returns null.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // Same-process path: the caller gets the implementation itself, so later calls run directly
      // on the calling thread, with no parcels, no token check, and the argument objects passed as
      // they are.
      if (((iin != null) && (iin instanceof com.microsoft.windowsapp.IRemoteDesktopService))) {
        return ((com.microsoft.windowsapp.IRemoteDesktopService) iin);
      }
      // Cross-process path: each call creates a fresh Proxy around the binder, so two results for
      // one binder are different objects that reach the same remote implementation; compare them
      // with asBinder(), not by identity.
      return new com.microsoft.windowsapp.IRemoteDesktopService.Stub.Proxy(obj);
    }

    @Override
    public android.os.IBinder asBinder() {
      // The stub is itself the binder, so writing it into a parcel hands the peer a reference that
      // dispatches back into this object's onTransact.
      return this;
    }

    /**
     * Runs on a binder thread of this process for each incoming call. It decodes the request
     * parcel, calls the matching method and writes the reply for the caller, who waits for it.
     */
    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
      java.lang.String descriptor = DESCRIPTOR;
      // The token is checked only for user codes between FIRST_CALL_TRANSACTION and
      // LAST_CALL_TRANSACTION, because framework codes such as INTERFACE_TRANSACTION carry none.
      // enforceInterface reads the token the proxy wrote first and throws SecurityException when
      // it names another interface, so a parcel meant for a different binder is never read as this
      // interface's arguments.
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      // Answers a descriptor query with DESCRIPTOR; getInterfaceDescriptor on a binder proxy to
      // this stub returns this string.
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString(descriptor);
        return true;
      }
      // Every case reads its arguments in exactly the order, and with the same types, that the
      // matching Proxy method writes them; changing one side alone makes each later read pick up
      // the wrong bytes.
      switch (code) {
        case TRANSACTION_supportsMinorVersion: {
          int _arg0 = data.readInt();
          boolean _result = this.supportsMinorVersion(_arg0);
          // writeNoException puts the no-error header in front of the result, and the proxy's
          // readException consumes that header first. The call is reached only when the
          // implementation returned without throwing.
          reply.writeNoException();
          // The boolean travels as an int, 1 or 0; the proxy reads that int and treats any nonzero
          // value as true.
          reply.writeInt(((_result) ? (1) : (0)));
          break;
        }
        case TRANSACTION_getBinderInstanceId: {
          java.lang.String _result = this.getBinderInstanceId();
          reply.writeNoException();
          // A null id is written as a null string, and the proxy reads it back as null.
          reply.writeString(_result);
          break;
        }
        case TRANSACTION_getPairedComputers: {
          java.util.List<com.microsoft.windowsapp.IRemoteDesktopService.PairedComputerInfo> _result = this.getPairedComputers();
          reply.writeNoException();
          // writeTypedList writes the element count, then each PairedComputerInfo behind a
          // presence flag. A null list goes out as count -1 and reaches the proxy as null, and a
          // null element goes out as a 0 flag.
          reply.writeTypedList(_result);
          break;
        }
        case TRANSACTION_registerAvailabilityCallback: {
          // The callback arrives as a binder; when it comes from another process, asInterface
          // wraps it in a Proxy, so each report the service later makes on it becomes a one way
          // transaction back to the caller.
          com.microsoft.windowsapp.IRemoteDesktopService.IPairedComputerAvailabilityCallback _arg0 = com.microsoft.windowsapp.IRemoteDesktopService.IPairedComputerAvailabilityCallback.Stub.asInterface(data.readStrongBinder());
          // readTypedObject reads a presence flag first, so options is null when the caller passed
          // null.
          com.microsoft.windowsapp.IRemoteDesktopService.PairedComputerAvailabilityOptions _arg1 = data.readTypedObject(com.microsoft.windowsapp.IRemoteDesktopService.PairedComputerAvailabilityOptions.CREATOR);
          // For a remote caller, the callback object handed in here and the one later passed to
          // unregisterAvailabilityCallback are separate proxies, since asInterface builds a new
          // one each time; only their asBinder() results identify the same callback.
          this.registerAvailabilityCallback(_arg0, _arg1);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_unregisterAvailabilityCallback: {
          // The binder read here equals the one from registration only if the caller passes the
          // same callback object; a different Stub instance is a different binder.
          com.microsoft.windowsapp.IRemoteDesktopService.IPairedComputerAvailabilityCallback _arg0 = com.microsoft.windowsapp.IRemoteDesktopService.IPairedComputerAvailabilityCallback.Stub.asInterface(data.readStrongBinder());
          this.unregisterAvailabilityCallback(_arg0);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_removePairedComputerAsync: {
          java.lang.String _arg0 = data.readString();
          com.microsoft.windowsapp.IRemoteDesktopService.IRemovePairedComputerCallback _arg1 = com.microsoft.windowsapp.IRemoteDesktopService.IRemovePairedComputerCallback.Stub.asInterface(data.readStrongBinder());
          // The reply carries no result. The call returns as soon as the implementation returns,
          // and the outcome of the removal comes later through the callback.
          this.removePairedComputerAsync(_arg0, _arg1);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_startPairingAsync: {
          // The QR code text comes first and the callback second, matching the writes in
          // Proxy.startPairingAsync.
          java.lang.String _arg0 = data.readString();
          com.microsoft.windowsapp.IRemoteDesktopService.IPairingCallback _arg1 = com.microsoft.windowsapp.IRemoteDesktopService.IPairingCallback.Stub.asInterface(data.readStrongBinder());
          this.startPairingAsync(_arg0, _arg1);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_startPairingAsync2: {
          java.lang.String _arg0 = data.readString();
          com.microsoft.windowsapp.IRemoteDesktopService.IPairingCallback _arg1 = com.microsoft.windowsapp.IRemoteDesktopService.IPairingCallback.Stub.asInterface(data.readStrongBinder());
          // A third binder follows, for the challenge handler; a caller that sent null gets a null
          // handler here.
          com.microsoft.windowsapp.IRemoteDesktopService.IPairingChallengeEventHandler2 _arg2 = com.microsoft.windowsapp.IRemoteDesktopService.IPairingChallengeEventHandler2.Stub.asInterface(data.readStrongBinder());
          // Both listeners go to the implementation at once. Pins sent to challengeHandler and the
          // final result sent to the callback arrive later as separate one way calls.
          this.startPairingAsync2(_arg0, _arg1, _arg2);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_cancelPairingChallengeRequest: {
          // The request id is read as a plain int; the stub keeps no record of which ids are
          // pending.
          int _arg0 = data.readInt();
          this.cancelPairingChallengeRequest(_arg0);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_createSessionAsync: {
          java.lang.String _arg0 = data.readString();
          com.microsoft.windowsapp.IRemoteDesktopService.ICreateSessionCallback _arg1 = com.microsoft.windowsapp.IRemoteDesktopService.ICreateSessionCallback.Stub.asInterface(data.readStrongBinder());
          // Only the computer id and the callback are read; the session itself comes later,
          // through ICreateSessionCallback.onSuccess.
          this.createSessionAsync(_arg0, _arg1);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_createSessionAsync2: {
          // CreateSessionArgs is rebuilt field by field through its CREATOR, and it is null when
          // the caller passed null.
          com.microsoft.windowsapp.IRemoteDesktopService.CreateSessionArgs _arg0 = data.readTypedObject(com.microsoft.windowsapp.IRemoteDesktopService.CreateSessionArgs.CREATOR);
          com.microsoft.windowsapp.IRemoteDesktopService.ICreateSessionCallback _arg1 = com.microsoft.windowsapp.IRemoteDesktopService.ICreateSessionCallback.Stub.asInterface(data.readStrongBinder());
          this.createSessionAsync2(_arg0, _arg1);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_updateSystemSettingEnabled: {
          java.lang.String _arg0 = data.readString();
          // The flag was written as 1 or 0; any nonzero int reads as true.
          boolean _arg1 = (0 != data.readInt());
          this.updateSystemSettingEnabled(_arg0, _arg1);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_setRuntimePermissionsDelegate: {
          // A null binder yields a null delegate, which the implementation receives as it is.
          com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate _arg0 = com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate.Stub.asInterface(data.readStrongBinder());
          this.setRuntimePermissionsDelegate(_arg0);
          reply.writeNoException();
          break;
        }
        default:
          // Codes not listed go to Binder.onTransact, which handles the framework's own codes,
          // such as dump requests, and returns false for the rest, telling the sender the code is
          // unknown.
          return super.onTransact(code, data, reply, flags);
      }
      // Every listed case ends here; true tells the framework the code was handled, and the filled
      // reply parcel then goes back to the waiting caller.
      return true;
    }

    /**
     * Client side of the service. Every method builds a request parcel, transacts with flags 0 and
     * reads a reply, so each call blocks the calling thread until the remote implementation
     * returns or throws.
     */
    private static class Proxy implements com.microsoft.windowsapp.IRemoteDesktopService {
      /**
       * The service's binder. Once the service process has died, transact on it throws
       * DeadObjectException, a subclass of RemoteException.
       */
      private android.os.IBinder mRemote;

      Proxy(android.os.IBinder remote) {
        mRemote = remote;
      }

      @Override
      public android.os.IBinder asBinder() {
        // Returns the remote binder itself, so writing this proxy into another parcel forwards the
        // service's binder rather than a new one.
        return mRemote;
      }

      /**
       * Not part of the interface: it returns the local constant without a transaction, unlike
       * getInterfaceDescriptor on mRemote, which asks the peer.
       */
      public java.lang.String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      @Override
      public boolean supportsMinorVersion(int minorVersion) throws android.os.RemoteException {
        // Parcels come from a shared pool. The finally block returns both of them even when
        // transact or readException throws, and neither may be used after recycle.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          // The token must be written before anything else, since the stub's enforceInterface
          // reads it before any argument.
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(minorVersion);
          // Flags 0 make the call synchronous: transact waits until the stub has filled _reply.
          mRemote.transact(Stub.TRANSACTION_supportsMinorVersion, _data, _reply, 0);
          // readException rethrows an exception that the service wrote in place of the no-error
          // header; the result is read only after it returns normally.
          _reply.readException();
          // Reads the int that the stub wrote for the boolean; for example, a reply of 1 gives
          // true and a reply of 0 gives false.
          _result = (0 != _reply.readInt());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        // _result is set only inside try; when anything there throws, the method leaves through
        // the exception and this return is never reached.
        return _result;
      }

      @Override
      public java.lang.String getBinderInstanceId() throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getBinderInstanceId, _data, _reply, 0);
          _reply.readException();
          // A null string written by the service reads back here as null.
          _result = _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public java.util.List<com.microsoft.windowsapp.IRemoteDesktopService.PairedComputerInfo> getPairedComputers() throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<com.microsoft.windowsapp.IRemoteDesktopService.PairedComputerInfo> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getPairedComputers, _data, _reply, 0);
          _reply.readException();
          // createTypedArrayList returns null when the service wrote a null list. Otherwise it
          // returns a new ArrayList of freshly built PairedComputerInfo objects, with a null entry
          // wherever a 0 flag was written.
          _result = _reply.createTypedArrayList(com.microsoft.windowsapp.IRemoteDesktopService.PairedComputerInfo.CREATOR);
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void registerAvailabilityCallback(com.microsoft.windowsapp.IRemoteDesktopService.IPairedComputerAvailabilityCallback callback, com.microsoft.windowsapp.IRemoteDesktopService.PairedComputerAvailabilityOptions options) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // writeStrongInterface writes callback.asBinder(), or a null binder when callback is
          // null. A Stub passes itself, and the service later calls into it.
          _data.writeStrongInterface(callback);
          // options is written behind a presence flag, so null is carried across and arrives as
          // null.
          _data.writeTypedObject(options, 0);
          mRemote.transact(Stub.TRANSACTION_registerAvailabilityCallback, _data, _reply, 0);
          // Returns once the service's registerAvailabilityCallback has returned; the availability
          // reports themselves arrive later as incoming calls on this process's binder threads.
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void unregisterAvailabilityCallback(com.microsoft.windowsapp.IRemoteDesktopService.IPairedComputerAvailabilityCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // This writes the same binder as at registration only if the same callback object is
          // passed; that binder is all the service receives to tell callbacks apart.
          _data.writeStrongInterface(callback);
          mRemote.transact(Stub.TRANSACTION_unregisterAvailabilityCallback, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void removePairedComputerAsync(java.lang.String computerId, com.microsoft.windowsapp.IRemoteDesktopService.IRemovePairedComputerCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // computerId is written before the callback, the order the stub reads them in; a null id
          // goes out as a null string.
          _data.writeString(computerId);
          _data.writeStrongInterface(callback);
          mRemote.transact(Stub.TRANSACTION_removePairedComputerAsync, _data, _reply, 0);
          // A normal return means only that the request was accepted without an exception; the
          // result of the unpairing comes through callback.
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void startPairingAsync(java.lang.String qrCode, com.microsoft.windowsapp.IRemoteDesktopService.IPairingCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The QR code text is sent as a string; this method neither checks nor changes its
          // content.
          _data.writeString(qrCode);
          _data.writeStrongInterface(callback);
          mRemote.transact(Stub.TRANSACTION_startPairingAsync, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void startPairingAsync2(java.lang.String qrCode, com.microsoft.windowsapp.IRemoteDesktopService.IPairingCallback callback, com.microsoft.windowsapp.IRemoteDesktopService.IPairingChallengeEventHandler2 challengeHandler) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(qrCode);
          _data.writeStrongInterface(callback);
          // challengeHandler follows callback; a null handler is written as a null binder and
          // reaches the service as null.
          _data.writeStrongInterface(challengeHandler);
          mRemote.transact(Stub.TRANSACTION_startPairingAsync2, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void cancelPairingChallengeRequest(int requestId) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // requestId goes out as a plain int; the proxy does not check whether a challenge with
          // this id is pending.
          _data.writeInt(requestId);
          mRemote.transact(Stub.TRANSACTION_cancelPairingChallengeRequest, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void createSessionAsync(java.lang.String computerId, com.microsoft.windowsapp.IRemoteDesktopService.ICreateSessionCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null computerId is written as a null string and arrives as null.
          _data.writeString(computerId);
          _data.writeStrongInterface(callback);
          mRemote.transact(Stub.TRANSACTION_createSessionAsync, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void createSessionAsync2(com.microsoft.windowsapp.IRemoteDesktopService.CreateSessionArgs args, com.microsoft.windowsapp.IRemoteDesktopService.ICreateSessionCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // args is written behind a presence flag and the callback after it; the stub reads them
          // in that order.
          _data.writeTypedObject(args, 0);
          _data.writeStrongInterface(callback);
          mRemote.transact(Stub.TRANSACTION_createSessionAsync2, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void updateSystemSettingEnabled(java.lang.String settingId, boolean enabled) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(settingId);
          // The boolean goes out as 1 or 0, which the stub turns back into a boolean by comparing
          // with 0.
          _data.writeInt(((enabled) ? (1) : (0)));
          mRemote.transact(Stub.TRANSACTION_updateSystemSettingEnabled, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void setRuntimePermissionsDelegate(com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate delegate) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null delegate is written as a null binder, which the stub turns into null.
          _data.writeStrongInterface(delegate);
          mRemote.transact(Stub.TRANSACTION_setRuntimePermissionsDelegate, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }

    /**
     * Each code is FIRST_CALL_TRANSACTION, which is 1, plus the method's position, so
     * supportsMinorVersion is 1 and setRuntimePermissionsDelegate is 13. Both peers must share
     * this numbering: inserting a method in the middle renumbers every later one, and a peer built
     * with the old numbers then runs the wrong method.
     */
    static final int TRANSACTION_supportsMinorVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getBinderInstanceId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getPairedComputers = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_registerAvailabilityCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_unregisterAvailabilityCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_removePairedComputerAsync = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    /**
     * startPairingAsync and startPairingAsync2 have separate codes, 7 and 8, because their
     * argument lists differ; each code tells the stub how many binders to read.
     */
    static final int TRANSACTION_startPairingAsync = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_startPairingAsync2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_cancelPairingChallengeRequest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_createSessionAsync = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_createSessionAsync2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_updateSystemSettingEnabled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    /**
     * This is the highest code, 13; a method added at the end, with the next code, leaves all the
     * existing codes unchanged.
     */
    static final int TRANSACTION_setRuntimePermissionsDelegate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
  }

  /**
   * Sent as the token with every call and returned for INTERFACE_TRANSACTION; both peers must use
   * exactly this string, or enforceInterface rejects every call.
   */
  public static final java.lang.String DESCRIPTOR = "com.microsoft.windowsapp.IRemoteDesktopService";

  /** Whether the service implements the given minor version of this interface. */
  public boolean supportsMinorVersion(int minorVersion) throws android.os.RemoteException;

  /** An id of this service instance, for telemetry (minor version 2). */
  public java.lang.String getBinderInstanceId() throws android.os.RemoteException;

  /** The computers paired with the client. */
  public java.util.List<com.microsoft.windowsapp.IRemoteDesktopService.PairedComputerInfo> getPairedComputers() throws android.os.RemoteException;

  /** Starts reporting paired computers' availability to callback. */
  public void registerAvailabilityCallback(com.microsoft.windowsapp.IRemoteDesktopService.IPairedComputerAvailabilityCallback callback, com.microsoft.windowsapp.IRemoteDesktopService.PairedComputerAvailabilityOptions options) throws android.os.RemoteException;

  /** Stops reporting to callback. */
  public void unregisterAvailabilityCallback(com.microsoft.windowsapp.IRemoteDesktopService.IPairedComputerAvailabilityCallback callback) throws android.os.RemoteException;

  /** Unpairs a computer. */
  public void removePairedComputerAsync(java.lang.String computerId, com.microsoft.windowsapp.IRemoteDesktopService.IRemovePairedComputerCallback callback) throws android.os.RemoteException;

  /** Pairs with the computer the QR code names. */
  public void startPairingAsync(java.lang.String qrCode, com.microsoft.windowsapp.IRemoteDesktopService.IPairingCallback callback) throws android.os.RemoteException;

  /** Pairs with a pin challenge (minor version 7). */
  public void startPairingAsync2(java.lang.String qrCode, com.microsoft.windowsapp.IRemoteDesktopService.IPairingCallback callback, com.microsoft.windowsapp.IRemoteDesktopService.IPairingChallengeEventHandler2 challengeHandler) throws android.os.RemoteException;

  /** Cancels a pending pin challenge. */
  public void cancelPairingChallengeRequest(int requestId) throws android.os.RemoteException;

  /** Creates a session with a paired computer. */
  public void createSessionAsync(java.lang.String computerId, com.microsoft.windowsapp.IRemoteDesktopService.ICreateSessionCallback callback) throws android.os.RemoteException;

  /** Creates a session with arguments. */
  public void createSessionAsync2(com.microsoft.windowsapp.IRemoteDesktopService.CreateSessionArgs args, com.microsoft.windowsapp.IRemoteDesktopService.ICreateSessionCallback callback) throws android.os.RemoteException;

  /** Tells the client of a system setting (minor version 13). */
  public void updateSystemSettingEnabled(java.lang.String settingId, boolean enabled) throws android.os.RemoteException;

  /** Lets the client ask this app to request runtime permissions (minor version 11). */
  public void setRuntimePermissionsDelegate(com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate delegate) throws android.os.RemoteException;

  /** A computer paired with the client. */
  public static class PairedComputerInfo implements android.os.Parcelable {
    /**
     * Starts as an empty string, but readFromParcel replaces it with whatever was written, which
     * may be null.
     */
    public java.lang.String id = "";
    public java.lang.String displayName = "";

    /**
     * Parcel reads rebuild instances through CREATOR: createFromParcel makes a blank object and
     * fills it with readFromParcel, so the field defaults last only until the parcel's values
     * overwrite them.
     */
    public static final android.os.Parcelable.Creator<PairedComputerInfo> CREATOR = new android.os.Parcelable.Creator<PairedComputerInfo>() {
      @Override
      public PairedComputerInfo createFromParcel(android.os.Parcel _aidl_source) {
        PairedComputerInfo _aidl_out = new PairedComputerInfo();
        _aidl_out.readFromParcel(_aidl_source);
        return _aidl_out;
      }

      @Override
      public PairedComputerInfo[] newArray(int _aidl_size) {
        // Used by Parcel to size arrays of this type; all the slots start out null.
        return new PairedComputerInfo[_aidl_size];
      }
    };

    @Override
    public final void writeToParcel(android.os.Parcel _aidl_parcel, int _aidl_flag) {
      // The wire format is id then displayName, with no length or version header, so
      // readFromParcel must read the same fields in the same order; a field added on one side only
      // would misalign everything after it.
      _aidl_parcel.writeString(id);
      _aidl_parcel.writeString(displayName);
    }

    public final void readFromParcel(android.os.Parcel _aidl_parcel) {
      // Reads in the write order; a null string written for either field comes back as null and
      // replaces the empty default.
      id = _aidl_parcel.readString();
      displayName = _aidl_parcel.readString();
    }

    @Override
    public int describeContents() {
      // 0 because no field holds a file descriptor.
      return 0;
    }

    @Override
    public java.lang.String toString() {
      // A field that was read back as null prints as the text null.
      return "PairedComputerInfo(id=" + id + ", displayName=" + displayName + ")";
    }
  }

  /** Availability of a paired computer: 0 unknown, 1 available, 2 pairing expired, 3 computer app outdated, 4 device app outdated, 5 locked, 6 computer system errors; connectionTypes lists IConnectionType values. */
  public static class PairedComputerAvailability implements android.os.Parcelable {
    /**
     * 0 until read; the value travels as a single byte.
     */
    public byte availability = 0;
    /**
     * Null by default. writeByteArray writes length -1 for null, and createByteArray then returns
     * null, so a receiver may get no array at all. Each byte holds one IConnectionType value; for
     * example {1, 2} when both types are offered.
     */
    public byte[] connectionTypes = null;

    public static final android.os.Parcelable.Creator<PairedComputerAvailability> CREATOR = new android.os.Parcelable.Creator<PairedComputerAvailability>() {
      @Override
      public PairedComputerAvailability createFromParcel(android.os.Parcel _aidl_source) {
        PairedComputerAvailability _aidl_out = new PairedComputerAvailability();
        _aidl_out.readFromParcel(_aidl_source);
        return _aidl_out;
      }

      @Override
      public PairedComputerAvailability[] newArray(int _aidl_size) {
        return new PairedComputerAvailability[_aidl_size];
      }
    };

    @Override
    public final void writeToParcel(android.os.Parcel _aidl_parcel, int _aidl_flag) {
      // writeByte stores the byte in a full 32-bit slot of the parcel, and readByte takes it back
      // as a byte.
      _aidl_parcel.writeByte(availability);
      _aidl_parcel.writeByteArray(connectionTypes);
    }

    public final void readFromParcel(android.os.Parcel _aidl_parcel) {
      availability = _aidl_parcel.readByte();
      // createByteArray allocates a new array of the written length, or returns null for length
      // -1.
      connectionTypes = _aidl_parcel.createByteArray();
    }

    @Override
    public int describeContents() {
      return 0;
    }
  }

  /** How often, in seconds, availability is polled. */
  public static class PairedComputerAvailabilityOptions implements android.os.Parcelable {
    /**
     * 0 until the caller sets it; the whole options object may also arrive as null.
     */
    public int pollFrequency = 0;

    public static final android.os.Parcelable.Creator<PairedComputerAvailabilityOptions> CREATOR = new android.os.Parcelable.Creator<PairedComputerAvailabilityOptions>() {
      @Override
      public PairedComputerAvailabilityOptions createFromParcel(android.os.Parcel _aidl_source) {
        PairedComputerAvailabilityOptions _aidl_out = new PairedComputerAvailabilityOptions();
        _aidl_out.readFromParcel(_aidl_source);
        return _aidl_out;
      }

      @Override
      public PairedComputerAvailabilityOptions[] newArray(int _aidl_size) {
        return new PairedComputerAvailabilityOptions[_aidl_size];
      }
    };

    @Override
    public final void writeToParcel(android.os.Parcel _aidl_parcel, int _aidl_flag) {
      // The only field, written as one int, so the class takes four bytes on the wire.
      _aidl_parcel.writeInt(pollFrequency);
    }

    public final void readFromParcel(android.os.Parcel _aidl_parcel) {
      pollFrequency = _aidl_parcel.readInt();
    }

    @Override
    public int describeContents() {
      return 0;
    }
  }

  /** What createSessionAsync2 needs. */
  public static class CreateSessionArgs implements android.os.Parcelable {
    /**
     * Empty by default; readFromParcel may replace it with null when a null string was written.
     */
    public java.lang.String computerId = "";
    /**
     * Travels as an int, 1 for true and 0 for false.
     */
    public boolean isDeveloperSession = false;
    public java.lang.String diagnosticTag = "";

    public static final android.os.Parcelable.Creator<CreateSessionArgs> CREATOR = new android.os.Parcelable.Creator<CreateSessionArgs>() {
      @Override
      public CreateSessionArgs createFromParcel(android.os.Parcel _aidl_source) {
        CreateSessionArgs _aidl_out = new CreateSessionArgs();
        _aidl_out.readFromParcel(_aidl_source);
        return _aidl_out;
      }

      @Override
      public CreateSessionArgs[] newArray(int _aidl_size) {
        return new CreateSessionArgs[_aidl_size];
      }
    };

    @Override
    public final void writeToParcel(android.os.Parcel _aidl_parcel, int _aidl_flag) {
      // The order is computerId, the flag as an int, then diagnosticTag; readFromParcel follows it
      // exactly.
      _aidl_parcel.writeString(computerId);
      _aidl_parcel.writeInt(((isDeveloperSession) ? (1) : (0)));
      _aidl_parcel.writeString(diagnosticTag);
    }

    public final void readFromParcel(android.os.Parcel _aidl_parcel) {
      computerId = _aidl_parcel.readString();
      // Any nonzero int reads as true, so a peer writing 2 would still give true.
      isDeveloperSession = (0 != _aidl_parcel.readInt());
      diagnosticTag = _aidl_parcel.readString();
    }

    @Override
    public int describeContents() {
      return 0;
    }
  }

  /** Connection types a paired computer offers. */
  public interface IConnectionType {
    /**
     * These values are stored one per byte in PairedComputerAvailability.connectionTypes, and both
     * fit in a byte.
     */
    public static final int MRDS_MRLINK = 1;
    public static final int MRDS_CLOUD_PC = 2;
  }

  /** Why pairing failed. */
  public static class PairingError implements android.os.Parcelable {
    /**
     * An int code, unlike the byte codes of CreateSessionError, DisconnectReason and ConnectError.
     */
    public int code = 0;
    public java.lang.String message = "";

    public static final android.os.Parcelable.Creator<PairingError> CREATOR = new android.os.Parcelable.Creator<PairingError>() {
      @Override
      public PairingError createFromParcel(android.os.Parcel _aidl_source) {
        PairingError _aidl_out = new PairingError();
        _aidl_out.readFromParcel(_aidl_source);
        return _aidl_out;
      }

      @Override
      public PairingError[] newArray(int _aidl_size) {
        return new PairingError[_aidl_size];
      }
    };

    @Override
    public final void writeToParcel(android.os.Parcel _aidl_parcel, int _aidl_flag) {
      // The code goes before the message; readFromParcel reads them in the same order.
      _aidl_parcel.writeInt(code);
      _aidl_parcel.writeString(message);
    }

    public final void readFromParcel(android.os.Parcel _aidl_parcel) {
      code = _aidl_parcel.readInt();
      message = _aidl_parcel.readString();
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public java.lang.String toString() {
      // A message read back as null prints as the text null.
      return "PairingError(code=" + code + ", message=" + message + ")";
    }
  }

  /** Why unpairing failed. */
  public static class RemovePairedComputerError implements android.os.Parcelable {
    /**
     * An int code with default 0; message may become null after a parcel read.
     */
    public int code = 0;
    public java.lang.String message = "";

    public static final android.os.Parcelable.Creator<RemovePairedComputerError> CREATOR = new android.os.Parcelable.Creator<RemovePairedComputerError>() {
      @Override
      public RemovePairedComputerError createFromParcel(android.os.Parcel _aidl_source) {
        RemovePairedComputerError _aidl_out = new RemovePairedComputerError();
        _aidl_out.readFromParcel(_aidl_source);
        return _aidl_out;
      }

      @Override
      public RemovePairedComputerError[] newArray(int _aidl_size) {
        return new RemovePairedComputerError[_aidl_size];
      }
    };

    @Override
    public final void writeToParcel(android.os.Parcel _aidl_parcel, int _aidl_flag) {
      // The same two-field layout as PairingError: an int code, then a string.
      _aidl_parcel.writeInt(code);
      _aidl_parcel.writeString(message);
    }

    public final void readFromParcel(android.os.Parcel _aidl_parcel) {
      code = _aidl_parcel.readInt();
      message = _aidl_parcel.readString();
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public java.lang.String toString() {
      // Includes the message as it was sent, which may be null.
      return "RemovePairedComputerError(code=" + code + ", message=" + message + ")";
    }
  }

  /** Why no session was created. */
  public static class CreateSessionError implements android.os.Parcelable {
    /**
     * The field is a byte, so codes range from -128 to 127; writeByte carries it in an int slot
     * and readByte restores it.
     */
    public byte code = 0;
    public java.lang.String message = "";

    public static final android.os.Parcelable.Creator<CreateSessionError> CREATOR = new android.os.Parcelable.Creator<CreateSessionError>() {
      @Override
      public CreateSessionError createFromParcel(android.os.Parcel _aidl_source) {
        CreateSessionError _aidl_out = new CreateSessionError();
        _aidl_out.readFromParcel(_aidl_source);
        return _aidl_out;
      }

      @Override
      public CreateSessionError[] newArray(int _aidl_size) {
        return new CreateSessionError[_aidl_size];
      }
    };

    @Override
    public final void writeToParcel(android.os.Parcel _aidl_parcel, int _aidl_flag) {
      // The byte code goes first, then the message.
      _aidl_parcel.writeByte(code);
      _aidl_parcel.writeString(message);
    }

    public final void readFromParcel(android.os.Parcel _aidl_parcel) {
      code = _aidl_parcel.readByte();
      message = _aidl_parcel.readString();
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public java.lang.String toString() {
      // The byte code prints as a signed number.
      return "CreateSessionError(code=" + code + ", message=" + message + ")";
    }
  }

  /** Told of paired computers' availability. */
  public interface IPairedComputerAvailabilityCallback extends android.os.IInterface {
    /** Default implementation for IPairedComputerAvailabilityCallback: every call does nothing and returns the type's zero. */
    public static class Default implements com.microsoft.windowsapp.IRemoteDesktopService.IPairedComputerAvailabilityCallback {
      /**
       * A Default handler ignores every report, including the final onEnumerationCompleted, so
       * nothing marks the end of enumeration for it.
       */
      @Override
      public void onAvailabilityChanged(com.microsoft.windowsapp.IRemoteDesktopService.PairedComputerInfo computerInfo, com.microsoft.windowsapp.IRemoteDesktopService.PairedComputerAvailability availability) throws android.os.RemoteException {
      }
      @Override
      public void onEnumerationCompleted() throws android.os.RemoteException {
      }
      @Override
      public android.os.IBinder asBinder() {
        // With no binder, a Default handler sent to the service arrives there as null.
        return null;
      }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.microsoft.windowsapp.IRemoteDesktopService.IPairedComputerAvailabilityCallback {
      /** Construct the stub and attach it to the interface. */
      public Stub() {
        // Attaching lets a service running in this same process call this handler directly,
        // without parcels.
        this.attachInterface(this, DESCRIPTOR);
      }

      /** Casts an IBinder object into a IPairedComputerAvailabilityCallback, generating a proxy if needed. */
      public static com.microsoft.windowsapp.IRemoteDesktopService.IPairedComputerAvailabilityCallback asInterface(android.os.IBinder obj) {
        if ((obj == null)) {
          return null;
        }
        // Yields this handler only when obj is local and attached under this interface's own
        // descriptor, not the service's.
        android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof com.microsoft.windowsapp.IRemoteDesktopService.IPairedComputerAvailabilityCallback))) {
          return ((com.microsoft.windowsapp.IRemoteDesktopService.IPairedComputerAvailabilityCallback) iin);
        }
        // For a handler in another process, calls go through a Proxy that sends one way
        // transactions.
        return new com.microsoft.windowsapp.IRemoteDesktopService.IPairedComputerAvailabilityCallback.Stub.Proxy(obj);
      }

      @Override
      public android.os.IBinder asBinder() {
        // The handler is its own binder, and that binder is what registerAvailabilityCallback
        // writes.
        return this;
      }

      /**
       * Runs on a binder thread for each report. Nothing is written to reply, since these calls
       * come one way and the sender expects no answer.
       */
      @Override
      public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
        java.lang.String descriptor = DESCRIPTOR;
        if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
          // enforceInterface rejects a parcel whose token names another interface, such as the
          // service's own descriptor.
          data.enforceInterface(descriptor);
        }
        if (code == INTERFACE_TRANSACTION) {
          reply.writeString(descriptor);
          return true;
        }
        switch (code) {
          case TRANSACTION_onAvailabilityChanged: {
            // Two typed objects follow, each behind a presence flag, so either may arrive as null.
            com.microsoft.windowsapp.IRemoteDesktopService.PairedComputerInfo _arg0 = data.readTypedObject(com.microsoft.windowsapp.IRemoteDesktopService.PairedComputerInfo.CREATOR);
            com.microsoft.windowsapp.IRemoteDesktopService.PairedComputerAvailability _arg1 = data.readTypedObject(com.microsoft.windowsapp.IRemoteDesktopService.PairedComputerAvailability.CREATOR);
            // The implementation runs on the binder thread; an exception it throws cannot be
            // returned to the sender of a one way call.
            this.onAvailabilityChanged(_arg0, _arg1);
            break;
          }
          case TRANSACTION_onEnumerationCompleted: {
            // Takes no arguments; the code alone carries the signal.
            this.onEnumerationCompleted();
            break;
          }
          default:
            // Unknown codes fall back to Binder.onTransact, as in the service stub.
            return super.onTransact(code, data, reply, flags);
        }
        return true;
      }

      /**
       * Proxy used to reach a handler in another process. Every method sends FLAG_ONEWAY with a
       * null reply parcel, so it returns once the request is handed off, and no result or
       * exception comes back from the handler.
       */
      private static class Proxy implements com.microsoft.windowsapp.IRemoteDesktopService.IPairedComputerAvailabilityCallback {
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
        public void onAvailabilityChanged(com.microsoft.windowsapp.IRemoteDesktopService.PairedComputerInfo computerInfo, com.microsoft.windowsapp.IRemoteDesktopService.PairedComputerAvailability availability) throws android.os.RemoteException {
          android.os.Parcel _data = android.os.Parcel.obtain();
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeTypedObject(computerInfo, 0);
            _data.writeTypedObject(availability, 0);
            // One way calls to the same binder are delivered one at a time in the order they were
            // sent, so reports sent before onEnumerationCompleted are handled before it.
            mRemote.transact(Stub.TRANSACTION_onAvailabilityChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
          } finally {
            // Only the request parcel exists; a one way call has no reply parcel to recycle.
            _data.recycle();
          }
        }

        @Override
        public void onEnumerationCompleted() throws android.os.RemoteException {
          android.os.Parcel _data = android.os.Parcel.obtain();
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // Sends just the token and the code, with no payload.
            mRemote.transact(Stub.TRANSACTION_onEnumerationCompleted, _data, null, android.os.IBinder.FLAG_ONEWAY);
          } finally {
            _data.recycle();
          }
        }
      }

      /**
       * Codes 1 and 2 belong to this interface's binder only; the service's codes with the same
       * values do not clash, because each stub dispatches only its own calls.
       */
      static final int TRANSACTION_onAvailabilityChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
      static final int TRANSACTION_onEnumerationCompleted = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    /**
     * Differs from the service's descriptor, so a handler's binder refuses calls meant for the
     * service, and the service's binder refuses calls meant for a handler.
     */
    public static final java.lang.String DESCRIPTOR = "com.microsoft.windowsapp.IRemoteDesktopService.IPairedComputerAvailabilityCallback";

    /** A paired computer's availability changed. */
    public void onAvailabilityChanged(com.microsoft.windowsapp.IRemoteDesktopService.PairedComputerInfo computerInfo, com.microsoft.windowsapp.IRemoteDesktopService.PairedComputerAvailability availability) throws android.os.RemoteException;

    /** Every paired computer has been reported once. */
    public void onEnumerationCompleted() throws android.os.RemoteException;
  }

  /** Result of removePairedComputerAsync. */
  public interface IRemovePairedComputerCallback extends android.os.IInterface {
    /** Default implementation for IRemovePairedComputerCallback: every call does nothing and returns the type's zero. */
    public static class Default implements com.microsoft.windowsapp.IRemoteDesktopService.IRemovePairedComputerCallback {
      /**
       * Success is ignored, and so is failure below; with a Default callback the caller has no way
       * to learn the outcome.
       */
      @Override
      public void onSuccess() throws android.os.RemoteException {
      }
      @Override
      public void onFailure(com.microsoft.windowsapp.IRemoteDesktopService.RemovePairedComputerError error) throws android.os.RemoteException {
      }
      @Override
      public android.os.IBinder asBinder() {
        // No binder backs this instance, so it cannot reach the service as a usable callback.
        return null;
      }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.microsoft.windowsapp.IRemoteDesktopService.IRemovePairedComputerCallback {
      /** Construct the stub and attach it to the interface. */
      public Stub() {
        // Attaching makes asInterface return this object itself to callers in the same process.
        this.attachInterface(this, DESCRIPTOR);
      }

      /** Casts an IBinder object into a IRemovePairedComputerCallback, generating a proxy if needed. */
      public static com.microsoft.windowsapp.IRemoteDesktopService.IRemovePairedComputerCallback asInterface(android.os.IBinder obj) {
        // A null binder maps to a null callback.
        if ((obj == null)) {
          return null;
        }
        android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        // Only an object attached under this interface's descriptor and implementing it is
        // returned directly.
        if (((iin != null) && (iin instanceof com.microsoft.windowsapp.IRemoteDesktopService.IRemovePairedComputerCallback))) {
          return ((com.microsoft.windowsapp.IRemoteDesktopService.IRemovePairedComputerCallback) iin);
        }
        // Other binders get a new Proxy, whose calls are one way.
        return new com.microsoft.windowsapp.IRemoteDesktopService.IRemovePairedComputerCallback.Stub.Proxy(obj);
      }

      @Override
      public android.os.IBinder asBinder() {
        // Returns the stub, which is its own binder.
        return this;
      }

      @Override
      public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
        // Handles the two one way result calls; nothing is written to reply.
        java.lang.String descriptor = DESCRIPTOR;
        if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
          // Checks that the token names this callback interface before any read.
          data.enforceInterface(descriptor);
        }
        if (code == INTERFACE_TRANSACTION) {
          reply.writeString(descriptor);
          return true;
        }
        switch (code) {
          case TRANSACTION_onSuccess: {
            // onSuccess has no arguments, so the code alone marks success.
            this.onSuccess();
            break;
          }
          case TRANSACTION_onFailure: {
            // The error is null when the service passed null.
            com.microsoft.windowsapp.IRemoteDesktopService.RemovePairedComputerError _arg0 = data.readTypedObject(com.microsoft.windowsapp.IRemoteDesktopService.RemovePairedComputerError.CREATOR);
            this.onFailure(_arg0);
            break;
          }
          default:
            // Unknown codes go to Binder.onTransact.
            return super.onTransact(code, data, reply, flags);
        }
        return true;
      }

      /**
       * Proxy through which the service reports the unpairing result one way.
       */
      private static class Proxy implements com.microsoft.windowsapp.IRemoteDesktopService.IRemovePairedComputerCallback {
        private android.os.IBinder mRemote;

        Proxy(android.os.IBinder remote) {
          mRemote = remote;
        }

        @Override
        public android.os.IBinder asBinder() {
          // Returns the caller's binder, as it was received.
          return mRemote;
        }

        public java.lang.String getInterfaceDescriptor() {
          return DESCRIPTOR;
        }

        @Override
        public void onSuccess() throws android.os.RemoteException {
          android.os.Parcel _data = android.os.Parcel.obtain();
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // FLAG_ONEWAY with a null reply, so the service does not wait for the callback's work
            // to finish.
            mRemote.transact(Stub.TRANSACTION_onSuccess, _data, null, android.os.IBinder.FLAG_ONEWAY);
          } finally {
            _data.recycle();
          }
        }

        @Override
        public void onFailure(com.microsoft.windowsapp.IRemoteDesktopService.RemovePairedComputerError error) throws android.os.RemoteException {
          android.os.Parcel _data = android.os.Parcel.obtain();
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // error is written behind a presence flag, so null is carried across.
            _data.writeTypedObject(error, 0);
            mRemote.transact(Stub.TRANSACTION_onFailure, _data, null, android.os.IBinder.FLAG_ONEWAY);
          } finally {
            _data.recycle();
          }
        }
      }

      /**
       * onSuccess is code 1 and onFailure code 2 on this binder; both peers must share these
       * numbers.
       */
      static final int TRANSACTION_onSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
      static final int TRANSACTION_onFailure = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    /**
     * The token checked on every call to this callback.
     */
    public static final java.lang.String DESCRIPTOR = "com.microsoft.windowsapp.IRemoteDesktopService.IRemovePairedComputerCallback";

    /** The computer was unpaired. */
    public void onSuccess() throws android.os.RemoteException;

    /** The computer could not be unpaired. */
    public void onFailure(com.microsoft.windowsapp.IRemoteDesktopService.RemovePairedComputerError error) throws android.os.RemoteException;
  }

  /** Result of startPairingAsync. */
  public interface IPairingCallback extends android.os.IInterface {
    /** Default implementation for IPairingCallback: every call does nothing and returns the type's zero. */
    public static class Default implements com.microsoft.windowsapp.IRemoteDesktopService.IPairingCallback {
      /**
       * A Default pairing callback drops the paired computer's info, so the caller never learns
       * the new computer's id.
       */
      @Override
      public void onSuccess(com.microsoft.windowsapp.IRemoteDesktopService.PairedComputerInfo pairedComputerInfo) throws android.os.RemoteException {
      }
      @Override
      public void onFailure(com.microsoft.windowsapp.IRemoteDesktopService.PairingError error) throws android.os.RemoteException {
      }
      @Override
      public android.os.IBinder asBinder() {
        // No binder, so this instance cannot be sent to the service as a working callback.
        return null;
      }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.microsoft.windowsapp.IRemoteDesktopService.IPairingCallback {
      /** Construct the stub and attach it to the interface. */
      public Stub() {
        // Attaching lets asInterface skip the proxy inside one process.
        this.attachInterface(this, DESCRIPTOR);
      }

      /** Casts an IBinder object into a IPairingCallback, generating a proxy if needed. */
      public static com.microsoft.windowsapp.IRemoteDesktopService.IPairingCallback asInterface(android.os.IBinder obj) {
        // A null binder maps to a null callback.
        if ((obj == null)) {
          return null;
        }
        android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        // Returns the local object only when it implements this interface.
        if (((iin != null) && (iin instanceof com.microsoft.windowsapp.IRemoteDesktopService.IPairingCallback))) {
          return ((com.microsoft.windowsapp.IRemoteDesktopService.IPairingCallback) iin);
        }
        // Binders from another process get a one way Proxy.
        return new com.microsoft.windowsapp.IRemoteDesktopService.IPairingCallback.Stub.Proxy(obj);
      }

      @Override
      public android.os.IBinder asBinder() {
        // The stub is its own binder.
        return this;
      }

      @Override
      public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
        // Handles the two pairing results, one way; nothing goes back in reply.
        java.lang.String descriptor = DESCRIPTOR;
        if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
          // Rejects parcels whose token is another interface's descriptor.
          data.enforceInterface(descriptor);
        }
        if (code == INTERFACE_TRANSACTION) {
          reply.writeString(descriptor);
          return true;
        }
        switch (code) {
          case TRANSACTION_onSuccess: {
            // The paired computer's info, rebuilt through its CREATOR; null when the service sent
            // null.
            com.microsoft.windowsapp.IRemoteDesktopService.PairedComputerInfo _arg0 = data.readTypedObject(com.microsoft.windowsapp.IRemoteDesktopService.PairedComputerInfo.CREATOR);
            this.onSuccess(_arg0);
            break;
          }
          case TRANSACTION_onFailure: {
            // A PairingError, or null when none was written.
            com.microsoft.windowsapp.IRemoteDesktopService.PairingError _arg0 = data.readTypedObject(com.microsoft.windowsapp.IRemoteDesktopService.PairingError.CREATOR);
            this.onFailure(_arg0);
            break;
          }
          default:
            // Unknown codes go to Binder.onTransact.
            return super.onTransact(code, data, reply, flags);
        }
        return true;
      }

      /**
       * Proxy the service uses to report the pairing result one way.
       */
      private static class Proxy implements com.microsoft.windowsapp.IRemoteDesktopService.IPairingCallback {
        private android.os.IBinder mRemote;

        Proxy(android.os.IBinder remote) {
          mRemote = remote;
        }

        @Override
        public android.os.IBinder asBinder() {
          // Returns the remote binder unchanged.
          return mRemote;
        }

        public java.lang.String getInterfaceDescriptor() {
          return DESCRIPTOR;
        }

        @Override
        public void onSuccess(com.microsoft.windowsapp.IRemoteDesktopService.PairedComputerInfo pairedComputerInfo) throws android.os.RemoteException {
          android.os.Parcel _data = android.os.Parcel.obtain();
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // pairedComputerInfo is written behind a presence flag.
            _data.writeTypedObject(pairedComputerInfo, 0);
            // A one way call: it returns without waiting for the callback to run.
            mRemote.transact(Stub.TRANSACTION_onSuccess, _data, null, android.os.IBinder.FLAG_ONEWAY);
          } finally {
            _data.recycle();
          }
        }

        @Override
        public void onFailure(com.microsoft.windowsapp.IRemoteDesktopService.PairingError error) throws android.os.RemoteException {
          android.os.Parcel _data = android.os.Parcel.obtain();
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // The error is written behind a presence flag, so null is allowed.
            _data.writeTypedObject(error, 0);
            mRemote.transact(Stub.TRANSACTION_onFailure, _data, null, android.os.IBinder.FLAG_ONEWAY);
          } finally {
            _data.recycle();
          }
        }
      }

      /**
       * onSuccess is 1 and onFailure is 2; these numbers are shared with
       * IRemovePairedComputerCallback, but the descriptors keep the two apart.
       */
      static final int TRANSACTION_onSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
      static final int TRANSACTION_onFailure = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    /**
     * The descriptor is what separates this callback's binder from every other callback in this
     * interface.
     */
    public static final java.lang.String DESCRIPTOR = "com.microsoft.windowsapp.IRemoteDesktopService.IPairingCallback";

    /** The computer was paired. */
    public void onSuccess(com.microsoft.windowsapp.IRemoteDesktopService.PairedComputerInfo pairedComputerInfo) throws android.os.RemoteException;

    /** Pairing failed. */
    public void onFailure(com.microsoft.windowsapp.IRemoteDesktopService.PairingError error) throws android.os.RemoteException;
  }

  /** Told of pairing challenges. */
  public interface IPairingChallengeEventHandler extends android.os.IInterface {
    /** Default implementation for IPairingChallengeEventHandler: every call does nothing and returns the type's zero. */
    public static class Default implements com.microsoft.windowsapp.IRemoteDesktopService.IPairingChallengeEventHandler {
      /**
       * A Default handler drops both the request id and the pin.
       */
      @Override
      public void onPairingChallengeRequested(int requestId, int pinCode) throws android.os.RemoteException {
      }
      @Override
      public android.os.IBinder asBinder() {
        // No binder, so this instance cannot be passed across processes.
        return null;
      }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.microsoft.windowsapp.IRemoteDesktopService.IPairingChallengeEventHandler {
      /** Construct the stub and attach it to the interface. */
      public Stub() {
        // Attaching lets asInterface return this object to same-process callers.
        this.attachInterface(this, DESCRIPTOR);
      }

      /** Casts an IBinder object into a IPairingChallengeEventHandler, generating a proxy if needed. */
      public static com.microsoft.windowsapp.IRemoteDesktopService.IPairingChallengeEventHandler asInterface(android.os.IBinder obj) {
        // A null binder maps to a null handler.
        if ((obj == null)) {
          return null;
        }
        android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof com.microsoft.windowsapp.IRemoteDesktopService.IPairingChallengeEventHandler))) {
          // Returned directly only when the local object implements this interface.
          return ((com.microsoft.windowsapp.IRemoteDesktopService.IPairingChallengeEventHandler) iin);
        }
        // Binders from another process get a one way Proxy.
        return new com.microsoft.windowsapp.IRemoteDesktopService.IPairingChallengeEventHandler.Stub.Proxy(obj);
      }

      @Override
      public android.os.IBinder asBinder() {
        // The stub is its own binder.
        return this;
      }

      @Override
      public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
        // Handles the single challenge call, one way.
        java.lang.String descriptor = DESCRIPTOR;
        if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
          // Rejects a parcel whose token is not this handler's descriptor.
          data.enforceInterface(descriptor);
        }
        if (code == INTERFACE_TRANSACTION) {
          reply.writeString(descriptor);
          return true;
        }
        switch (code) {
          case TRANSACTION_onPairingChallengeRequested: {
            // Two ints follow, requestId then pinCode, read in the proxy's write order.
            int _arg0 = data.readInt();
            int _arg1 = data.readInt();
            // Runs on a binder thread; nothing is sent back.
            this.onPairingChallengeRequested(_arg0, _arg1);
            break;
          }
          default:
            // Unknown codes go to Binder.onTransact.
            return super.onTransact(code, data, reply, flags);
        }
        return true;
      }

      /**
       * Proxy that delivers challenges one way.
       */
      private static class Proxy implements com.microsoft.windowsapp.IRemoteDesktopService.IPairingChallengeEventHandler {
        private android.os.IBinder mRemote;

        Proxy(android.os.IBinder remote) {
          mRemote = remote;
        }

        @Override
        public android.os.IBinder asBinder() {
          // Returns the remote binder unchanged.
          return mRemote;
        }

        public java.lang.String getInterfaceDescriptor() {
          return DESCRIPTOR;
        }

        @Override
        public void onPairingChallengeRequested(int requestId, int pinCode) throws android.os.RemoteException {
          android.os.Parcel _data = android.os.Parcel.obtain();
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeInt(requestId);
            // The pin travels as an int, which keeps no leading zeros: a pin shown as 0042 arrives
            // as 42.
            _data.writeInt(pinCode);
            // A one way call, so the sender does not wait for the pin to be shown.
            mRemote.transact(Stub.TRANSACTION_onPairingChallengeRequested, _data, null, android.os.IBinder.FLAG_ONEWAY);
          } finally {
            _data.recycle();
          }
        }
      }

      /**
       * The only code, 1.
       */
      static final int TRANSACTION_onPairingChallengeRequested = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    /**
     * Differs from IPairingChallengeEventHandler2's descriptor, so binders of the two handler
     * kinds are not interchangeable.
     */
    public static final java.lang.String DESCRIPTOR = "com.microsoft.windowsapp.IRemoteDesktopService.IPairingChallengeEventHandler";

    /** Show pinCode so the user can confirm it on the computer. */
    public void onPairingChallengeRequested(int requestId, int pinCode) throws android.os.RemoteException;
  }

  /** Told of pairing challenges and wrong pins. */
  public interface IPairingChallengeEventHandler2 extends android.os.IInterface {
    /** Default implementation for IPairingChallengeEventHandler2: every call does nothing and returns the type's zero. */
    public static class Default implements com.microsoft.windowsapp.IRemoteDesktopService.IPairingChallengeEventHandler2 {
      /**
       * A Default handler shows no pin and ignores the request id.
       */
      @Override
      public void onPairingChallengeRequested(int requestId, int pinCode) throws android.os.RemoteException {
      }
      /**
       * Wrong-pin notices are ignored as well.
       */
      @Override
      public void onBadChallengeCompletionAttempt(int requestId) throws android.os.RemoteException {
      }
      @Override
      public android.os.IBinder asBinder() {
        // No binder, so this handler reaches the service as null.
        return null;
      }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.microsoft.windowsapp.IRemoteDesktopService.IPairingChallengeEventHandler2 {
      /** Construct the stub and attach it to the interface. */
      public Stub() {
        // Attaching lets asInterface return this object to same-process callers.
        this.attachInterface(this, DESCRIPTOR);
      }

      /** Casts an IBinder object into a IPairingChallengeEventHandler2, generating a proxy if needed. */
      public static com.microsoft.windowsapp.IRemoteDesktopService.IPairingChallengeEventHandler2 asInterface(android.os.IBinder obj) {
        // A null binder maps to a null handler, which is how startPairingAsync2 receives a handler
        // that was not given.
        if ((obj == null)) {
          return null;
        }
        android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof com.microsoft.windowsapp.IRemoteDesktopService.IPairingChallengeEventHandler2))) {
          // Returned directly only when the local object implements this interface.
          return ((com.microsoft.windowsapp.IRemoteDesktopService.IPairingChallengeEventHandler2) iin);
        }
        // Binders from another process get a one way Proxy.
        return new com.microsoft.windowsapp.IRemoteDesktopService.IPairingChallengeEventHandler2.Stub.Proxy(obj);
      }

      @Override
      public android.os.IBinder asBinder() {
        // The stub is its own binder, and startPairingAsync2 writes that binder.
        return this;
      }

      @Override
      public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
        // Handles the two challenge events; nothing is written to reply.
        java.lang.String descriptor = DESCRIPTOR;
        if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
          // Rejects a parcel whose token names another interface.
          data.enforceInterface(descriptor);
        }
        if (code == INTERFACE_TRANSACTION) {
          reply.writeString(descriptor);
          return true;
        }
        switch (code) {
          // onPairingChallengeRequested shares code 1 with IPairingChallengeEventHandler, and
          // onBadChallengeCompletionAttempt takes code 2; because the descriptors differ, a binder
          // of one kind still rejects calls meant for the other at enforceInterface.
          case TRANSACTION_onPairingChallengeRequested: {
            int _arg0 = data.readInt();
            // pinCode follows requestId, as the proxy writes them.
            int _arg1 = data.readInt();
            this.onPairingChallengeRequested(_arg0, _arg1);
            break;
          }
          case TRANSACTION_onBadChallengeCompletionAttempt: {
            // Only requestId is sent for a wrong pin; no attempt count and no pin travel with it.
            int _arg0 = data.readInt();
            this.onBadChallengeCompletionAttempt(_arg0);
            break;
          }
          default:
            // Unknown codes go to Binder.onTransact.
            return super.onTransact(code, data, reply, flags);
        }
        return true;
      }

      /**
       * Proxy that sends challenge events one way.
       */
      private static class Proxy implements com.microsoft.windowsapp.IRemoteDesktopService.IPairingChallengeEventHandler2 {
        private android.os.IBinder mRemote;

        Proxy(android.os.IBinder remote) {
          mRemote = remote;
        }

        @Override
        public android.os.IBinder asBinder() {
          // Returns the remote binder unchanged.
          return mRemote;
        }

        public java.lang.String getInterfaceDescriptor() {
          return DESCRIPTOR;
        }

        @Override
        public void onPairingChallengeRequested(int requestId, int pinCode) throws android.os.RemoteException {
          android.os.Parcel _data = android.os.Parcel.obtain();
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeInt(requestId);
            // The pin is a plain int; a pin shown as 0042 arrives as 42.
            _data.writeInt(pinCode);
            // A one way call: the sender does not wait for the handler.
            mRemote.transact(Stub.TRANSACTION_onPairingChallengeRequested, _data, null, android.os.IBinder.FLAG_ONEWAY);
          } finally {
            _data.recycle();
          }
        }

        @Override
        public void onBadChallengeCompletionAttempt(int requestId) throws android.os.RemoteException {
          android.os.Parcel _data = android.os.Parcel.obtain();
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // The request id is the only payload.
            _data.writeInt(requestId);
            // Sent one way after the earlier challenge call on the same binder, so the handler
            // sees the two in the order they were sent.
            mRemote.transact(Stub.TRANSACTION_onBadChallengeCompletionAttempt, _data, null, android.os.IBinder.FLAG_ONEWAY);
          } finally {
            _data.recycle();
          }
        }
      }

      /**
       * Code 1, the same value as in IPairingChallengeEventHandler.
       */
      static final int TRANSACTION_onPairingChallengeRequested = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
      /**
       * Code 2, present only in this handler.
       */
      static final int TRANSACTION_onBadChallengeCompletionAttempt = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    /**
     * The token for calls to this handler.
     */
    public static final java.lang.String DESCRIPTOR = "com.microsoft.windowsapp.IRemoteDesktopService.IPairingChallengeEventHandler2";

    /** Show pinCode so the user can confirm it on the computer. */
    public void onPairingChallengeRequested(int requestId, int pinCode) throws android.os.RemoteException;

    /** A wrong pin was entered for requestId. */
    public void onBadChallengeCompletionAttempt(int requestId) throws android.os.RemoteException;
  }

  /** Result of createSessionAsync. */
  public interface ICreateSessionCallback extends android.os.IInterface {
    /** Default implementation for ICreateSessionCallback: every call does nothing and returns the type's zero. */
    public static class Default implements com.microsoft.windowsapp.IRemoteDesktopService.ICreateSessionCallback {
      /**
       * A Default callback drops the session it is given, so no code holds on to it.
       */
      @Override
      public void onSuccess(com.microsoft.windowsapp.IRemoteDesktopService.ISession session) throws android.os.RemoteException {
      }
      /**
       * Failures are ignored as well.
       */
      @Override
      public void onFailure(com.microsoft.windowsapp.IRemoteDesktopService.CreateSessionError error) throws android.os.RemoteException {
      }
      @Override
      public android.os.IBinder asBinder() {
        // No binder, so this callback reaches the service as null.
        return null;
      }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.microsoft.windowsapp.IRemoteDesktopService.ICreateSessionCallback {
      /** Construct the stub and attach it to the interface. */
      public Stub() {
        // Attaching lets asInterface return this object to same-process callers.
        this.attachInterface(this, DESCRIPTOR);
      }

      /** Casts an IBinder object into a ICreateSessionCallback, generating a proxy if needed. */
      public static com.microsoft.windowsapp.IRemoteDesktopService.ICreateSessionCallback asInterface(android.os.IBinder obj) {
        // A null binder maps to a null callback.
        if ((obj == null)) {
          return null;
        }
        android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof com.microsoft.windowsapp.IRemoteDesktopService.ICreateSessionCallback))) {
          // Returned directly only when the local object implements this interface.
          return ((com.microsoft.windowsapp.IRemoteDesktopService.ICreateSessionCallback) iin);
        }
        // Binders from another process get a one way Proxy.
        return new com.microsoft.windowsapp.IRemoteDesktopService.ICreateSessionCallback.Stub.Proxy(obj);
      }

      @Override
      public android.os.IBinder asBinder() {
        // The stub is its own binder, the one that createSessionAsync writes.
        return this;
      }

      @Override
      public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
        // Handles the two session results, one way.
        java.lang.String descriptor = DESCRIPTOR;
        if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
          // Rejects a parcel whose token names another interface.
          data.enforceInterface(descriptor);
        }
        if (code == INTERFACE_TRANSACTION) {
          reply.writeString(descriptor);
          return true;
        }
        switch (code) {
          case TRANSACTION_onSuccess: {
            // The session travels as a binder. In another process, asInterface wraps it in an
            // ISession proxy whose calls are synchronous transactions back to the session's owner;
            // a null binder yields null.
            com.microsoft.windowsapp.IRemoteDesktopService.ISession _arg0 = com.microsoft.windowsapp.IRemoteDesktopService.ISession.Stub.asInterface(data.readStrongBinder());
            this.onSuccess(_arg0);
            break;
          }
          case TRANSACTION_onFailure: {
            // The error, or null when none was written.
            com.microsoft.windowsapp.IRemoteDesktopService.CreateSessionError _arg0 = data.readTypedObject(com.microsoft.windowsapp.IRemoteDesktopService.CreateSessionError.CREATOR);
            this.onFailure(_arg0);
            break;
          }
          default:
            // Unknown codes go to Binder.onTransact.
            return super.onTransact(code, data, reply, flags);
        }
        return true;
      }

      /**
       * Proxy that delivers the session result one way.
       */
      private static class Proxy implements com.microsoft.windowsapp.IRemoteDesktopService.ICreateSessionCallback {
        private android.os.IBinder mRemote;

        Proxy(android.os.IBinder remote) {
          mRemote = remote;
        }

        @Override
        public android.os.IBinder asBinder() {
          // Returns the remote binder unchanged.
          return mRemote;
        }

        public java.lang.String getInterfaceDescriptor() {
          return DESCRIPTOR;
        }

        @Override
        public void onSuccess(com.microsoft.windowsapp.IRemoteDesktopService.ISession session) throws android.os.RemoteException {
          android.os.Parcel _data = android.os.Parcel.obtain();
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // writeStrongInterface writes session.asBinder(); for a proxy, that is the session's
            // own binder, passed on unchanged.
            _data.writeStrongInterface(session);
            // A one way call: the sender does not wait for the callback to take the session.
            mRemote.transact(Stub.TRANSACTION_onSuccess, _data, null, android.os.IBinder.FLAG_ONEWAY);
          } finally {
            _data.recycle();
          }
        }

        @Override
        public void onFailure(com.microsoft.windowsapp.IRemoteDesktopService.CreateSessionError error) throws android.os.RemoteException {
          android.os.Parcel _data = android.os.Parcel.obtain();
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // The error is written behind a presence flag, so null is carried across.
            _data.writeTypedObject(error, 0);
            mRemote.transact(Stub.TRANSACTION_onFailure, _data, null, android.os.IBinder.FLAG_ONEWAY);
          } finally {
            _data.recycle();
          }
        }
      }

      /**
       * onSuccess is 1 and onFailure is 2, numbered like the other result callbacks; the
       * descriptor tells them apart.
       */
      static final int TRANSACTION_onSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
      static final int TRANSACTION_onFailure = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    /**
     * The token for calls to this callback.
     */
    public static final java.lang.String DESCRIPTOR = "com.microsoft.windowsapp.IRemoteDesktopService.ICreateSessionCallback";

    /** The session was created. */
    public void onSuccess(com.microsoft.windowsapp.IRemoteDesktopService.ISession session) throws android.os.RemoteException;

    /** No session could be created. */
    public void onFailure(com.microsoft.windowsapp.IRemoteDesktopService.CreateSessionError error) throws android.os.RemoteException;
  }

  /** Lets the client app ask the host app to request runtime permissions. */
  public interface IRuntimePermissionsDelegate extends android.os.IInterface {
    /** Default implementation for IRuntimePermissionsDelegate: every call does nothing and returns the type's zero. */
    public static class Default implements com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate {
      /**
       * A Default delegate never calls the callback, so the requester gets neither granted
       * permissions nor an error.
       */
      @Override
      public void requestPermissionsAsync(com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate.RequestPermissionsArgs args, com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate.IRequestPermissionsCallback callback) throws android.os.RemoteException {
      }
      @Override
      public android.os.IBinder asBinder() {
        // No binder, so this delegate reaches the service as null.
        return null;
      }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate {
      /** Construct the stub and attach it to the interface. */
      public Stub() {
        // Attaching lets asInterface return this object to same-process callers.
        this.attachInterface(this, DESCRIPTOR);
      }

      /** Casts an IBinder object into a IRuntimePermissionsDelegate, generating a proxy if needed. */
      public static com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate asInterface(android.os.IBinder obj) {
        // A null binder maps to a null delegate.
        if ((obj == null)) {
          return null;
        }
        android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate))) {
          // Returned directly only when the local object implements this interface.
          return ((com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate) iin);
        }
        // Binders from another process get a Proxy that sends the request one way.
        return new com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate.Stub.Proxy(obj);
      }

      @Override
      public android.os.IBinder asBinder() {
        // The stub is its own binder, the one that setRuntimePermissionsDelegate writes.
        return this;
      }

      @Override
      public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
        // Handles the single request; nothing is written to reply.
        java.lang.String descriptor = DESCRIPTOR;
        if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
          // Rejects a parcel whose token names another interface.
          data.enforceInterface(descriptor);
        }
        if (code == INTERFACE_TRANSACTION) {
          reply.writeString(descriptor);
          return true;
        }
        switch (code) {
          case TRANSACTION_requestPermissionsAsync: {
            // The requested permissions, rebuilt through their CREATOR; null when the requester
            // sent null.
            com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate.RequestPermissionsArgs _arg0 = data.readTypedObject(com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate.RequestPermissionsArgs.CREATOR);
            // The binder of the requester's callback; the result goes back through it.
            com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate.IRequestPermissionsCallback _arg1 = com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate.IRequestPermissionsCallback.Stub.asInterface(data.readStrongBinder());
            this.requestPermissionsAsync(_arg0, _arg1);
            break;
          }
          default:
            // Unknown codes go to Binder.onTransact.
            return super.onTransact(code, data, reply, flags);
        }
        return true;
      }

      /**
       * Proxy the requester uses to reach the delegate.
       */
      private static class Proxy implements com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate {
        private android.os.IBinder mRemote;

        Proxy(android.os.IBinder remote) {
          mRemote = remote;
        }

        @Override
        public android.os.IBinder asBinder() {
          // Returns the delegate's binder unchanged.
          return mRemote;
        }

        public java.lang.String getInterfaceDescriptor() {
          return DESCRIPTOR;
        }

        @Override
        public void requestPermissionsAsync(com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate.RequestPermissionsArgs args, com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate.IRequestPermissionsCallback callback) throws android.os.RemoteException {
          android.os.Parcel _data = android.os.Parcel.obtain();
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // args goes first, behind a presence flag, and the callback after it.
            _data.writeTypedObject(args, 0);
            _data.writeStrongInterface(callback);
            // Unlike the service's own methods, this call is one way: it returns at once, and the
            // outcome comes only through the callback.
            mRemote.transact(Stub.TRANSACTION_requestPermissionsAsync, _data, null, android.os.IBinder.FLAG_ONEWAY);
          } finally {
            _data.recycle();
          }
        }
      }

      /**
       * The only code, 1.
       */
      static final int TRANSACTION_requestPermissionsAsync = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    /**
     * The token for calls to the delegate.
     */
    public static final java.lang.String DESCRIPTOR = "com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate";

    /** Requests runtime permissions on the client app's behalf. */
    public void requestPermissionsAsync(com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate.RequestPermissionsArgs args, com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate.IRequestPermissionsCallback callback) throws android.os.RemoteException;

    /** Runtime permissions the client app asks the host app to request. */
    public static class RequestPermissionsArgs implements android.os.Parcelable {
      /**
       * Null by default. writeStringArray writes -1 for null and createStringArray then returns
       * null, so the delegate may receive args with no array.
       */
      public String[] permissions = null;

      public static final android.os.Parcelable.Creator<RequestPermissionsArgs> CREATOR = new android.os.Parcelable.Creator<RequestPermissionsArgs>() {
        @Override
        public RequestPermissionsArgs createFromParcel(android.os.Parcel _aidl_source) {
          RequestPermissionsArgs _aidl_out = new RequestPermissionsArgs();
          _aidl_out.readFromParcel(_aidl_source);
          return _aidl_out;
        }

        @Override
        public RequestPermissionsArgs[] newArray(int _aidl_size) {
          return new RequestPermissionsArgs[_aidl_size];
        }
      };

      @Override
      public final void writeToParcel(android.os.Parcel _aidl_parcel, int _aidl_flag) {
        // Writes the length, then each string; null entries are written as null strings.
        _aidl_parcel.writeStringArray(permissions);
      }

      public final void readFromParcel(android.os.Parcel _aidl_parcel) {
        // createStringArray builds a new array; null entries stay null.
        permissions = _aidl_parcel.createStringArray();
      }

      @Override
      public int describeContents() {
        return 0;
      }
    }

    /** Why the permissions could not be requested. */
    public static class RequestPermissionsError implements android.os.Parcelable {
      /**
       * An int code with default 0; message may become null after a parcel read.
       */
      public int code = 0;
      public java.lang.String message = "";

      public static final android.os.Parcelable.Creator<RequestPermissionsError> CREATOR = new android.os.Parcelable.Creator<RequestPermissionsError>() {
        @Override
        public RequestPermissionsError createFromParcel(android.os.Parcel _aidl_source) {
          RequestPermissionsError _aidl_out = new RequestPermissionsError();
          _aidl_out.readFromParcel(_aidl_source);
          return _aidl_out;
        }

        @Override
        public RequestPermissionsError[] newArray(int _aidl_size) {
          return new RequestPermissionsError[_aidl_size];
        }
      };

      @Override
      public final void writeToParcel(android.os.Parcel _aidl_parcel, int _aidl_flag) {
        // The code goes before the message, and readFromParcel follows that order.
        _aidl_parcel.writeInt(code);
        _aidl_parcel.writeString(message);
      }

      public final void readFromParcel(android.os.Parcel _aidl_parcel) {
        code = _aidl_parcel.readInt();
        message = _aidl_parcel.readString();
      }

      @Override
      public int describeContents() {
        return 0;
      }

      @Override
      public java.lang.String toString() {
        // A message read back as null prints as the text null.
        return "RequestPermissionsError(code=" + code + ", message=" + message + ")";
      }
    }

    /** Result of a permissions request. */
    public interface IRequestPermissionsCallback extends android.os.IInterface {
      /** Default implementation for IRequestPermissionsCallback: every call does nothing and returns the type's zero. */
      public static class Default implements com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate.IRequestPermissionsCallback {
        /**
         * A Default callback drops the granted permissions.
         */
        @Override
        public void onSuccess(String[] grantedPermissions) throws android.os.RemoteException {
        }
        /**
         * Failures are dropped as well.
         */
        @Override
        public void onFailure(com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate.RequestPermissionsError error) throws android.os.RemoteException {
        }
        @Override
        public android.os.IBinder asBinder() {
          // No binder, so this callback reaches the delegate as null.
          return null;
        }
      }

      /** Local-side IPC implementation stub class. */
      public static abstract class Stub extends android.os.Binder implements com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate.IRequestPermissionsCallback {
        /** Construct the stub and attach it to the interface. */
        public Stub() {
          // Attaching lets asInterface return this object to same-process callers.
          this.attachInterface(this, DESCRIPTOR);
        }

        /** Casts an IBinder object into a IRequestPermissionsCallback, generating a proxy if needed. */
        public static com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate.IRequestPermissionsCallback asInterface(android.os.IBinder obj) {
          // A null binder maps to a null callback.
          if ((obj == null)) {
            return null;
          }
          android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
          if (((iin != null) && (iin instanceof com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate.IRequestPermissionsCallback))) {
            // Returned directly only when the local object implements this interface.
            return ((com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate.IRequestPermissionsCallback) iin);
          }
          // Binders from another process get a one way Proxy.
          return new com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate.IRequestPermissionsCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
          // The stub is its own binder.
          return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
          // Handles the two permission results, one way.
          java.lang.String descriptor = DESCRIPTOR;
          if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
            // Rejects a parcel whose token names another interface.
            data.enforceInterface(descriptor);
          }
          if (code == INTERFACE_TRANSACTION) {
            reply.writeString(descriptor);
            return true;
          }
          switch (code) {
            case TRANSACTION_onSuccess: {
              // createStringArray returns null when null was written, so grantedPermissions may be
              // null as well as empty.
              String[] _arg0 = data.createStringArray();
              this.onSuccess(_arg0);
              break;
            }
            case TRANSACTION_onFailure: {
              // The error, or null when none was written.
              com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate.RequestPermissionsError _arg0 = data.readTypedObject(com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate.RequestPermissionsError.CREATOR);
              this.onFailure(_arg0);
              break;
            }
            default:
              // Unknown codes go to Binder.onTransact.
              return super.onTransact(code, data, reply, flags);
          }
          return true;
        }

        /**
         * Proxy the delegate uses to report the permissions result one way.
         */
        private static class Proxy implements com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate.IRequestPermissionsCallback {
          private android.os.IBinder mRemote;

          Proxy(android.os.IBinder remote) {
            mRemote = remote;
          }

          @Override
          public android.os.IBinder asBinder() {
            // Returns the requester's binder unchanged.
            return mRemote;
          }

          public java.lang.String getInterfaceDescriptor() {
            return DESCRIPTOR;
          }

          @Override
          public void onSuccess(String[] grantedPermissions) throws android.os.RemoteException {
            android.os.Parcel _data = android.os.Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              // A null array is written as length -1; an empty one as length 0.
              _data.writeStringArray(grantedPermissions);
              // A one way call: the delegate does not wait for the requester.
              mRemote.transact(Stub.TRANSACTION_onSuccess, _data, null, android.os.IBinder.FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          @Override
          public void onFailure(com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate.RequestPermissionsError error) throws android.os.RemoteException {
            android.os.Parcel _data = android.os.Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              // The error is written behind a presence flag.
              _data.writeTypedObject(error, 0);
              mRemote.transact(Stub.TRANSACTION_onFailure, _data, null, android.os.IBinder.FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }
        }

        /**
         * onSuccess is 1, onFailure is 2.
         */
        static final int TRANSACTION_onSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onFailure = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
      }

      /**
       * The token for calls to this callback.
       */
      public static final java.lang.String DESCRIPTOR = "com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate.IRequestPermissionsCallback";

      /** The permissions the user granted. */
      public void onSuccess(String[] grantedPermissions) throws android.os.RemoteException;

      /** The request failed. */
      public void onFailure(com.microsoft.windowsapp.IRemoteDesktopService.IRuntimePermissionsDelegate.RequestPermissionsError error) throws android.os.RemoteException;
    }
  }

  /** One remote desktop session with a paired computer. */
  public interface ISession extends android.os.IInterface {
    /** Default implementation for ISession: every call does nothing and returns the type's zero. */
    public static class Default implements com.microsoft.windowsapp.IRemoteDesktopService.ISession {
      /**
       * Returns null, which the stub writes as an absent ConnectError, and the handler is never
       * called.
       */
      @Override
      public com.microsoft.windowsapp.IRemoteDesktopService.ISession.ConnectError connect(com.microsoft.windowsapp.IRemoteDesktopService.ISession.IConnectionEventHandler handler) throws android.os.RemoteException {
        return null;
      }
      /**
       * Nothing is connected, so disconnecting does nothing.
       */
      @Override
      public void disconnect() throws android.os.RemoteException {
      }
      /**
       * Nothing is held, so nothing is released.
       */
      @Override
      public void close() throws android.os.RemoteException {
      }
      /**
       * args is ignored, null included.
       */
      @Override
      public void disconnectAndClose(com.microsoft.windowsapp.IRemoteDesktopService.ISession.DisconnectAndCloseArgs args) throws android.os.RemoteException {
      }
      /**
       * The layout is not applied and the callback is never called.
       */
      @Override
      public void applyMonitorLayoutAsync(java.util.List<com.microsoft.windowsapp.IRemoteDesktopService.ISession.MonitorConfig> monitors, java.util.List<android.view.Surface> surfaces, com.microsoft.windowsapp.IRemoteDesktopService.ISession.IApplyMonitorLayoutCallback callback) throws android.os.RemoteException {
      }
      /**
       * Input events are dropped.
       */
      @Override
      public void sendInputEvent(com.microsoft.windowsapp.IRemoteDesktopService.ISession.SendInputEventArgs args) throws android.os.RemoteException {
      }
      /**
       * Text is dropped.
       */
      @Override
      public void sendInputText(com.microsoft.windowsapp.IRemoteDesktopService.ISession.SendInputTextArgs args) throws android.os.RemoteException {
      }
      /**
       * The mute flag is not stored, so isAudioMuted still reports false afterwards.
       */
      @Override
      public void setAudioMuted(boolean muted) throws android.os.RemoteException {
      }
      /**
       * The volume is not stored, so getAudioVolume still reports 0.
       */
      @Override
      public void setAudioVolume(float volume) throws android.os.RemoteException {
      }
      /**
       * The callback is not stored and never called.
       */
      @Override
      public void setUserActivityCallback(com.microsoft.windowsapp.IRemoteDesktopService.ISession.IUserActivityCallback callback) throws android.os.RemoteException {
      }
      @Override
      public boolean isAudioMuted() throws android.os.RemoteException {
        // Always false here, because setAudioMuted stores nothing.
        return false;
      }
      @Override
      public float getAudioVolume() throws android.os.RemoteException {
        // Always 0 here, because setAudioVolume stores nothing.
        return 0.0f;
      }
      @Override
      public long getLastUserInteractionUtcTimeMs() throws android.os.RemoteException {
        // Always 0 here: no interaction is ever recorded.
        return 0L;
      }
      @Override
      public android.os.IBinder asBinder() {
        // No binder, so a Default session reaches another process as null.
        return null;
      }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.microsoft.windowsapp.IRemoteDesktopService.ISession {
      /** Construct the stub and attach it to the interface. */
      public Stub() {
        // Attaching lets asInterface return this session itself to same-process callers.
        this.attachInterface(this, DESCRIPTOR);
      }

      /** Casts an IBinder object into a ISession, generating a proxy if needed. */
      public static com.microsoft.windowsapp.IRemoteDesktopService.ISession asInterface(android.os.IBinder obj) {
        // A null binder maps to a null session.
        if ((obj == null)) {
          return null;
        }
        android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof com.microsoft.windowsapp.IRemoteDesktopService.ISession))) {
          // Returned directly only when the local object implements ISession.
          return ((com.microsoft.windowsapp.IRemoteDesktopService.ISession) iin);
        }
        // Binders from another process get a Proxy whose calls are synchronous.
        return new com.microsoft.windowsapp.IRemoteDesktopService.ISession.Stub.Proxy(obj);
      }

      @Override
      public android.os.IBinder asBinder() {
        // The session stub is its own binder, the one ICreateSessionCallback.onSuccess writes.
        return this;
      }

      /**
       * Every ISession call is synchronous: each case writes the no-error header, plus the result
       * where there is one, for the waiting proxy.
       */
      @Override
      public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
        java.lang.String descriptor = DESCRIPTOR;
        if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
          // Rejects a parcel whose token names another interface.
          data.enforceInterface(descriptor);
        }
        if (code == INTERFACE_TRANSACTION) {
          reply.writeString(descriptor);
          return true;
        }
        switch (code) {
          case TRANSACTION_connect: {
            // The event handler arrives as a binder; remote handlers get a one way Proxy.
            com.microsoft.windowsapp.IRemoteDesktopService.ISession.IConnectionEventHandler _arg0 = com.microsoft.windowsapp.IRemoteDesktopService.ISession.IConnectionEventHandler.Stub.asInterface(data.readStrongBinder());
            // connect returns its result in the reply itself, unlike the service's Async calls;
            // session events then arrive through the handler.
            com.microsoft.windowsapp.IRemoteDesktopService.ISession.ConnectError _result = this.connect(_arg0);
            reply.writeNoException();
            // writeTypedObject writes a 0 flag for a null ConnectError, which the proxy reads back
            // as null.
            reply.writeTypedObject(_result, 0);
            break;
          }
          case TRANSACTION_disconnect: {
            // Takes no arguments; the reply holds only the no-error header.
            this.disconnect();
            reply.writeNoException();
            break;
          }
          case TRANSACTION_close: {
            // Like disconnect, this carries no arguments and no result.
            this.close();
            reply.writeNoException();
            break;
          }
          case TRANSACTION_disconnectAndClose: {
            // The arguments, or null when the caller sent null.
            com.microsoft.windowsapp.IRemoteDesktopService.ISession.DisconnectAndCloseArgs _arg0 = data.readTypedObject(com.microsoft.windowsapp.IRemoteDesktopService.ISession.DisconnectAndCloseArgs.CREATOR);
            this.disconnectAndClose(_arg0);
            reply.writeNoException();
            break;
          }
          case TRANSACTION_applyMonitorLayoutAsync: {
            // Monitors are read first, then surfaces, then the callback; each list carries its own
            // count, with -1 for null.
            java.util.List<com.microsoft.windowsapp.IRemoteDesktopService.ISession.MonitorConfig> _arg0 = data.createTypedArrayList(com.microsoft.windowsapp.IRemoteDesktopService.ISession.MonitorConfig.CREATOR);
            // Surface.CREATOR rebuilds each Surface from its parceled form, so the implementation
            // gets Surfaces that refer to the same underlying surfaces the caller sent.
            java.util.List<android.view.Surface> _arg1 = data.createTypedArrayList(android.view.Surface.CREATOR);
            com.microsoft.windowsapp.IRemoteDesktopService.ISession.IApplyMonitorLayoutCallback _arg2 = com.microsoft.windowsapp.IRemoteDesktopService.ISession.IApplyMonitorLayoutCallback.Stub.asInterface(data.readStrongBinder());
            // The reply only reports that the request was taken; the applied layout or an error
            // comes later through the callback.
            this.applyMonitorLayoutAsync(_arg0, _arg1, _arg2);
            reply.writeNoException();
            break;
          }
          case TRANSACTION_sendInputEvent: {
            // The event inside is rebuilt with InputEvent.CREATOR, which gives a KeyEvent or a
            // MotionEvent depending on what was written.
            com.microsoft.windowsapp.IRemoteDesktopService.ISession.SendInputEventArgs _arg0 = data.readTypedObject(com.microsoft.windowsapp.IRemoteDesktopService.ISession.SendInputEventArgs.CREATOR);
            this.sendInputEvent(_arg0);
            reply.writeNoException();
            break;
          }
          case TRANSACTION_sendInputText: {
            // The text bytes are copied out of the parcel as a new array.
            com.microsoft.windowsapp.IRemoteDesktopService.ISession.SendInputTextArgs _arg0 = data.readTypedObject(com.microsoft.windowsapp.IRemoteDesktopService.ISession.SendInputTextArgs.CREATOR);
            this.sendInputText(_arg0);
            reply.writeNoException();
            break;
          }
          case TRANSACTION_setAudioMuted: {
            // The flag was written as 1 or 0; any nonzero int reads as true.
            boolean _arg0 = (0 != data.readInt());
            this.setAudioMuted(_arg0);
            reply.writeNoException();
            break;
          }
          case TRANSACTION_setAudioVolume: {
            // Read as a 32-bit float, exactly as the proxy wrote it.
            float _arg0 = data.readFloat();
            this.setAudioVolume(_arg0);
            reply.writeNoException();
            break;
          }
          case TRANSACTION_setUserActivityCallback: {
            // A null binder yields a null callback, which the implementation receives as it is.
            com.microsoft.windowsapp.IRemoteDesktopService.ISession.IUserActivityCallback _arg0 = com.microsoft.windowsapp.IRemoteDesktopService.ISession.IUserActivityCallback.Stub.asInterface(data.readStrongBinder());
            this.setUserActivityCallback(_arg0);
            reply.writeNoException();
            break;
          }
          case TRANSACTION_isAudioMuted: {
            boolean _result = this.isAudioMuted();
            reply.writeNoException();
            // The boolean result travels as 1 or 0.
            reply.writeInt(((_result) ? (1) : (0)));
            break;
          }
          case TRANSACTION_getAudioVolume: {
            float _result = this.getAudioVolume();
            reply.writeNoException();
            // The float result is written after the no-error header.
            reply.writeFloat(_result);
            break;
          }
          case TRANSACTION_getLastUserInteractionUtcTimeMs: {
            long _result = this.getLastUserInteractionUtcTimeMs();
            reply.writeNoException();
            // The time is written as a 64-bit long, so millisecond values do not overflow.
            reply.writeLong(_result);
            break;
          }
          default:
            // Unknown codes go to Binder.onTransact.
            return super.onTransact(code, data, reply, flags);
        }
        return true;
      }

      /**
       * Proxy over a session binder. Every method, input included, is a synchronous round trip, so
       * a call such as sendInputEvent blocks until the session's implementation returns.
       */
      private static class Proxy implements com.microsoft.windowsapp.IRemoteDesktopService.ISession {
        private android.os.IBinder mRemote;

        Proxy(android.os.IBinder remote) {
          mRemote = remote;
        }

        @Override
        public android.os.IBinder asBinder() {
          // Returns the session binder unchanged.
          return mRemote;
        }

        public java.lang.String getInterfaceDescriptor() {
          return DESCRIPTOR;
        }

        @Override
        public com.microsoft.windowsapp.IRemoteDesktopService.ISession.ConnectError connect(com.microsoft.windowsapp.IRemoteDesktopService.ISession.IConnectionEventHandler handler) throws android.os.RemoteException {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          com.microsoft.windowsapp.IRemoteDesktopService.ISession.ConnectError _result;
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // The handler's binder is written so the session can send it events one way.
            _data.writeStrongInterface(handler);
            mRemote.transact(Stub.TRANSACTION_connect, _data, _reply, 0);
            _reply.readException();
            // A 0 presence flag gives null, and a 1 flag gives a rebuilt ConnectError.
            _result = _reply.readTypedObject(com.microsoft.windowsapp.IRemoteDesktopService.ISession.ConnectError.CREATOR);
          } finally {
            _reply.recycle();
            _data.recycle();
          }
          return _result;
        }

        @Override
        public void disconnect() throws android.os.RemoteException {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // Only the token goes out; the reply is checked for an exception.
            mRemote.transact(Stub.TRANSACTION_disconnect, _data, _reply, 0);
            _reply.readException();
          } finally {
            _reply.recycle();
            _data.recycle();
          }
        }

        @Override
        public void close() throws android.os.RemoteException {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // Only the token goes out; any exception from close is rethrown by readException.
            mRemote.transact(Stub.TRANSACTION_close, _data, _reply, 0);
            _reply.readException();
          } finally {
            _reply.recycle();
            _data.recycle();
          }
        }

        @Override
        public void disconnectAndClose(com.microsoft.windowsapp.IRemoteDesktopService.ISession.DisconnectAndCloseArgs args) throws android.os.RemoteException {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // args is written behind a presence flag, so null is allowed.
            _data.writeTypedObject(args, 0);
            mRemote.transact(Stub.TRANSACTION_disconnectAndClose, _data, _reply, 0);
            _reply.readException();
          } finally {
            _reply.recycle();
            _data.recycle();
          }
        }

        @Override
        public void applyMonitorLayoutAsync(java.util.List<com.microsoft.windowsapp.IRemoteDesktopService.ISession.MonitorConfig> monitors, java.util.List<android.view.Surface> surfaces, com.microsoft.windowsapp.IRemoteDesktopService.ISession.IApplyMonitorLayoutCallback callback) throws android.os.RemoteException {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // writeTypedList writes the monitor count and then each MonitorConfig; a null list
            // goes out as -1.
            _data.writeTypedList(monitors);
            // The surfaces follow as a second list with its own count; the parcel links no surface
            // to a monitor except by position.
            _data.writeTypedList(surfaces);
            // The callback goes last, as a binder.
            _data.writeStrongInterface(callback);
            mRemote.transact(Stub.TRANSACTION_applyMonitorLayoutAsync, _data, _reply, 0);
            // A normal return means only that the request was taken; the outcome comes through
            // callback.
            _reply.readException();
          } finally {
            _reply.recycle();
            _data.recycle();
          }
        }

        @Override
        public void sendInputEvent(com.microsoft.windowsapp.IRemoteDesktopService.ISession.SendInputEventArgs args) throws android.os.RemoteException {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // The input event is written behind a presence flag.
            _data.writeTypedObject(args, 0);
            // One synchronous transaction per event.
            mRemote.transact(Stub.TRANSACTION_sendInputEvent, _data, _reply, 0);
            _reply.readException();
          } finally {
            _reply.recycle();
            _data.recycle();
          }
        }

        @Override
        public void sendInputText(com.microsoft.windowsapp.IRemoteDesktopService.ISession.SendInputTextArgs args) throws android.os.RemoteException {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // The text arguments are written behind a presence flag.
            _data.writeTypedObject(args, 0);
            mRemote.transact(Stub.TRANSACTION_sendInputText, _data, _reply, 0);
            _reply.readException();
          } finally {
            _reply.recycle();
            _data.recycle();
          }
        }

        @Override
        public void setAudioMuted(boolean muted) throws android.os.RemoteException {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // The boolean goes out as 1 or 0.
            _data.writeInt(((muted) ? (1) : (0)));
            mRemote.transact(Stub.TRANSACTION_setAudioMuted, _data, _reply, 0);
            _reply.readException();
          } finally {
            _reply.recycle();
            _data.recycle();
          }
        }

        @Override
        public void setAudioVolume(float volume) throws android.os.RemoteException {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // The volume goes out as a raw float.
            _data.writeFloat(volume);
            mRemote.transact(Stub.TRANSACTION_setAudioVolume, _data, _reply, 0);
            _reply.readException();
          } finally {
            _reply.recycle();
            _data.recycle();
          }
        }

        @Override
        public void setUserActivityCallback(com.microsoft.windowsapp.IRemoteDesktopService.ISession.IUserActivityCallback callback) throws android.os.RemoteException {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // A null callback is written as a null binder.
            _data.writeStrongInterface(callback);
            mRemote.transact(Stub.TRANSACTION_setUserActivityCallback, _data, _reply, 0);
            _reply.readException();
          } finally {
            _reply.recycle();
            _data.recycle();
          }
        }

        @Override
        public boolean isAudioMuted() throws android.os.RemoteException {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          boolean _result;
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            mRemote.transact(Stub.TRANSACTION_isAudioMuted, _data, _reply, 0);
            _reply.readException();
            // Any nonzero int reads as true.
            _result = (0 != _reply.readInt());
          } finally {
            _reply.recycle();
            _data.recycle();
          }
          return _result;
        }

        @Override
        public float getAudioVolume() throws android.os.RemoteException {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          float _result;
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            mRemote.transact(Stub.TRANSACTION_getAudioVolume, _data, _reply, 0);
            _reply.readException();
            // Reads the float that the stub wrote after the no-error header.
            _result = _reply.readFloat();
          } finally {
            _reply.recycle();
            _data.recycle();
          }
          return _result;
        }

        @Override
        public long getLastUserInteractionUtcTimeMs() throws android.os.RemoteException {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          long _result;
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            mRemote.transact(Stub.TRANSACTION_getLastUserInteractionUtcTimeMs, _data, _reply, 0);
            _reply.readException();
            // Reads the 64-bit time in milliseconds; for example, 0 means no interaction has been
            // recorded.
            _result = _reply.readLong();
          } finally {
            _reply.recycle();
            _data.recycle();
          }
          return _result;
        }
      }

      /**
       * ISession codes run from connect at 1 to getLastUserInteractionUtcTimeMs at 13; as for the
       * service, both peers must share this numbering.
       */
      static final int TRANSACTION_connect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
      static final int TRANSACTION_disconnect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
      static final int TRANSACTION_close = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
      /**
       * disconnectAndClose has its own code, 4, separate from disconnect at 2 and close at 3.
       */
      static final int TRANSACTION_disconnectAndClose = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
      static final int TRANSACTION_applyMonitorLayoutAsync = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
      static final int TRANSACTION_sendInputEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
      static final int TRANSACTION_sendInputText = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
      static final int TRANSACTION_setAudioMuted = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
      static final int TRANSACTION_setAudioVolume = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
      static final int TRANSACTION_setUserActivityCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
      static final int TRANSACTION_isAudioMuted = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
      static final int TRANSACTION_getAudioVolume = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
      /**
       * The highest code, 13; a new method added at the end takes the next one.
       */
      static final int TRANSACTION_getLastUserInteractionUtcTimeMs = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    }

    /**
     * The token for every session call.
     */
    public static final java.lang.String DESCRIPTOR = "com.microsoft.windowsapp.IRemoteDesktopService.ISession";

    /** Connects the session; null on success, else why it failed. */
    public com.microsoft.windowsapp.IRemoteDesktopService.ISession.ConnectError connect(com.microsoft.windowsapp.IRemoteDesktopService.ISession.IConnectionEventHandler handler) throws android.os.RemoteException;

    /** Disconnects the session. */
    public void disconnect() throws android.os.RemoteException;

    /** Releases the session. */
    public void close() throws android.os.RemoteException;

    /** Disconnects with a reason, then releases the session. */
    public void disconnectAndClose(com.microsoft.windowsapp.IRemoteDesktopService.ISession.DisconnectAndCloseArgs args) throws android.os.RemoteException;

    /** Shows the monitors, each into the surface at its index. */
    public void applyMonitorLayoutAsync(java.util.List<com.microsoft.windowsapp.IRemoteDesktopService.ISession.MonitorConfig> monitors, java.util.List<android.view.Surface> surfaces, com.microsoft.windowsapp.IRemoteDesktopService.ISession.IApplyMonitorLayoutCallback callback) throws android.os.RemoteException;

    /** Sends a key or motion event. */
    public void sendInputEvent(com.microsoft.windowsapp.IRemoteDesktopService.ISession.SendInputEventArgs args) throws android.os.RemoteException;

    /** Sends text. */
    public void sendInputText(com.microsoft.windowsapp.IRemoteDesktopService.ISession.SendInputTextArgs args) throws android.os.RemoteException;

    /** Mutes or unmutes the session audio. */
    public void setAudioMuted(boolean muted) throws android.os.RemoteException;

    /** Sets the session audio volume, 0 to 1. */
    public void setAudioVolume(float volume) throws android.os.RemoteException;

    /** Sets the user activity callback; null clears it. */
    public void setUserActivityCallback(com.microsoft.windowsapp.IRemoteDesktopService.ISession.IUserActivityCallback callback) throws android.os.RemoteException;

    /** Whether the session's audio is muted. */
    public boolean isAudioMuted() throws android.os.RemoteException;

    /** The session's audio volume. */
    public float getAudioVolume() throws android.os.RemoteException;

    /** When the user last interacted with the session, in UTC milliseconds; 0 before any. */
    public long getLastUserInteractionUtcTimeMs() throws android.os.RemoteException;

    /** One monitor of the session layout: its id (null for a monitor not created yet), name, desktop bounds in pixels and refresh rate as a fraction. */
    public static class MonitorConfig implements android.os.Parcelable {
      /**
       * Null by default and written as a null string when unset, so a null id survives the round
       * trip as null.
       */
      public java.lang.String id = null;
      /**
       * Empty by default; it may come back as null after a parcel read.
       */
      public java.lang.String humanReadableName = "";
      /**
       * A new Rect with all four edges 0 until set; readFromParcel replaces it with null when a
       * null Rect was written.
       */
      public android.graphics.Rect bounds = new android.graphics.Rect();
      /**
       * Numerator of the refresh rate; for example, 60000 over a denominator of 1001 gives about
       * 59.94 Hz.
       */
      public int refreshRateNum = 0;
      /**
       * Defaults to 1, so the default rate 0/1 works out to 0 instead of a division by zero.
       */
      public int refreshRateDen = 1;

      public static final android.os.Parcelable.Creator<MonitorConfig> CREATOR = new android.os.Parcelable.Creator<MonitorConfig>() {
        @Override
        public MonitorConfig createFromParcel(android.os.Parcel _aidl_source) {
          MonitorConfig _aidl_out = new MonitorConfig();
          _aidl_out.readFromParcel(_aidl_source);
          return _aidl_out;
        }

        @Override
        public MonitorConfig[] newArray(int _aidl_size) {
          return new MonitorConfig[_aidl_size];
        }
      };

      @Override
      public final void writeToParcel(android.os.Parcel _aidl_parcel, int _aidl_flag) {
        // The order is id, name, bounds behind a presence flag, numerator, then denominator;
        // readFromParcel reads the same sequence.
        _aidl_parcel.writeString(id);
        _aidl_parcel.writeString(humanReadableName);
        _aidl_parcel.writeTypedObject(bounds, 0);
        _aidl_parcel.writeInt(refreshRateNum);
        _aidl_parcel.writeInt(refreshRateDen);
      }

      public final void readFromParcel(android.os.Parcel _aidl_parcel) {
        id = _aidl_parcel.readString();
        humanReadableName = _aidl_parcel.readString();
        // Rect.CREATOR rebuilds the four edges; a 0 flag gives null instead.
        bounds = _aidl_parcel.readTypedObject(android.graphics.Rect.CREATOR);
        refreshRateNum = _aidl_parcel.readInt();
        refreshRateDen = _aidl_parcel.readInt();
      }

      @Override
      public int describeContents() {
        return 0;
      }

      @Override
      public java.lang.String toString() {
        // Prints the rate as a fraction, for example refreshRate=60000/1001, without dividing.
        return "MonitorConfig(id=" + id + ", name=" + humanReadableName + ", bounds=" + bounds + ", refreshRate=" + refreshRateNum + "/" + refreshRateDen + ")";
      }
    }

    /** Why a monitor layout was refused. */
    public static class ApplyMonitorLayoutError implements android.os.Parcelable {
      /**
       * An int code with default 0; message may become null after a parcel read.
       */
      public int code = 0;
      public java.lang.String message = "";

      public static final android.os.Parcelable.Creator<ApplyMonitorLayoutError> CREATOR = new android.os.Parcelable.Creator<ApplyMonitorLayoutError>() {
        @Override
        public ApplyMonitorLayoutError createFromParcel(android.os.Parcel _aidl_source) {
          ApplyMonitorLayoutError _aidl_out = new ApplyMonitorLayoutError();
          _aidl_out.readFromParcel(_aidl_source);
          return _aidl_out;
        }

        @Override
        public ApplyMonitorLayoutError[] newArray(int _aidl_size) {
          return new ApplyMonitorLayoutError[_aidl_size];
        }
      };

      @Override
      public final void writeToParcel(android.os.Parcel _aidl_parcel, int _aidl_flag) {
        // The code goes before the message.
        _aidl_parcel.writeInt(code);
        _aidl_parcel.writeString(message);
      }

      public final void readFromParcel(android.os.Parcel _aidl_parcel) {
        code = _aidl_parcel.readInt();
        message = _aidl_parcel.readString();
      }

      @Override
      public int describeContents() {
        return 0;
      }

      @Override
      public java.lang.String toString() {
        // A null message prints as the text null.
        return "ApplyMonitorLayoutError(code=" + code + ", message=" + message + ")";
      }
    }

    /** Network figures the computer reports for the session. */
    public static class ComputerStatistics implements android.os.Parcelable {
      /**
       * Every figure starts at 0, the int round trip time included.
       */
      public float bandwidthUsageMbps = 0f;
      public float bandwidthLimitNetworkEstimateMbps = 0f;
      public float bandwidthLimitAppConfigMbps = 0f;
      /**
       * The only int among the figures; the write order puts it between floats, so the reads must
       * follow exactly the same order.
       */
      public int packetRoundTripTimeMs = 0;
      public float packetDropRate = 0f;

      public static final android.os.Parcelable.Creator<ComputerStatistics> CREATOR = new android.os.Parcelable.Creator<ComputerStatistics>() {
        @Override
        public ComputerStatistics createFromParcel(android.os.Parcel _aidl_source) {
          ComputerStatistics _aidl_out = new ComputerStatistics();
          _aidl_out.readFromParcel(_aidl_source);
          return _aidl_out;
        }

        @Override
        public ComputerStatistics[] newArray(int _aidl_size) {
          return new ComputerStatistics[_aidl_size];
        }
      };

      @Override
      public final void writeToParcel(android.os.Parcel _aidl_parcel, int _aidl_flag) {
        // The order is usage, network estimate, app limit, round trip time, then drop rate.
        _aidl_parcel.writeFloat(bandwidthUsageMbps);
        _aidl_parcel.writeFloat(bandwidthLimitNetworkEstimateMbps);
        _aidl_parcel.writeFloat(bandwidthLimitAppConfigMbps);
        _aidl_parcel.writeInt(packetRoundTripTimeMs);
        _aidl_parcel.writeFloat(packetDropRate);
      }

      public final void readFromParcel(android.os.Parcel _aidl_parcel) {
        bandwidthUsageMbps = _aidl_parcel.readFloat();
        bandwidthLimitNetworkEstimateMbps = _aidl_parcel.readFloat();
        bandwidthLimitAppConfigMbps = _aidl_parcel.readFloat();
        packetRoundTripTimeMs = _aidl_parcel.readInt();
        // The last read, matching the last write.
        packetDropRate = _aidl_parcel.readFloat();
      }

      @Override
      public int describeContents() {
        return 0;
      }
    }

    /** Session quality, each 0 unknown, 1 poor, 2 limited, 3 healthy, with the computer's figures. */
    public static class Statistics implements android.os.Parcelable {
      /**
       * Each quality value travels as a byte, in the order overall, bandwidth, latency, then drop
       * rate.
       */
      public byte qualityOverall = 0;
      public byte qualityBandwidth = 0;
      public byte qualityLatency = 0;
      public byte qualityDropRate = 0;
      /**
       * Non-null by default, but readFromParcel replaces it with null when the sender wrote a null
       * object.
       */
      public com.microsoft.windowsapp.IRemoteDesktopService.ISession.ComputerStatistics computer = new com.microsoft.windowsapp.IRemoteDesktopService.ISession.ComputerStatistics();

      public static final android.os.Parcelable.Creator<Statistics> CREATOR = new android.os.Parcelable.Creator<Statistics>() {
        @Override
        public Statistics createFromParcel(android.os.Parcel _aidl_source) {
          Statistics _aidl_out = new Statistics();
          _aidl_out.readFromParcel(_aidl_source);
          return _aidl_out;
        }

        @Override
        public Statistics[] newArray(int _aidl_size) {
          return new Statistics[_aidl_size];
        }
      };

      @Override
      public final void writeToParcel(android.os.Parcel _aidl_parcel, int _aidl_flag) {
        _aidl_parcel.writeByte(qualityOverall);
        _aidl_parcel.writeByte(qualityBandwidth);
        _aidl_parcel.writeByte(qualityLatency);
        _aidl_parcel.writeByte(qualityDropRate);
        // The nested figures are written behind a presence flag, after the four bytes.
        _aidl_parcel.writeTypedObject(computer, 0);
      }

      public final void readFromParcel(android.os.Parcel _aidl_parcel) {
        qualityOverall = _aidl_parcel.readByte();
        qualityBandwidth = _aidl_parcel.readByte();
        qualityLatency = _aidl_parcel.readByte();
        qualityDropRate = _aidl_parcel.readByte();
        // ComputerStatistics.CREATOR rebuilds the nested figures, or a 0 flag gives null.
        computer = _aidl_parcel.readTypedObject(com.microsoft.windowsapp.IRemoteDesktopService.ISession.ComputerStatistics.CREATOR);
      }

      @Override
      public int describeContents() {
        return 0;
      }
    }

    /** Why the session ended. */
    public static class DisconnectReason implements android.os.Parcelable {
      /**
       * A byte code, so values run from -128 to 127.
       */
      public byte code = 0;
      public java.lang.String message = "";

      public static final android.os.Parcelable.Creator<DisconnectReason> CREATOR = new android.os.Parcelable.Creator<DisconnectReason>() {
        @Override
        public DisconnectReason createFromParcel(android.os.Parcel _aidl_source) {
          DisconnectReason _aidl_out = new DisconnectReason();
          _aidl_out.readFromParcel(_aidl_source);
          return _aidl_out;
        }

        @Override
        public DisconnectReason[] newArray(int _aidl_size) {
          return new DisconnectReason[_aidl_size];
        }
      };

      @Override
      public final void writeToParcel(android.os.Parcel _aidl_parcel, int _aidl_flag) {
        // The byte code goes before the message.
        _aidl_parcel.writeByte(code);
        _aidl_parcel.writeString(message);
      }

      public final void readFromParcel(android.os.Parcel _aidl_parcel) {
        code = _aidl_parcel.readByte();
        message = _aidl_parcel.readString();
      }

      @Override
      public int describeContents() {
        return 0;
      }

      @Override
      public java.lang.String toString() {
        // The byte code prints as a signed number.
        return "DisconnectReason(code=" + code + ", message=" + message + ")";
      }
    }

    /** Why the client ends the session. */
    public static class DisconnectAndCloseArgs implements android.os.Parcelable {
      /**
       * An int reason, unlike the byte code of DisconnectReason; it defaults to 0.
       */
      public int reason = 0;
      public java.lang.String message = "";

      public static final android.os.Parcelable.Creator<DisconnectAndCloseArgs> CREATOR = new android.os.Parcelable.Creator<DisconnectAndCloseArgs>() {
        @Override
        public DisconnectAndCloseArgs createFromParcel(android.os.Parcel _aidl_source) {
          DisconnectAndCloseArgs _aidl_out = new DisconnectAndCloseArgs();
          _aidl_out.readFromParcel(_aidl_source);
          return _aidl_out;
        }

        @Override
        public DisconnectAndCloseArgs[] newArray(int _aidl_size) {
          return new DisconnectAndCloseArgs[_aidl_size];
        }
      };

      @Override
      public final void writeToParcel(android.os.Parcel _aidl_parcel, int _aidl_flag) {
        // The reason goes before the message.
        _aidl_parcel.writeInt(reason);
        _aidl_parcel.writeString(message);
      }

      public final void readFromParcel(android.os.Parcel _aidl_parcel) {
        reason = _aidl_parcel.readInt();
        message = _aidl_parcel.readString();
      }

      @Override
      public int describeContents() {
        return 0;
      }
    }

    /** Why ISession.connect failed. */
    public static class ConnectError implements android.os.Parcelable {
      /**
       * A byte code; when connect succeeds, no ConnectError is sent at all.
       */
      public byte code = 0;
      public java.lang.String message = "";

      public static final android.os.Parcelable.Creator<ConnectError> CREATOR = new android.os.Parcelable.Creator<ConnectError>() {
        @Override
        public ConnectError createFromParcel(android.os.Parcel _aidl_source) {
          ConnectError _aidl_out = new ConnectError();
          _aidl_out.readFromParcel(_aidl_source);
          return _aidl_out;
        }

        @Override
        public ConnectError[] newArray(int _aidl_size) {
          return new ConnectError[_aidl_size];
        }
      };

      @Override
      public final void writeToParcel(android.os.Parcel _aidl_parcel, int _aidl_flag) {
        // The byte code goes before the message.
        _aidl_parcel.writeByte(code);
        _aidl_parcel.writeString(message);
      }

      public final void readFromParcel(android.os.Parcel _aidl_parcel) {
        code = _aidl_parcel.readByte();
        message = _aidl_parcel.readString();
      }

      @Override
      public int describeContents() {
        return 0;
      }

      @Override
      public java.lang.String toString() {
        // A null message prints as the text null.
        return "ConnectError(code=" + code + ", message=" + message + ")";
      }
    }

    /** A key or motion event for the remote computer; isAbsolute for pointer coordinates in desktop space. */
    public static class SendInputEventArgs implements android.os.Parcelable {
      /**
       * Null by default; it is written behind a presence flag, so a null event reaches the session
       * as null.
       */
      public android.view.InputEvent event = null;
      /**
       * Sent as 1 or 0, after the event.
       */
      public boolean isAbsolute = false;

      public static final android.os.Parcelable.Creator<SendInputEventArgs> CREATOR = new android.os.Parcelable.Creator<SendInputEventArgs>() {
        @Override
        public SendInputEventArgs createFromParcel(android.os.Parcel _aidl_source) {
          SendInputEventArgs _aidl_out = new SendInputEventArgs();
          _aidl_out.readFromParcel(_aidl_source);
          return _aidl_out;
        }

        @Override
        public SendInputEventArgs[] newArray(int _aidl_size) {
          return new SendInputEventArgs[_aidl_size];
        }
      };

      @Override
      public final void writeToParcel(android.os.Parcel _aidl_parcel, int _aidl_flag) {
        // The event goes first, in its own parceled form, and the flag after it.
        _aidl_parcel.writeTypedObject(event, 0);
        _aidl_parcel.writeInt(((isAbsolute) ? (1) : (0)));
      }

      public final void readFromParcel(android.os.Parcel _aidl_parcel) {
        // InputEvent.CREATOR builds a KeyEvent or a MotionEvent according to what was written.
        event = _aidl_parcel.readTypedObject(android.view.InputEvent.CREATOR);
        isAbsolute = (0 != _aidl_parcel.readInt());
      }

      @Override
      public int describeContents() {
        return 0;
      }
    }

    /** Text for the remote computer, UTF-8 encoded. */
    public static class SendInputTextArgs implements android.os.Parcelable {
      /**
       * An empty array by default; it is written as length 0 and read back as an empty array, not
       * as null. For example, the text Aé takes three bytes: 0x41, then 0xC3 0xA9.
       */
      public byte[] utf8Bytes = new byte[0];

      public static final android.os.Parcelable.Creator<SendInputTextArgs> CREATOR = new android.os.Parcelable.Creator<SendInputTextArgs>() {
        @Override
        public SendInputTextArgs createFromParcel(android.os.Parcel _aidl_source) {
          SendInputTextArgs _aidl_out = new SendInputTextArgs();
          _aidl_out.readFromParcel(_aidl_source);
          return _aidl_out;
        }

        @Override
        public SendInputTextArgs[] newArray(int _aidl_size) {
          return new SendInputTextArgs[_aidl_size];
        }
      };

      @Override
      public final void writeToParcel(android.os.Parcel _aidl_parcel, int _aidl_flag) {
        // writeByteArray writes the length, then the bytes; a null array is written as -1 and read
        // back as null.
        _aidl_parcel.writeByteArray(utf8Bytes);
      }

      public final void readFromParcel(android.os.Parcel _aidl_parcel) {
        // createByteArray returns a new array of the written length.
        utf8Bytes = _aidl_parcel.createByteArray();
      }

      @Override
      public int describeContents() {
        return 0;
      }
    }

    /** Receives the events of a connected session. */
    public interface IConnectionEventHandler extends android.os.IInterface {
      /** Default implementation for IConnectionEventHandler: every call does nothing and returns the type's zero. */
      public static class Default implements com.microsoft.windowsapp.IRemoteDesktopService.ISession.IConnectionEventHandler {
        /**
         * A Default handler ignores every event, the disconnect included.
         */
        @Override
        public void onConnected(java.util.List<com.microsoft.windowsapp.IRemoteDesktopService.ISession.MonitorConfig> layout) throws android.os.RemoteException {
        }
        @Override
        public void onDisconnected(com.microsoft.windowsapp.IRemoteDesktopService.ISession.DisconnectReason reason) throws android.os.RemoteException {
        }
        @Override
        public void onStatisticsChanged(com.microsoft.windowsapp.IRemoteDesktopService.ISession.Statistics statistics) throws android.os.RemoteException {
        }
        @Override
        public void onRequestNewCursorCoordinateReference(com.microsoft.windowsapp.IRemoteDesktopService.ISession.IConnectionEventHandler.RequestNewCursorCoordinateReferenceEventArgs eventArgs) throws android.os.RemoteException {
        }
        @Override
        public android.os.IBinder asBinder() {
          // No binder, so this handler reaches the session as null.
          return null;
        }
      }

      /** Local-side IPC implementation stub class. */
      public static abstract class Stub extends android.os.Binder implements com.microsoft.windowsapp.IRemoteDesktopService.ISession.IConnectionEventHandler {
        /** Construct the stub and attach it to the interface. */
        public Stub() {
          // Attaching lets asInterface return this object to same-process callers.
          this.attachInterface(this, DESCRIPTOR);
        }

        /** Casts an IBinder object into a IConnectionEventHandler, generating a proxy if needed. */
        public static com.microsoft.windowsapp.IRemoteDesktopService.ISession.IConnectionEventHandler asInterface(android.os.IBinder obj) {
          // A null binder maps to a null handler.
          if ((obj == null)) {
            return null;
          }
          android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
          if (((iin != null) && (iin instanceof com.microsoft.windowsapp.IRemoteDesktopService.ISession.IConnectionEventHandler))) {
            // Returned directly only when the local object implements this interface.
            return ((com.microsoft.windowsapp.IRemoteDesktopService.ISession.IConnectionEventHandler) iin);
          }
          // Binders from another process get a one way Proxy.
          return new com.microsoft.windowsapp.IRemoteDesktopService.ISession.IConnectionEventHandler.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
          // The stub is its own binder, the one that connect writes.
          return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
          // Handles the four session events, one way; nothing is written to reply.
          java.lang.String descriptor = DESCRIPTOR;
          if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
            // Rejects a parcel whose token names another interface.
            data.enforceInterface(descriptor);
          }
          if (code == INTERFACE_TRANSACTION) {
            reply.writeString(descriptor);
            return true;
          }
          switch (code) {
            case TRANSACTION_onConnected: {
              // The layout list may be null, and so may any of its entries, when the sender wrote
              // them that way.
              java.util.List<com.microsoft.windowsapp.IRemoteDesktopService.ISession.MonitorConfig> _arg0 = data.createTypedArrayList(com.microsoft.windowsapp.IRemoteDesktopService.ISession.MonitorConfig.CREATOR);
              this.onConnected(_arg0);
              break;
            }
            case TRANSACTION_onDisconnected: {
              // The reason, or null when none was written.
              com.microsoft.windowsapp.IRemoteDesktopService.ISession.DisconnectReason _arg0 = data.readTypedObject(com.microsoft.windowsapp.IRemoteDesktopService.ISession.DisconnectReason.CREATOR);
              this.onDisconnected(_arg0);
              break;
            }
            case TRANSACTION_onStatisticsChanged: {
              // Statistics, possibly with a null nested computer object.
              com.microsoft.windowsapp.IRemoteDesktopService.ISession.Statistics _arg0 = data.readTypedObject(com.microsoft.windowsapp.IRemoteDesktopService.ISession.Statistics.CREATOR);
              this.onStatisticsChanged(_arg0);
              break;
            }
            case TRANSACTION_onRequestNewCursorCoordinateReference: {
              // The coordinate request, or null when none was written.
              com.microsoft.windowsapp.IRemoteDesktopService.ISession.IConnectionEventHandler.RequestNewCursorCoordinateReferenceEventArgs _arg0 = data.readTypedObject(com.microsoft.windowsapp.IRemoteDesktopService.ISession.IConnectionEventHandler.RequestNewCursorCoordinateReferenceEventArgs.CREATOR);
              this.onRequestNewCursorCoordinateReference(_arg0);
              break;
            }
            default:
              // Unknown codes go to Binder.onTransact.
              return super.onTransact(code, data, reply, flags);
          }
          return true;
        }

        /**
         * Proxy through which the session sends all four events one way.
         */
        private static class Proxy implements com.microsoft.windowsapp.IRemoteDesktopService.ISession.IConnectionEventHandler {
          private android.os.IBinder mRemote;

          Proxy(android.os.IBinder remote) {
            mRemote = remote;
          }

          @Override
          public android.os.IBinder asBinder() {
            // Returns the handler's binder unchanged.
            return mRemote;
          }

          public java.lang.String getInterfaceDescriptor() {
            return DESCRIPTOR;
          }

          @Override
          public void onConnected(java.util.List<com.microsoft.windowsapp.IRemoteDesktopService.ISession.MonitorConfig> layout) throws android.os.RemoteException {
            android.os.Parcel _data = android.os.Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              // The layout is written with its count; a null list goes out as -1.
              _data.writeTypedList(layout);
              // One way calls to the same handler binder arrive in the order they were sent, so an
              // onConnected sent before an onStatisticsChanged is handled first.
              mRemote.transact(Stub.TRANSACTION_onConnected, _data, null, android.os.IBinder.FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          @Override
          public void onDisconnected(com.microsoft.windowsapp.IRemoteDesktopService.ISession.DisconnectReason reason) throws android.os.RemoteException {
            android.os.Parcel _data = android.os.Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              // The reason is written behind a presence flag.
              _data.writeTypedObject(reason, 0);
              mRemote.transact(Stub.TRANSACTION_onDisconnected, _data, null, android.os.IBinder.FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          @Override
          public void onStatisticsChanged(com.microsoft.windowsapp.IRemoteDesktopService.ISession.Statistics statistics) throws android.os.RemoteException {
            android.os.Parcel _data = android.os.Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              // Statistics are written behind a presence flag, along with their nested figures.
              _data.writeTypedObject(statistics, 0);
              mRemote.transact(Stub.TRANSACTION_onStatisticsChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          @Override
          public void onRequestNewCursorCoordinateReference(com.microsoft.windowsapp.IRemoteDesktopService.ISession.IConnectionEventHandler.RequestNewCursorCoordinateReferenceEventArgs eventArgs) throws android.os.RemoteException {
            android.os.Parcel _data = android.os.Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              // The single flag is wrapped in a parcelable, written behind a presence flag.
              _data.writeTypedObject(eventArgs, 0);
              mRemote.transact(Stub.TRANSACTION_onRequestNewCursorCoordinateReference, _data, null, android.os.IBinder.FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }
        }

        /**
         * The codes run from 1 for onConnected to 4 for onRequestNewCursorCoordinateReference.
         */
        static final int TRANSACTION_onConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onDisconnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onStatisticsChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onRequestNewCursorCoordinateReference = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
      }

      /**
       * The token for every handler call.
       */
      public static final java.lang.String DESCRIPTOR = "com.microsoft.windowsapp.IRemoteDesktopService.ISession.IConnectionEventHandler";

      /** The session is up, showing layout. */
      public void onConnected(java.util.List<com.microsoft.windowsapp.IRemoteDesktopService.ISession.MonitorConfig> layout) throws android.os.RemoteException;

      /** The session ended. */
      public void onDisconnected(com.microsoft.windowsapp.IRemoteDesktopService.ISession.DisconnectReason reason) throws android.os.RemoteException;

      /** New session statistics. */
      public void onStatisticsChanged(com.microsoft.windowsapp.IRemoteDesktopService.ISession.Statistics statistics) throws android.os.RemoteException;

      /** The computer asks for another cursor coordinate reference. */
      public void onRequestNewCursorCoordinateReference(com.microsoft.windowsapp.IRemoteDesktopService.ISession.IConnectionEventHandler.RequestNewCursorCoordinateReferenceEventArgs eventArgs) throws android.os.RemoteException;

      /** The computer asks for absolute or relative cursor coordinates. */
      public static class RequestNewCursorCoordinateReferenceEventArgs implements android.os.Parcelable {
        /**
         * Written as 1 or 0; false by default.
         */
        public boolean isAbsolute = false;

        public static final android.os.Parcelable.Creator<RequestNewCursorCoordinateReferenceEventArgs> CREATOR = new android.os.Parcelable.Creator<RequestNewCursorCoordinateReferenceEventArgs>() {
          @Override
          public RequestNewCursorCoordinateReferenceEventArgs createFromParcel(android.os.Parcel _aidl_source) {
            RequestNewCursorCoordinateReferenceEventArgs _aidl_out = new RequestNewCursorCoordinateReferenceEventArgs();
            _aidl_out.readFromParcel(_aidl_source);
            return _aidl_out;
          }

          @Override
          public RequestNewCursorCoordinateReferenceEventArgs[] newArray(int _aidl_size) {
            return new RequestNewCursorCoordinateReferenceEventArgs[_aidl_size];
          }
        };

        @Override
        public final void writeToParcel(android.os.Parcel _aidl_parcel, int _aidl_flag) {
          // The only field, so the class takes one int on the wire.
          _aidl_parcel.writeInt(((isAbsolute) ? (1) : (0)));
        }

        public final void readFromParcel(android.os.Parcel _aidl_parcel) {
          // Any nonzero int reads as true.
          isAbsolute = (0 != _aidl_parcel.readInt());
        }

        @Override
        public int describeContents() {
          return 0;
        }
      }
    }

    /** Result of ISession.applyMonitorLayoutAsync. */
    public interface IApplyMonitorLayoutCallback extends android.os.IInterface {
      /** Default implementation for IApplyMonitorLayoutCallback: every call does nothing and returns the type's zero. */
      public static class Default implements com.microsoft.windowsapp.IRemoteDesktopService.ISession.IApplyMonitorLayoutCallback {
        /**
         * A Default callback drops the applied layout and its ids.
         */
        @Override
        public void onSuccess(java.util.List<com.microsoft.windowsapp.IRemoteDesktopService.ISession.MonitorConfig> layout) throws android.os.RemoteException {
        }
        @Override
        public void onFailure(com.microsoft.windowsapp.IRemoteDesktopService.ISession.ApplyMonitorLayoutError error) throws android.os.RemoteException {
        }
        @Override
        public android.os.IBinder asBinder() {
          // No binder, so this callback reaches the session as null.
          return null;
        }
      }

      /** Local-side IPC implementation stub class. */
      public static abstract class Stub extends android.os.Binder implements com.microsoft.windowsapp.IRemoteDesktopService.ISession.IApplyMonitorLayoutCallback {
        /** Construct the stub and attach it to the interface. */
        public Stub() {
          // Attaching lets asInterface return this object to same-process callers.
          this.attachInterface(this, DESCRIPTOR);
        }

        /** Casts an IBinder object into a IApplyMonitorLayoutCallback, generating a proxy if needed. */
        public static com.microsoft.windowsapp.IRemoteDesktopService.ISession.IApplyMonitorLayoutCallback asInterface(android.os.IBinder obj) {
          // A null binder maps to a null callback.
          if ((obj == null)) {
            return null;
          }
          android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
          if (((iin != null) && (iin instanceof com.microsoft.windowsapp.IRemoteDesktopService.ISession.IApplyMonitorLayoutCallback))) {
            // Returned directly only when the local object implements this interface.
            return ((com.microsoft.windowsapp.IRemoteDesktopService.ISession.IApplyMonitorLayoutCallback) iin);
          }
          // Binders from another process get a one way Proxy.
          return new com.microsoft.windowsapp.IRemoteDesktopService.ISession.IApplyMonitorLayoutCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
          // The stub is its own binder, the one that applyMonitorLayoutAsync writes.
          return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
          // Handles the two layout results, one way.
          java.lang.String descriptor = DESCRIPTOR;
          if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
            // Rejects a parcel whose token names another interface.
            data.enforceInterface(descriptor);
          }
          if (code == INTERFACE_TRANSACTION) {
            reply.writeString(descriptor);
            return true;
          }
          switch (code) {
            case TRANSACTION_onSuccess: {
              // The applied layout arrives as a new list of MonitorConfig read with its count, or
              // as null when null was written.
              java.util.List<com.microsoft.windowsapp.IRemoteDesktopService.ISession.MonitorConfig> _arg0 = data.createTypedArrayList(com.microsoft.windowsapp.IRemoteDesktopService.ISession.MonitorConfig.CREATOR);
              this.onSuccess(_arg0);
              break;
            }
            case TRANSACTION_onFailure: {
              // The error, or null when none was written.
              com.microsoft.windowsapp.IRemoteDesktopService.ISession.ApplyMonitorLayoutError _arg0 = data.readTypedObject(com.microsoft.windowsapp.IRemoteDesktopService.ISession.ApplyMonitorLayoutError.CREATOR);
              this.onFailure(_arg0);
              break;
            }
            default:
              // Unknown codes go to Binder.onTransact.
              return super.onTransact(code, data, reply, flags);
          }
          return true;
        }

        /**
         * Proxy that delivers the layout result one way.
         */
        private static class Proxy implements com.microsoft.windowsapp.IRemoteDesktopService.ISession.IApplyMonitorLayoutCallback {
          private android.os.IBinder mRemote;

          Proxy(android.os.IBinder remote) {
            mRemote = remote;
          }

          @Override
          public android.os.IBinder asBinder() {
            // Returns the caller's binder unchanged.
            return mRemote;
          }

          public java.lang.String getInterfaceDescriptor() {
            return DESCRIPTOR;
          }

          @Override
          public void onSuccess(java.util.List<com.microsoft.windowsapp.IRemoteDesktopService.ISession.MonitorConfig> layout) throws android.os.RemoteException {
            android.os.Parcel _data = android.os.Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              // The layout is written with its count, and each monitor behind a presence flag.
              _data.writeTypedList(layout);
              mRemote.transact(Stub.TRANSACTION_onSuccess, _data, null, android.os.IBinder.FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          @Override
          public void onFailure(com.microsoft.windowsapp.IRemoteDesktopService.ISession.ApplyMonitorLayoutError error) throws android.os.RemoteException {
            android.os.Parcel _data = android.os.Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              // The error is written behind a presence flag.
              _data.writeTypedObject(error, 0);
              mRemote.transact(Stub.TRANSACTION_onFailure, _data, null, android.os.IBinder.FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }
        }

        /**
         * onSuccess is 1 and onFailure is 2 on this binder.
         */
        static final int TRANSACTION_onSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onFailure = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
      }

      /**
       * The token for calls to this callback.
       */
      public static final java.lang.String DESCRIPTOR = "com.microsoft.windowsapp.IRemoteDesktopService.ISession.IApplyMonitorLayoutCallback";

      /** The layout applied, with ids given to new monitors. */
      public void onSuccess(java.util.List<com.microsoft.windowsapp.IRemoteDesktopService.ISession.MonitorConfig> layout) throws android.os.RemoteException;

      /** The layout could not be applied. */
      public void onFailure(com.microsoft.windowsapp.IRemoteDesktopService.ISession.ApplyMonitorLayoutError error) throws android.os.RemoteException;
    }

    /** Told of user activity in the session. */
    public interface IUserActivityCallback extends android.os.IInterface {
      /** Default implementation for IUserActivityCallback: every call does nothing and returns the type's zero. */
      public static class Default implements com.microsoft.windowsapp.IRemoteDesktopService.ISession.IUserActivityCallback {
        /**
         * A Default callback ignores every activity report.
         */
        @Override
        public void onUserActivity() throws android.os.RemoteException {
        }
        @Override
        public android.os.IBinder asBinder() {
          // No binder, so this callback reaches the session as null.
          return null;
        }
      }

      /** Local-side IPC implementation stub class. */
      public static abstract class Stub extends android.os.Binder implements com.microsoft.windowsapp.IRemoteDesktopService.ISession.IUserActivityCallback {
        /** Construct the stub and attach it to the interface. */
        public Stub() {
          // Attaching lets asInterface return this object to same-process callers.
          this.attachInterface(this, DESCRIPTOR);
        }

        /** Casts an IBinder object into a IUserActivityCallback, generating a proxy if needed. */
        public static com.microsoft.windowsapp.IRemoteDesktopService.ISession.IUserActivityCallback asInterface(android.os.IBinder obj) {
          // A null binder maps to a null callback, which is also what setUserActivityCallback
          // receives for null.
          if ((obj == null)) {
            return null;
          }
          android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
          if (((iin != null) && (iin instanceof com.microsoft.windowsapp.IRemoteDesktopService.ISession.IUserActivityCallback))) {
            // Returned directly only when the local object implements this interface.
            return ((com.microsoft.windowsapp.IRemoteDesktopService.ISession.IUserActivityCallback) iin);
          }
          // Binders from another process get a one way Proxy.
          return new com.microsoft.windowsapp.IRemoteDesktopService.ISession.IUserActivityCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
          // The stub is its own binder.
          return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
          // Handles the single activity report; nothing is written to reply.
          java.lang.String descriptor = DESCRIPTOR;
          if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
            // Rejects a parcel whose token names another interface.
            data.enforceInterface(descriptor);
          }
          if (code == INTERFACE_TRANSACTION) {
            reply.writeString(descriptor);
            return true;
          }
          switch (code) {
            case TRANSACTION_onUserActivity: {
              // Carries no arguments, so no time and no detail of the activity travel with it;
              // getLastUserInteractionUtcTimeMs on the session returns a time.
              this.onUserActivity();
              break;
            }
            default:
              // Unknown codes go to Binder.onTransact.
              return super.onTransact(code, data, reply, flags);
          }
          return true;
        }

        /**
         * Proxy through which the session reports activity one way.
         */
        private static class Proxy implements com.microsoft.windowsapp.IRemoteDesktopService.ISession.IUserActivityCallback {
          private android.os.IBinder mRemote;

          Proxy(android.os.IBinder remote) {
            mRemote = remote;
          }

          @Override
          public android.os.IBinder asBinder() {
            // Returns the callback's binder unchanged.
            return mRemote;
          }

          public java.lang.String getInterfaceDescriptor() {
            return DESCRIPTOR;
          }

          @Override
          public void onUserActivity() throws android.os.RemoteException {
            android.os.Parcel _data = android.os.Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              // One way, with only the token as payload, so each report costs the sender no wait.
              mRemote.transact(Stub.TRANSACTION_onUserActivity, _data, null, android.os.IBinder.FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }
        }

        /**
         * The only code, 1.
         */
        static final int TRANSACTION_onUserActivity = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
      }

      /**
       * The token for calls to this callback.
       */
      public static final java.lang.String DESCRIPTOR = "com.microsoft.windowsapp.IRemoteDesktopService.ISession.IUserActivityCallback";

      /** The user acted on the remote computer. */
      public void onUserActivity() throws android.os.RemoteException;
    }
  }
}

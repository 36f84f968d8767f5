/*
 * Carries app manager events from the service to a client as one-way binder calls, alongside one
 * synchronous version query. Proxy is the sender: each event method writes the interface token and
 * its arguments, then sends them under its own transaction code without waiting. Stub is the
 * receiver: onTransact checks the token, reads the arguments in the same order and calls the
 * matching abstract method on the implementer. Single Parcelable arguments travel behind a null
 * marker written by _Parcel, lists as typed lists, and strings directly, so both sides must keep
 * the same order of writes and reads for every code. Default ignores every event and reports
 * version 0.
 */
package com.meta.libraries.appmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import java.util.List;

/**
 * One-way listener through which the app manager reports package, install job, library and
 * cloud backup events to a client, with a version query.
 */
public interface IAppManagerListenerOneway extends IInterface {
   String DESCRIPTOR = "com.meta.libraries.appmanager.aidl.IAppManagerListenerOneway";
   int VERSION = 5;

   void onPackageStatusChanged(String packageName, PackageInfoLite packageInfoLite) throws RemoteException;

   void onDownloadProgressChanged(String packageName, PackageInfoLite packageInfoLite) throws RemoteException;

   void onInstallerInfoChanged(InstallerInfo installerInfo) throws RemoteException;

   void onAllInstallJobsCompleted() throws RemoteException;

   void onCurrentDeviceCloudBackupDataChanged(String packageName, List<CloudBackupInfo> cloudBackupInfos) throws RemoteException;

   void onInstallJobCompleted(InstallJobResult installJobResult) throws RemoteException;

   void onInstallJobSuspended(InstallJobSuspendedEvent installJobSuspendedEvent) throws RemoteException;

   void onUpdateAvailabilityChanged(PackageInfoLite packageInfoLite) throws RemoteException;

   void onLibraryContentFetched(EntitlementFetchResult result) throws RemoteException;

   void onPackageInstallStatusChanged(PackageInstallSession installSession) throws RemoteException;

   void onPackageDownloadProgressChanged(PackageInstallSession installSession) throws RemoteException;

   void onPackageUpdateAvailabilityChanged(PackageInfo packageInfo) throws RemoteException;

   void onAllCloudBackupsDeleted() throws RemoteException;

   void onShortcutsChanged(String packageName, List<Shortcut> shortcuts) throws RemoteException;

   void onImageChanged(String packageName, ImageChangedResult imageChangedResult) throws RemoteException;

   void onWorldContentChanged(WorldContentChangedResult worldChangedResult) throws RemoteException;

   void onUserGeneratedLinkContentChanged(List<UserGeneratedLinkInfo> userGeneratedLinks) throws RemoteException;

   void onPagesUpdated(List<Page> pages) throws RemoteException;

   void onGroupsUpdated(List<Group> groups) throws RemoteException;

   int getInterfaceVersion() throws RemoteException;

   public abstract static class Stub extends Binder implements IAppManagerListenerOneway {
      /**
       * Codes 1 to 19 follow the order in which the event methods are declared. A peer built with
       * a different numbering would deliver an event to the wrong method, so existing values must
       * not be shifted or reused.
       */
      static final int TRANSACTION_onPackageStatusChanged = 1;
      static final int TRANSACTION_onDownloadProgressChanged = 2;
      static final int TRANSACTION_onInstallerInfoChanged = 3;
      static final int TRANSACTION_onAllInstallJobsCompleted = 4;
      static final int TRANSACTION_onCurrentDeviceCloudBackupDataChanged = 5;
      static final int TRANSACTION_onInstallJobCompleted = 6;
      static final int TRANSACTION_onInstallJobSuspended = 7;
      static final int TRANSACTION_onUpdateAvailabilityChanged = 8;
      static final int TRANSACTION_onLibraryContentFetched = 9;
      static final int TRANSACTION_onPackageInstallStatusChanged = 10;
      static final int TRANSACTION_onPackageDownloadProgressChanged = 11;
      static final int TRANSACTION_onPackageUpdateAvailabilityChanged = 12;
      static final int TRANSACTION_onAllCloudBackupsDeleted = 13;
      static final int TRANSACTION_onShortcutsChanged = 14;
      static final int TRANSACTION_onImageChanged = 15;
      static final int TRANSACTION_onWorldContentChanged = 16;
      static final int TRANSACTION_onUserGeneratedLinkContentChanged = 17;
      static final int TRANSACTION_onPagesUpdated = 18;
      static final int TRANSACTION_onGroupsUpdated = 19;
      /**
       * 16777215 is IBinder.LAST_CALL_TRANSACTION, which keeps the version query well clear of the
       * event codes while still inside the range that onTransact checks.
       */
      static final int TRANSACTION_getInterfaceVersion = 16777215;

      public Stub() {
         // Attaching the descriptor lets queryLocalInterface hand this object back to callers in
         // the same process.
         this.attachInterface(this, DESCRIPTOR);
      }

      public static IAppManagerListenerOneway asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         }
         // A same-process listener is called directly, so its methods run on the caller's thread
         // with no parceling. Any other binder is wrapped in a new Proxy, and a null binder gives
         // null.
         IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
         return iin != null && iin instanceof IAppManagerListenerOneway ? (IAppManagerListenerOneway) iin : new IAppManagerListenerOneway.Stub.Proxy(obj);
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            // Every event and the version query fall in this range, so a parcel whose token names
            // another interface is refused before any argument is read.
            data.enforceInterface(DESCRIPTOR);
         }

         switch (code) {
            case INTERFACE_TRANSACTION:
               reply.writeString(DESCRIPTOR);
               return true;
            case TRANSACTION_getInterfaceVersion:
               // The version query is the only code that writes a reply: an empty exception
               // header, then the int, which Proxy.getInterfaceVersion reads back in that order.
               reply.writeNoException();
               reply.writeInt(this.getInterfaceVersion());
               return true;
            case TRANSACTION_onPackageStatusChanged: {
               String _arg0 = data.readString();
               // The package name comes first, then a PackageInfoLite behind a null marker; a
               // marker of 0 passes null to the implementer.
               PackageInfoLite _arg1 = _Parcel.readTypedObject(data, PackageInfoLite.CREATOR);
               this.onPackageStatusChanged(_arg0, _arg1);
               return true;
            }
            case TRANSACTION_onDownloadProgressChanged: {
               String _arg0 = data.readString();
               // The layout matches code 1, a string followed by a marked PackageInfoLite, so only
               // the code decides which method receives it.
               PackageInfoLite _arg1 = _Parcel.readTypedObject(data, PackageInfoLite.CREATOR);
               this.onDownloadProgressChanged(_arg0, _arg1);
               return true;
            }
            case TRANSACTION_onInstallerInfoChanged: {
               // The InstallerInfo is the sole argument, and it is null when the sender wrote
               // marker 0.
               InstallerInfo _arg0 = _Parcel.readTypedObject(data, InstallerInfo.CREATOR);
               this.onInstallerInfoChanged(_arg0);
               return true;
            }
            case TRANSACTION_onAllInstallJobsCompleted: {
               // The parcel holds only the checked token, so there is nothing to read before
               // dispatch.
               this.onAllInstallJobsCompleted();
               return true;
            }
            case TRANSACTION_onCurrentDeviceCloudBackupDataChanged: {
               String _arg0 = data.readString();
               // createTypedArrayList reads a count and then each entry. A count of -1, which is
               // what a null list is written as, yields null rather than an empty list.
               List<CloudBackupInfo> _arg1 = data.createTypedArrayList(CloudBackupInfo.CREATOR);
               this.onCurrentDeviceCloudBackupDataChanged(_arg0, _arg1);
               return true;
            }
            case TRANSACTION_onInstallJobCompleted: {
               // The InstallJobResult is read behind its marker; no reply goes back, so the sender
               // never learns whether handling succeeded.
               InstallJobResult _arg0 = _Parcel.readTypedObject(data, InstallJobResult.CREATOR);
               this.onInstallJobCompleted(_arg0);
               return true;
            }
            case TRANSACTION_onInstallJobSuspended: {
               // The InstallJobSuspendedEvent arrives as a single marked object, with no package
               // name before it.
               InstallJobSuspendedEvent _arg0 = _Parcel.readTypedObject(data, InstallJobSuspendedEvent.CREATOR);
               this.onInstallJobSuspended(_arg0);
               return true;
            }
            case TRANSACTION_onUpdateAvailabilityChanged: {
               // This code carries only the marked PackageInfoLite, unlike codes 1 and 2, which
               // put a package name ahead of it.
               PackageInfoLite _arg0 = _Parcel.readTypedObject(data, PackageInfoLite.CREATOR);
               this.onUpdateAvailabilityChanged(_arg0);
               return true;
            }
            case TRANSACTION_onLibraryContentFetched: {
               // The EntitlementFetchResult arrives behind a null marker and is passed on
               // unchanged to onLibraryContentFetched.
               EntitlementFetchResult _arg0 = _Parcel.readTypedObject(data, EntitlementFetchResult.CREATOR);
               this.onLibraryContentFetched(_arg0);
               return true;
            }
            case TRANSACTION_onPackageInstallStatusChanged: {
               // Codes 10 and 11 share the same single PackageInstallSession layout, so a mix-up
               // in their numbering would not show up as a parsing error.
               PackageInstallSession _arg0 = _Parcel.readTypedObject(data, PackageInstallSession.CREATOR);
               this.onPackageInstallStatusChanged(_arg0);
               return true;
            }
            case TRANSACTION_onPackageDownloadProgressChanged: {
               // The PackageInstallSession is read exactly as for code 10; only the method called
               // differs.
               PackageInstallSession _arg0 = _Parcel.readTypedObject(data, PackageInstallSession.CREATOR);
               this.onPackageDownloadProgressChanged(_arg0);
               return true;
            }
            case TRANSACTION_onPackageUpdateAvailabilityChanged: {
               // The argument is a PackageInfo, not the PackageInfoLite that code 8 carries, so
               // the two codes read different creators.
               PackageInfo _arg0 = _Parcel.readTypedObject(data, PackageInfo.CREATOR);
               this.onPackageUpdateAvailabilityChanged(_arg0);
               return true;
            }
            case TRANSACTION_onAllCloudBackupsDeleted: {
               // Like code 4, this code carries no arguments beyond the token.
               this.onAllCloudBackupsDeleted();
               return true;
            }
            case TRANSACTION_onShortcutsChanged: {
               String _arg0 = data.readString();
               // The package name is read first, then a typed Shortcut list, which may come
               // through as null.
               List<Shortcut> _arg1 = data.createTypedArrayList(Shortcut.CREATOR);
               this.onShortcutsChanged(_arg0, _arg1);
               return true;
            }
            case TRANSACTION_onImageChanged: {
               String _arg0 = data.readString();
               // A string followed by a marked ImageChangedResult, in the order
               // Proxy.onImageChanged writes them.
               ImageChangedResult _arg1 = _Parcel.readTypedObject(data, ImageChangedResult.CREATOR);
               this.onImageChanged(_arg0, _arg1);
               return true;
            }
            case TRANSACTION_onWorldContentChanged: {
               // The WorldContentChangedResult is the only argument, and it is null when marker 0
               // was sent.
               WorldContentChangedResult _arg0 = _Parcel.readTypedObject(data, WorldContentChangedResult.CREATOR);
               this.onWorldContentChanged(_arg0);
               return true;
            }
            case TRANSACTION_onUserGeneratedLinkContentChanged: {
               // A typed list with no preceding string; an empty list arrives with count 0 and
               // stays empty.
               List<UserGeneratedLinkInfo> _arg0 = data.createTypedArrayList(UserGeneratedLinkInfo.CREATOR);
               this.onUserGeneratedLinkContentChanged(_arg0);
               return true;
            }
            case TRANSACTION_onPagesUpdated: {
               // The Page list is rebuilt entry by entry from the count written by writeTypedList.
               List<Page> _arg0 = data.createTypedArrayList(Page.CREATOR);
               this.onPagesUpdated(_arg0);
               return true;
            }
            case TRANSACTION_onGroupsUpdated: {
               // The Group list is read in the same way as the Page list of code 18.
               List<Group> _arg0 = data.createTypedArrayList(Group.CREATOR);
               this.onGroupsUpdated(_arg0);
               return true;
            }
            default:
               // Unknown codes, including ones added by a newer peer, go to Binder's default
               // handling rather than to any event method.
               return super.onTransact(code, data, reply, flags);
         }
      }

      static class Proxy implements IAppManagerListenerOneway {
         private IBinder mRemote;
         /**
          * -1 marks a version not yet fetched. After the first successful query, the value is kept
          * for the life of this Proxy.
          */
         private int mCachedVersion = -1;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public void onPackageStatusChanged(String packageName, PackageInfoLite packageInfoLite) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _data.writeString(packageName);
               _Parcel.writeTypedObject(_data, packageInfoLite);
               // FLAG_ONEWAY with a null reply means transact does not wait for the receiver, and
               // an exception thrown in the receiver's handler never reaches this caller.
               this.mRemote.transact(Stub.TRANSACTION_onPackageStatusChanged, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               // The parcel is recycled in finally, so it returns to the pool even when transact
               // throws a RemoteException for a dead binder.
               _data.recycle();
            }
         }

         public void onDownloadProgressChanged(String packageName, PackageInfoLite packageInfoLite) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _data.writeString(packageName);
               // The marked PackageInfoLite follows the package name, matching the reads for code
               // 2.
               _Parcel.writeTypedObject(_data, packageInfoLite);
               this.mRemote.transact(Stub.TRANSACTION_onDownloadProgressChanged, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }
         }

         public void onInstallerInfoChanged(InstallerInfo installerInfo) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               // The only argument is a single marked object; passing null writes just the int 0.
               _Parcel.writeTypedObject(_data, installerInfo);
               this.mRemote.transact(Stub.TRANSACTION_onInstallerInfoChanged, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }
         }

         public void onAllInstallJobsCompleted() throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               // Only the token goes out; the receiver then calls onAllInstallJobsCompleted with
               // no arguments.
               this.mRemote.transact(Stub.TRANSACTION_onAllInstallJobsCompleted, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }
         }

         public void onCurrentDeviceCloudBackupDataChanged(String packageName, List<CloudBackupInfo> cloudBackupInfos) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _data.writeString(packageName);
               // writeTypedList writes the count and then each entry, or -1 for a null list, which
               // the receiver turns back into null.
               _data.writeTypedList(cloudBackupInfos);
               this.mRemote.transact(Stub.TRANSACTION_onCurrentDeviceCloudBackupDataChanged, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }
         }

         public void onInstallJobCompleted(InstallJobResult installJobResult) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               // The InstallJobResult goes out behind its marker under code 6.
               _Parcel.writeTypedObject(_data, installJobResult);
               this.mRemote.transact(Stub.TRANSACTION_onInstallJobCompleted, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }
         }

         public void onInstallJobSuspended(InstallJobSuspendedEvent installJobSuspendedEvent) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               // The suspension event is written as one marked object under code 7.
               _Parcel.writeTypedObject(_data, installJobSuspendedEvent);
               this.mRemote.transact(Stub.TRANSACTION_onInstallJobSuspended, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }
         }

         public void onUpdateAvailabilityChanged(PackageInfoLite packageInfoLite) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               // No package name is written here, unlike onPackageStatusChanged, so the receiver
               // for code 8 reads the marker first.
               _Parcel.writeTypedObject(_data, packageInfoLite);
               this.mRemote.transact(Stub.TRANSACTION_onUpdateAvailabilityChanged, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }
         }

         public void onLibraryContentFetched(EntitlementFetchResult result) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               // The fetch result goes out behind its marker under code 9.
               _Parcel.writeTypedObject(_data, result);
               this.mRemote.transact(Stub.TRANSACTION_onLibraryContentFetched, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }
         }

         public void onPackageInstallStatusChanged(PackageInstallSession installSession) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               // Code 10 and code 11 write identical payloads, so the transaction code alone tells
               // the two apart.
               _Parcel.writeTypedObject(_data, installSession);
               this.mRemote.transact(Stub.TRANSACTION_onPackageInstallStatusChanged, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }
         }

         public void onPackageDownloadProgressChanged(PackageInstallSession installSession) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               // The session object is written the same way as in onPackageInstallStatusChanged,
               // but sent under code 11.
               _Parcel.writeTypedObject(_data, installSession);
               this.mRemote.transact(Stub.TRANSACTION_onPackageDownloadProgressChanged, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }
         }

         public void onPackageUpdateAvailabilityChanged(PackageInfo packageInfo) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               // A PackageInfo goes out here, which the receiver reads with PackageInfo.CREATOR.
               _Parcel.writeTypedObject(_data, packageInfo);
               this.mRemote.transact(Stub.TRANSACTION_onPackageUpdateAvailabilityChanged, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }
         }

         public void onAllCloudBackupsDeleted() throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               // Just the token; the receiver reads nothing further for code 13.
               this.mRemote.transact(Stub.TRANSACTION_onAllCloudBackupsDeleted, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }
         }

         public void onShortcutsChanged(String packageName, List<Shortcut> shortcuts) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _data.writeString(packageName);
               // The package name must precede the list, because code 14 reads in that order.
               _data.writeTypedList(shortcuts);
               this.mRemote.transact(Stub.TRANSACTION_onShortcutsChanged, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }
         }

         public void onImageChanged(String packageName, ImageChangedResult imageChangedResult) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _data.writeString(packageName);
               // The string comes first, then the marked ImageChangedResult, under code 15.
               _Parcel.writeTypedObject(_data, imageChangedResult);
               this.mRemote.transact(Stub.TRANSACTION_onImageChanged, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }
         }

         public void onWorldContentChanged(WorldContentChangedResult worldChangedResult) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               // The marked result is the whole payload for code 16.
               _Parcel.writeTypedObject(_data, worldChangedResult);
               this.mRemote.transact(Stub.TRANSACTION_onWorldContentChanged, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }
         }

         public void onUserGeneratedLinkContentChanged(List<UserGeneratedLinkInfo> userGeneratedLinks) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               // The link list is the only payload, with a count of -1 standing for null.
               _data.writeTypedList(userGeneratedLinks);
               this.mRemote.transact(Stub.TRANSACTION_onUserGeneratedLinkContentChanged, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }
         }

         public void onPagesUpdated(List<Page> pages) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               // Each Page is written through its own writeToParcel, following the count.
               _data.writeTypedList(pages);
               this.mRemote.transact(Stub.TRANSACTION_onPagesUpdated, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }
         }

         public void onGroupsUpdated(List<Group> groups) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               // The layout matches onPagesUpdated, but the list is sent under code 19.
               _data.writeTypedList(groups);
               this.mRemote.transact(Stub.TRANSACTION_onGroupsUpdated, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }
         }

         public int getInterfaceVersion() throws RemoteException {
            // Only the first call, or a call after a failed one, reaches the remote side.
            if (this.mCachedVersion == -1) {
               Parcel _data = Parcel.obtain();
               Parcel _reply = Parcel.obtain();
               try {
                  _data.writeInterfaceToken(DESCRIPTOR);
                  // Flags of 0 make this the one blocking call in the interface: it waits for the
                  // receiver to write its reply.
                  this.mRemote.transact(Stub.TRANSACTION_getInterfaceVersion, _data, _reply, 0);
                  // This rethrows any exception the receiver reported, which skips the assignment
                  // and leaves the cache at -1.
                  _reply.readException();
                  // The cached int is whatever the receiver's getInterfaceVersion returned at the
                  // time of the first successful call.
                  this.mCachedVersion = _reply.readInt();
               } finally {
                  _reply.recycle();
                  _data.recycle();
               }
            }
            return this.mCachedVersion;
         }
      }
   }

   public static class Default implements IAppManagerListenerOneway {
      public IBinder asBinder() {
         return null;
      }

      public void onPackageStatusChanged(String packageName, PackageInfoLite packageInfoLite) throws RemoteException {
      }

      public void onDownloadProgressChanged(String packageName, PackageInfoLite packageInfoLite) throws RemoteException {
      }

      public void onInstallerInfoChanged(InstallerInfo installerInfo) throws RemoteException {
      }

      public void onAllInstallJobsCompleted() throws RemoteException {
      }

      public void onCurrentDeviceCloudBackupDataChanged(String packageName, List<CloudBackupInfo> cloudBackupInfos) throws RemoteException {
      }

      public void onInstallJobCompleted(InstallJobResult installJobResult) throws RemoteException {
      }

      public void onInstallJobSuspended(InstallJobSuspendedEvent installJobSuspendedEvent) throws RemoteException {
      }

      public void onUpdateAvailabilityChanged(PackageInfoLite packageInfoLite) throws RemoteException {
      }

      public void onLibraryContentFetched(EntitlementFetchResult result) throws RemoteException {
      }

      public void onPackageInstallStatusChanged(PackageInstallSession installSession) throws RemoteException {
      }

      public void onPackageDownloadProgressChanged(PackageInstallSession installSession) throws RemoteException {
      }

      public void onPackageUpdateAvailabilityChanged(PackageInfo packageInfo) throws RemoteException {
      }

      public void onAllCloudBackupsDeleted() throws RemoteException {
      }

      public void onShortcutsChanged(String packageName, List<Shortcut> shortcuts) throws RemoteException {
      }

      public void onImageChanged(String packageName, ImageChangedResult imageChangedResult) throws RemoteException {
      }

      public void onWorldContentChanged(WorldContentChangedResult worldChangedResult) throws RemoteException {
      }

      public void onUserGeneratedLinkContentChanged(List<UserGeneratedLinkInfo> userGeneratedLinks) throws RemoteException {
      }

      public void onPagesUpdated(List<Page> pages) throws RemoteException {
      }

      public void onGroupsUpdated(List<Group> groups) throws RemoteException {
      }

      /**
       * Returns 0 without any binder traffic, so a caller can tell this placeholder apart from a
       * real listener.
       */
      public int getInterfaceVersion() {
         return 0;
      }

   }

   public static class _Parcel {
      static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
         // The leading int decides the result: any nonzero value goes on to createFromParcel, and
         // 0 returns null without reading further.
         return parcel.readInt() != 0 ? c.createFromParcel(parcel) : null;
      }

      static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value) {
         if (value != null) {
            // Marker 1 precedes the object's own fields; writeToParcel receives flags of 0.
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
         } else {
            // A null argument costs only this single int, which readTypedObject turns back into
            // null.
            parcel.writeInt(0);
         }
      }
   }
}

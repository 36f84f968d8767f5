/*
 * Defines the binder contract between a client and an app and asset manager service, and the code
 * that carries each call from one process to the other. A client turns an IBinder into this
 * interface with Stub.asInterface. In the same process that gives back the Stub itself; otherwise
 * it gives a Proxy. Each Proxy method writes the interface token and its arguments into a Parcel,
 * calls transact with a fixed method code, then reads an exception header and the result.
 * Stub.onTransact reads the same fields in the same order, calls the service's method and writes
 * the reply. Default supplies empty answers, and one process-wide fallback answers calls the
 * remote side does not handle.
 */
package com.meta.libraries.appmanager.aidl;

public interface IAppManager extends android.os.IInterface
{
  /**
   * Built by replacing every '$' with '.', which gives the dotted name of this interface's package
   * and type. Every Proxy request starts with it as the interface token, and onTransact checks it
   * with enforceInterface, so both ends must hold exactly the same string. INTERFACE_TRANSACTION
   * also returns it to a caller that asks which interface a binder serves.
   */
  public final java.lang.String DESCRIPTOR = "com$meta$libraries$appmanager$aidl$IAppManager".replace('$', '.');
  /**
   * Constant held on this side of the contract. The number a remote service reports is obtained
   * separately through getInterfaceVersion, which each Proxy caches after its first successful
   * query.
   */
  public static final int VERSION = 5;
  /**
   * Implements every method with an empty body that returns null, false or 0, and has no binder of
   * its own. An instance, or a subclass that overrides some methods, can be passed to
   * Stub.setDefaultImpl. Proxy calls the remote side does not handle then get these answers
   * instead of a RemoteException, so callers must be ready for null lists and objects from such
   * calls.
   */
  public static class Default implements com.meta.libraries.appmanager.aidl.IAppManager
  {
    /**
         * Requests to provide current version of appmanager library.
         */
    @Override public java.lang.String getVersion() throws android.os.RemoteException
    {
      // A Proxy falling back to this class hands its caller this null unchanged, so a version
      // string is not guaranteed.
      return null;
    }
    /**
         * Requests to provide paths to all available logs files.
         */
    @Override public java.util.List<com.meta.libraries.appmanager.aidl.LogFile> getLogFiles() throws android.os.RemoteException
    {
      // Returns null rather than an empty list, so code that loops over a fallback result must
      // check for null first.
      return null;
    }
    /**
         * Requests to install App Asset.
         */
    @Override public java.lang.String install(java.lang.String packageName, int installTypeValue, com.meta.libraries.appmanager.aidl.AssetRequestPayload assetRequestPayload) throws android.os.RemoteException
    {
      // Starts nothing and ignores all three arguments; the string result is null.
      return null;
    }
    /**
     * Ignores both arguments and returns null, the same as pause and resume below; nothing is
     * cancelled.
     */
    @Override public java.lang.String cancel(java.lang.String packageName, com.meta.libraries.appmanager.aidl.AssetRequestPayload assetRequestPayload) throws android.os.RemoteException
    {
      return null;
    }
    /**
     * Returns null without touching any state.
     */
    @Override public java.lang.String pause(java.lang.String packageName, com.meta.libraries.appmanager.aidl.AssetRequestPayload assetRequestPayload) throws android.os.RemoteException
    {
      return null;
    }
    /**
     * Same empty behaviour as cancel and pause.
     */
    @Override public java.lang.String resume(java.lang.String packageName, com.meta.libraries.appmanager.aidl.AssetRequestPayload assetRequestPayload) throws android.os.RemoteException
    {
      return null;
    }
    /**
         * Requests to uninstall Assets for App.
         */
    @Override public java.lang.String uninstall(java.lang.String packageName, boolean uninstallAllAssets, boolean uninstallEntitlements) throws android.os.RemoteException
    {
      // Both flags are ignored; nothing is removed and the result is null.
      return null;
    }
    /**
     * The payload is not read; returns null.
     */
    @Override public java.lang.String uninstallAsset(java.lang.String packageName, com.meta.libraries.appmanager.aidl.AssetRequestPayload assetRequestPayload) throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.meta.libraries.appmanager.aidl.InstallerInfo getInstallerInfo() throws android.os.RemoteException
    {
      // No installer details come from this class; callers get null.
      return null;
    }
    @Override public com.meta.libraries.appmanager.aidl.AssetInfo getAsset(java.lang.String packageName, com.meta.libraries.appmanager.aidl.AssetRequestPayload assetRequestPayload) throws android.os.RemoteException
    {
      // Null for every package name and payload.
      return null;
    }
    @Override public com.meta.libraries.appmanager.aidl.PackageInfoLite getPackageInfoLite(java.lang.String packageName) throws android.os.RemoteException
    {
      // Null for any package name, including null.
      return null;
    }
    /**
         * Requests to get all packages info lite in pagination style.
         * @param offset start pointer into the data collection
         * @param size max size of the collection
         */
    @Override public java.util.List<com.meta.libraries.appmanager.aidl.PackageInfoLite> getAllPackageInfoLite(int offset, int size) throws android.os.RemoteException
    {
      // Offset and size are ignored, so paging through this fallback gives a null page on the
      // first call. A loop that stops on an empty page must also stop on null or it will fail on
      // the first element access.
      return null;
    }
    /**
         * Requests to get all package's assets.
         */
    @Override public java.util.List<com.meta.libraries.appmanager.aidl.AssetInfo> getAssetsForPackage(java.lang.String packageName) throws android.os.RemoteException
    {
      // Returns null instead of an empty asset list.
      return null;
    }
    /**
         * Requests to get app entitlements for given packageIds.
         */
    @Override public java.lang.String fetchEntitlementsWithIds(java.util.List<java.lang.String> ids) throws android.os.RemoteException
    {
      // The id list is not read; the result is null.
      return null;
    }
    /**
         * Requests to fetch App update info.
         */
    @Override public com.meta.libraries.appmanager.aidl.AppUpdateInfo fetchAppUpdateInfo(java.lang.String packageId) throws android.os.RemoteException
    {
      // Null whatever packageId is.
      return null;
    }
    /**
         * Requests to check if app is updateable.
         * @return true, if App can be updated, otherwise false.
         */
    @Override public boolean canUpdate(java.lang.String packageName) throws android.os.RemoteException
    {
      // False here means no update is reported for any package while this fallback answers.
      return false;
    }
    /**
         * Requests to set language pack for App.
         */
    @Override public void setLanguagePack(java.lang.String packageName, java.lang.String name) throws android.os.RemoteException
    {
    }
    /**
         * Requests to clear App user data.
         */
    @Override public void clearApplicationUserData(java.lang.String packageName) throws android.os.RemoteException
    {
    }
    /**
         * Requests to remove predownload assets from User Storage.
         */
    @Override public void clearPreDownloadData(java.lang.String packageName) throws android.os.RemoteException
    {
    }
    /**
         * Requests to register listener to receive callbacks.
         */
    @Override public boolean registerListener(com.meta.libraries.appmanager.aidl.IAppManagerListener listener) throws android.os.RemoteException
    {
      // Reports registration as failed by returning false; the listener is not stored anywhere.
      return false;
    }
    /**
         * Requests to unregister listener.
         */
    @Override public boolean unregisterListener() throws android.os.RemoteException
    {
      // Returns false, since no listener was ever kept.
      return false;
    }
    /**
     * Empty body: no backup is cancelled and nothing is reported back.
     */
    @Override public void cancelBackup(java.lang.String backupId) throws android.os.RemoteException
    {
    }
    /**
         * Requests backup for multiple packages.
         */
    @Override public void requestBackup(java.util.List<java.lang.String> packageNames, com.meta.libraries.appmanager.aidl.IBackupResultCallback callback) throws android.os.RemoteException
    {
    }
    /**
         * Get Cloud App Backups
         *
         * @param packageNames Packages to get the latest cloud backup for
         *                     (latest = most recent backup in the backup chain for the package)
         *                     A null/empty list will result in all packages with backups being eligible
         * @param excludePackageIds Package names to exclude from backup results
         */
    @Override public java.util.List<com.meta.libraries.appmanager.aidl.CloudBackupInfo> getCloudBackups(java.util.List<java.lang.String> packageNames, java.util.List<java.lang.String> excludePackageIds) throws android.os.RemoteException
    {
      // Ignores both filter lists and returns null.
      return null;
    }
    /**
         * Get image uri for image resource.
         */
    @Override public java.lang.String getImageUri(java.lang.String id, int resourceId) throws android.os.RemoteException
    {
      // Null for any id and resource number.
      return null;
    }
    /**
         * Fetches image uri for the image residing on remote cdn.
         * API is expected to return image uri in the callback function.
         */
    @Override public void getImageUriAsync(java.lang.String id, int resourceId, com.meta.libraries.appmanager.aidl.IImageResourceCallback callback) throws android.os.RemoteException
    {
    }
    /**
         * Clears image cache.
         */
    @Override public void resetImageCache() throws android.os.RemoteException
    {
    }
    /**
         * Generates recommendations of App's to uninstall.
         */
    @Override public void generateAppUninstallRecommendations(java.lang.String accessToken, com.meta.libraries.appmanager.aidl.IAppUninstallRecommendationsCallback callback) throws android.os.RemoteException
    {
    }
    /**
         * Get package info by package name.
         */
    @Override public com.meta.libraries.appmanager.aidl.PackageInfo getPackageInfo(java.lang.String packageName, com.meta.libraries.appmanager.aidl.PackageInfoArg infoArg) throws android.os.RemoteException
    {
      // Null for every package name and argument object.
      return null;
    }
    /**
         * Get all packages info.
         */
    @Override public java.util.List<com.meta.libraries.appmanager.aidl.PackageInfo> getAllPackageInfo(int offset, int size, com.meta.libraries.appmanager.aidl.PackageInfoArg infoArg) throws android.os.RemoteException
    {
      // Null for any offset, size and argument object.
      return null;
    }
    /**
         * Get viewer purchases from server.
         */
    @Override public com.meta.libraries.appmanager.aidl.ViewerPurchasesResponseResult getViewerPurchases(java.lang.String viewerId, java.lang.String subId) throws android.os.RemoteException
    {
      // Null result; no server request is made.
      return null;
    }
    /**
         * Get viewer purchases from the durable cache.
         */
    @Override public com.meta.libraries.appmanager.aidl.ViewerPurchasesResponseResult getViewerPurchasesDurableCache(java.lang.String viewerId, java.lang.String subId) throws android.os.RemoteException
    {
      // Null result; no cache is read.
      return null;
    }
    /**
         * Get shortcut by shortcut id.
         */
    @Override public com.meta.libraries.appmanager.aidl.Shortcut getShortcut(java.lang.String shortcutId, java.lang.String packageName) throws android.os.RemoteException
    {
      // Null for any shortcut id and package name.
      return null;
    }
    /**
         * Get all shortcuts for package name.
         */
    @Override public java.util.List<com.meta.libraries.appmanager.aidl.Shortcut> getShortcuts(java.lang.String packageName) throws android.os.RemoteException
    {
      // Returns null, not an empty list.
      return null;
    }
    /**
         * Get all shortcuts.
         */
    @Override public java.util.Map<java.lang.String,java.util.List<com.meta.libraries.appmanager.aidl.Shortcut>> getAllShortcuts() throws android.os.RemoteException
    {
      // Returns null; a Proxy over a real service decodes a null map the same way, from a -1 count
      // in the reply.
      return null;
    }
    /**
         * Add new shortcut.
         */
    @Override public void addShortcut(com.meta.libraries.appmanager.aidl.Shortcut shortcut, com.meta.libraries.appmanager.aidl.IShortcutCallback callback) throws android.os.RemoteException
    {
    }
    /**
         * Update timestamp for shortcut.
         */
    @Override public boolean updateShortcutTimestamp(java.lang.String shortcutId, java.lang.String timestamp) throws android.os.RemoteException
    {
      // Returns false; no timestamp is stored.
      return false;
    }
    /**
     * Null list; no spaces are listed.
     */
    @Override public java.util.List<com.meta.libraries.appmanager.aidl.SpaceInfo> getAllSpaces() throws android.os.RemoteException
    {
      // Null list of worlds.
      return null;
    }
    @Override public java.util.List<com.meta.libraries.appmanager.aidl.WorldInfo> getAllWorlds() throws android.os.RemoteException
    {
      return null;
    }
    /**
     * Empty body; no remote operations are fetched or applied.
     */
    @Override public void fetchAndHandleRemoteOperations() throws android.os.RemoteException
    {
    }
    @Override public com.meta.libraries.appmanager.aidl.PackageInfo getPackageInfoById(java.lang.String packageId, com.meta.libraries.appmanager.aidl.PackageInfoArg infoArg) throws android.os.RemoteException
    {
      // Null for any packageId and argument object.
      return null;
    }
    /**
         * Installs highest quality asset with provided versionCode, or throws error if cannot find or install.
         */
    @Override public java.lang.String installTargetVersion(java.lang.String packageName, int installTypeValue, long versionCode) throws android.os.RemoteException
    {
      // Returns null rather than throwing, for any package, install type and version code.
      return null;
    }
    /**
         * Get the length of an encode PackageInfo array with the arg specified
         */
    @Override public int getPackageInfoByteSize(com.meta.libraries.appmanager.aidl.PackageInfoArg arg) throws android.os.RemoteException
    {
      // Reports a size of 0 for any argument.
      return 0;
    }
    /**
         * Requests to register async listener.
         * Returned result represents the status of a request to register handler for async listeners.
         */
    @Override public boolean registerAsyncListener(com.meta.libraries.appmanager.aidl.IAppManagerListenerOneway listener) throws android.os.RemoteException
    {
      // Returns false; the listener is not kept.
      return false;
    }
    /**
         * Requests to restore a specific app backup.
         * Callback is used to update status of the request.
         * @param appId - the appId we want to restore from the given backup
         * @param fileId - the backup fileId to restore
         * @param reason - the reason for the restore
         */
    @Override public void requestRestore(java.lang.String appId, java.lang.String fileId, int reason, com.meta.libraries.appmanager.aidl.IRestoreResultCallback callback) throws android.os.RemoteException
    {
    }
    /**
     * Empty body; the package id and timestamp value are dropped.
     */
    @Override public void updateLastUsedTimestamp(java.lang.String packageId, long value) throws android.os.RemoteException
    {
    }
    /**
         * Requests to set UPDATE_AVAILABLE flag unseen.
         *
         * @param packageId packageId of an app
         * @param unseenValue flag value to be set unseen
         */
    @Override public void updateUnseen(java.lang.String packageId, boolean unseenValue) throws android.os.RemoteException
    {
    }
    /**
         * Generates recommendations of App's to uninstall.
         */
    @Override public void generateAppUninstallRecommendationsV2(java.lang.String accessToken, com.meta.libraries.appmanager.aidl.IAppUninstallRecommendationsCallbackV2 callback) throws android.os.RemoteException
    {
    }
    /**
     * Called to get user-generated links.
     */
    @Override public java.util.List<com.meta.libraries.appmanager.aidl.UserGeneratedLinkInfo> getUserGeneratedLinks() throws android.os.RemoteException
    {
      // Null list of links.
      return null;
    }
    @Override public boolean isLibraryReady() throws android.os.RemoteException
    {
      // False: this fallback never reports itself ready, so a readiness poll answered by it never
      // succeeds.
      return false;
    }
    @Override public com.meta.libraries.appmanager.aidl.WorldInfo getWorld(java.lang.String worldId) throws android.os.RemoteException
    {
      // Null for any worldId.
      return null;
    }
    @Override public java.lang.String getWorldImageUri(java.lang.String destinationId) throws android.os.RemoteException
    {
      // Null for any destinationId.
      return null;
    }
    /**
     * The callback is never invoked here, so callers must not wait for a callback when this
     * fallback answers.
     */
    @Override public void generateRemovalRecommendations(com.meta.libraries.appmanager.aidl.RemovalRecommendationsRequest request, com.meta.libraries.appmanager.aidl.IRemovalRecommendationsCallback callback) throws android.os.RemoteException
    {
    }
    /**
         * Get destination image uri.
         */
    @Override public java.lang.String getTravelPreviewImageUri(java.lang.String destinationId) throws android.os.RemoteException
    {
      // Null for any destinationId.
      return null;
    }
    /**
         * Get the WorldInfo by destination ID.
         */
    @Override public void getOrFetchWorld(java.lang.String destinationId, com.meta.libraries.appmanager.aidl.WorldInfoCallback callback) throws android.os.RemoteException
    {
    }
    /**
         * Cancel requested backup of an app.
         */
    @Override public void cancelBackupRequest(java.lang.String packageName, com.meta.libraries.appmanager.aidl.ICancelBackupCallback callback) throws android.os.RemoteException
    {
    }
    /**
         * Get destination page
         */
    @Override public void getPages(com.meta.libraries.appmanager.aidl.IPagesCallback callback) throws android.os.RemoteException
    {
    }
    /**
         * Get the WorldInfo by worldId.
         */
    @Override public void getOrFetchWorldById(java.lang.String worldId, com.meta.libraries.appmanager.aidl.WorldInfoCallback callback) throws android.os.RemoteException
    {
    }
    /**
         * Get the WorldInfo by destinationId.
         */
    @Override public void getOrFetchWorldByDestinationId(java.lang.String destinationId, com.meta.libraries.appmanager.aidl.WorldInfoCallback callback) throws android.os.RemoteException
    {
    }
    @Override public boolean isCloudBackupEnabled() throws android.os.RemoteException
    {
      // False, so cloud backup reads as disabled.
      return false;
    }
    /**
     * update Trial Achievement Unlocked
     */
    @Override public boolean updateIsTrialAchievementUnlocked(java.lang.String worldId, boolean isTrialAchievementUnlocked) throws android.os.RemoteException
    {
      // False for any world and flag value; nothing is updated.
      return false;
    }
    /**
         * Get the Groups.
         */
    @Override public void getGroups(com.meta.libraries.appmanager.aidl.IGroupsCallback callback) throws android.os.RemoteException
    {
    }
    /**
     * update Trial Started
     * @param isTrialStarted true means the trial started and the user acknowledged it.
     * @param worldId The id of the world to update it Trial Started.
     */
    @Override public boolean updateIsTrialStarted(java.lang.String worldId, boolean isTrialStarted) throws android.os.RemoteException
    {
      // False for any world and flag value; nothing is updated.
      return false;
    }
    /**
     * Requests to install assets.
        @return installSessionIds for install assets action
     */
    @Override public java.lang.String installAssets(java.lang.String packageName, int installTypeValue, java.util.List<com.meta.libraries.appmanager.aidl.AssetRequestPayload> assetRequestPayloads) throws android.os.RemoteException
    {
      // Returns null instead of session ids; no assets are installed.
      return null;
    }
    /**
     * Requests to uninstall assets.
     */
    @Override public java.lang.String uninstallAssets(java.lang.String packageName, java.util.List<com.meta.libraries.appmanager.aidl.AssetRequestPayload> assetRequestPayloads) throws android.os.RemoteException
    {
      // Returns null; no assets are removed.
      return null;
    }
    /**
     * Requests Asset install session info
     @param sessionId id of AssetInstallSession
        @return AssetInstallSession for current sessionId
     */
    @Override public com.meta.libraries.appmanager.aidl.AssetInstallSession getAssetInstallSession(int sessionId) throws android.os.RemoteException
    {
      // Null for any session id.
      return null;
    }
    /**
     * Requests to start assets install session.
        @return sessionId for current install process
     */
    @Override public int startAssetsInstallSession(java.lang.String packageName, int installTypeValue, java.util.List<com.meta.libraries.appmanager.aidl.AssetRequestPayload> assetRequestPayloads) throws android.os.RemoteException
    {
      // Returns 0 as the session id and starts no session.
      return 0;
    }
    /**
     * Requests to register asset run session listener.
     */
    @Override public boolean registerAssetInstallSessionListener(com.meta.libraries.appmanager.aidl.IAssetInstallSessionListener listener) throws android.os.RemoteException
    {
      // False; the listener is not recorded.
      return false;
    }
    /**
     * Requests to unregister asset run session listener.
     */
    @Override public boolean unregisterAssetInstallSessionListener(com.meta.libraries.appmanager.aidl.IAssetInstallSessionListener listener) throws android.os.RemoteException
    {
      // False; there is nothing to remove.
      return false;
    }
    /**
     * Requests pause running install asset session.
     */
    @Override public boolean pauseAssetInstallSession(int sessionId) throws android.os.RemoteException
    {
      // False for any session id.
      return false;
    }
    /**
     * Requests resume paused asset install session.
     */
    @Override public boolean resumeAssetInstallSession(int sessionId) throws android.os.RemoteException
    {
      // False for any session id.
      return false;
    }
    /**
     * Requests stop running install asset session.
     */
    @Override public boolean cancelAssetInstallSession(int sessionId) throws android.os.RemoteException
    {
      // False for any session id.
      return false;
    }
    /**
     * Requests to get a setting for a given asset
     */
    @Override public com.meta.libraries.appmanager.aidl.AssetSetting getAssetSetting(java.lang.String packageName, com.meta.libraries.appmanager.aidl.AssetRequestPayload payload) throws android.os.RemoteException
    {
      // Null for any package name and payload.
      return null;
    }
    /**
     * Requests to fetch PackageInfo for package names provided.
     */
    @Override public java.util.List<com.meta.libraries.appmanager.aidl.PackageInfo> getPackageInfos(java.util.List<java.lang.String> packageNames, com.meta.libraries.appmanager.aidl.PackageInfoArg arg) throws android.os.RemoteException
    {
      // Null list for any set of names.
      return null;
    }
    /**
     * Requests to register AppInstallQueue listener
     */
    @Override public boolean registerAppInstallQueueListener(com.meta.libraries.appmanager.aidl.IAppInstallQueueListener listener) throws android.os.RemoteException
    {
      // False; the queue listener is not recorded.
      return false;
    }
    /**
     * Requests to unregister AppInstallQueue listener
     */
    @Override public boolean unregisterAppInstallQueueListener(com.meta.libraries.appmanager.aidl.IAppInstallQueueListener listener) throws android.os.RemoteException
    {
      // False; there is nothing to remove.
      return false;
    }
    /**
     * Request to fetch package taxonomy for package names provided.
     */
    @Override public java.util.List<com.meta.libraries.appmanager.aidl.PackageTaxonomy> getPackageTaxonomy(java.util.List<java.lang.String> packageNames) throws android.os.RemoteException
    {
      // Null list for any set of names.
      return null;
    }
    /**
     * Request to fetch package taxonomy for all packages.
     */
    @Override public java.util.List<com.meta.libraries.appmanager.aidl.PackageTaxonomy> getAllPackageTaxonomy() throws android.os.RemoteException
    {
      // Null list.
      return null;
    }
    @Override
    public int getInterfaceVersion() {
      // Reports 0, which is not VERSION. When a Default instance is the installed fallback, a
      // Proxy whose remote side does not handle the version query returns this 0.
      return 0;
    }
    @Override
    public android.os.IBinder asBinder() {
      // No binder backs this object, so writeStrongInterface would send a null binder for it; it
      // cannot stand for a service across processes.
      return null;
    }
  }
  /**
   * Receiving side. A service extends this class, implements the interface methods and
   * getInterfaceVersion, and hands the instance out as an IBinder. Incoming transactions arrive in
   * onTransact, which decodes arguments by method code and encodes results. The nested Proxy is
   * the sending side used for binders in other processes.
   */
  public static abstract class Stub extends android.os.Binder implements com.meta.libraries.appmanager.aidl.IAppManager
  {
    public Stub()
    {
      // Registers this object under DESCRIPTOR so that queryLocalInterface on it returns this
      // instance. asInterface relies on that to skip parceling entirely for callers in the same
      // process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Wraps a binder for use as IAppManager. Null gives null. A Stub in this process that is
     * registered under DESCRIPTOR is returned as itself, so its calls become plain method calls.
     * Any other binder is wrapped in a new Proxy that parcels every call. A fresh Proxy is made on
     * each call, so each wrapper keeps its own cached version.
     */
    public static com.meta.libraries.appmanager.aidl.IAppManager asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // Returns the object attached with attachInterface for this descriptor. It is non-null only
      // for a Stub living in this process; for a remote binder it is null.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.meta.libraries.appmanager.aidl.IAppManager))) {
        return ((com.meta.libraries.appmanager.aidl.IAppManager)iin);
      }
      // Cross-process case: every method of the returned Proxy becomes a blocking binder
      // transaction on obj.
      return new com.meta.libraries.appmanager.aidl.IAppManager.Stub.Proxy(obj);
    }
    /**
     * Decodes one incoming call. For each method code it reads arguments from data in exactly the
     * order the matching Proxy method wrote them, calls the implementation, then writes a
     * no-exception header and the result into reply. If the two sides differ in order or type,
     * every later read is misaligned. If the implementation throws, writeNoException is never
     * reached, and any exception the binder layer reports resurfaces in the caller's
     * readException.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      // FIRST_CALL_TRANSACTION is 1 and LAST_CALL_TRANSACTION is 16777215, so codes 1 to 78 and
      // the version code 16777215 all lie in this range and must begin with the interface token.
      // enforceInterface throws SecurityException on a wrong token. System codes such as
      // INTERFACE_TRANSACTION lie outside the range and skip the check.
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
        // Answers a descriptor query with the name alone, without a no-exception header, and
        // returns at once instead of breaking to the shared return.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        // No arguments. The string goes after writeNoException so that the caller's readException
        // finds a clean header before reading it; a null string is encoded as null and arrives as
        // null.
        case TRANSACTION_getVersion:
        {
          java.lang.String _result = this.getVersion();
          reply.writeNoException();
          reply.writeString(_result);
          break;
        }
        // A null list from the implementation is written by _Parcel.writeTypedList as a -1 count,
        // and the Proxy's createTypedArrayList decodes that as null. A list of 3 is written as 3
        // followed by three presence-flagged objects.
        case TRANSACTION_getLogFiles:
        {
          java.util.List<com.meta.libraries.appmanager.aidl.LogFile> _result = this.getLogFiles();
          reply.writeNoException();
          com.meta.libraries.appmanager.aidl.IAppManager._Parcel.writeTypedList(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        // Reads the package name, the install type int and then the payload, matching
        // Proxy.install. readTypedObject reads a presence flag first, so a null payload arrives as
        // null rather than as an empty object.
        case TRANSACTION_install:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          com.meta.libraries.appmanager.aidl.AssetRequestPayload _arg2;
          _arg2 = data.readTypedObject(com.meta.libraries.appmanager.aidl.AssetRequestPayload.CREATOR);
          java.lang.String _result = this.install(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeString(_result);
          break;
        }
        // Two arguments: the package name, then an optional payload. pause, resume and
        // uninstallAsset use this same layout and differ only in code and in the method called.
        case TRANSACTION_cancel:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.meta.libraries.appmanager.aidl.AssetRequestPayload _arg1;
          _arg1 = data.readTypedObject(com.meta.libraries.appmanager.aidl.AssetRequestPayload.CREATOR);
          java.lang.String _result = this.cancel(_arg0, _arg1);
          reply.writeNoException();
          reply.writeString(_result);
          break;
        }
        // Same decoding as cancel, but calls pause.
        case TRANSACTION_pause:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.meta.libraries.appmanager.aidl.AssetRequestPayload _arg1;
          _arg1 = data.readTypedObject(com.meta.libraries.appmanager.aidl.AssetRequestPayload.CREATOR);
          java.lang.String _result = this.pause(_arg0, _arg1);
          reply.writeNoException();
          reply.writeString(_result);
          break;
        }
        // Same decoding as cancel, but calls resume.
        case TRANSACTION_resume:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.meta.libraries.appmanager.aidl.AssetRequestPayload _arg1;
          _arg1 = data.readTypedObject(com.meta.libraries.appmanager.aidl.AssetRequestPayload.CREATOR);
          java.lang.String _result = this.resume(_arg0, _arg1);
          reply.writeNoException();
          reply.writeString(_result);
          break;
        }
        // Reads two booleans after the name, the all-assets flag first and the entitlements flag
        // second. Both have the same type, so a change of order on either side would go unnoticed
        // and silently swap their meaning.
        case TRANSACTION_uninstall:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _arg1;
          _arg1 = data.readBoolean();
          boolean _arg2;
          _arg2 = data.readBoolean();
          java.lang.String _result = this.uninstall(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeString(_result);
          break;
        }
        // Package name, then an optional payload, the same layout as cancel.
        case TRANSACTION_uninstallAsset:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.meta.libraries.appmanager.aidl.AssetRequestPayload _arg1;
          _arg1 = data.readTypedObject(com.meta.libraries.appmanager.aidl.AssetRequestPayload.CREATOR);
          java.lang.String _result = this.uninstallAsset(_arg0, _arg1);
          reply.writeNoException();
          reply.writeString(_result);
          break;
        }
        // No arguments. The result is written with a presence flag and
        // PARCELABLE_WRITE_RETURN_VALUE, which tells the parcelable it is being written as a
        // method result.
        case TRANSACTION_getInstallerInfo:
        {
          com.meta.libraries.appmanager.aidl.InstallerInfo _result = this.getInstallerInfo();
          reply.writeNoException();
          reply.writeTypedObject(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        // Reads the name and an optional payload. The AssetInfo result, possibly null, goes back
        // with a presence flag.
        case TRANSACTION_getAsset:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.meta.libraries.appmanager.aidl.AssetRequestPayload _arg1;
          _arg1 = data.readTypedObject(com.meta.libraries.appmanager.aidl.AssetRequestPayload.CREATOR);
          com.meta.libraries.appmanager.aidl.AssetInfo _result = this.getAsset(_arg0, _arg1);
          reply.writeNoException();
          reply.writeTypedObject(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        // One string argument. A null PackageInfoLite is sent as a zero presence flag.
        case TRANSACTION_getPackageInfoLite:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.meta.libraries.appmanager.aidl.PackageInfoLite _result = this.getPackageInfoLite(_arg0);
          reply.writeNoException();
          reply.writeTypedObject(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        // Offset and size are read as two ints and passed on unchecked. Any range check, including
        // for negative values, is up to the implementation.
        case TRANSACTION_getAllPackageInfoLite:
        {
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          java.util.List<com.meta.libraries.appmanager.aidl.PackageInfoLite> _result = this.getAllPackageInfoLite(_arg0, _arg1);
          reply.writeNoException();
          com.meta.libraries.appmanager.aidl.IAppManager._Parcel.writeTypedList(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        // One string in. The result list is count-prefixed, with -1 for null.
        case TRANSACTION_getAssetsForPackage:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.util.List<com.meta.libraries.appmanager.aidl.AssetInfo> _result = this.getAssetsForPackage(_arg0);
          reply.writeNoException();
          com.meta.libraries.appmanager.aidl.IAppManager._Parcel.writeTypedList(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        // createStringArrayList returns null when the Proxy wrote a null list as -1, and an empty
        // list for a count of 0, so the implementation can tell the two apart.
        case TRANSACTION_fetchEntitlementsWithIds:
        {
          java.util.List<java.lang.String> _arg0;
          _arg0 = data.createStringArrayList();
          java.lang.String _result = this.fetchEntitlementsWithIds(_arg0);
          reply.writeNoException();
          reply.writeString(_result);
          break;
        }
        // Reads the package id. The AppUpdateInfo result goes back with a presence flag.
        case TRANSACTION_fetchAppUpdateInfo:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.meta.libraries.appmanager.aidl.AppUpdateInfo _result = this.fetchAppUpdateInfo(_arg0);
          reply.writeNoException();
          reply.writeTypedObject(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        // The boolean result is written after the no-exception header and read back on the Proxy
        // side with readBoolean.
        case TRANSACTION_canUpdate:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _result = this.canUpdate(_arg0);
          reply.writeNoException();
          reply.writeBoolean(_result);
          break;
        }
        // Void method: after the call only the no-exception header is written. The Proxy still
        // reads it, so an exception reported by the service reaches the caller.
        case TRANSACTION_setLanguagePack:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.setLanguagePack(_arg0, _arg1);
          reply.writeNoException();
          break;
        }
        // Void method with one string argument.
        case TRANSACTION_clearApplicationUserData:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.clearApplicationUserData(_arg0);
          reply.writeNoException();
          break;
        }
        // Void method with one string argument, under its own code 19.
        case TRANSACTION_clearPreDownloadData:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.clearPreDownloadData(_arg0);
          reply.writeNoException();
          break;
        }
        // Reads the listener as a binder reference and converts it through IAppManagerListener's
        // Stub.asInterface before handing it to the implementation, which can then call back
        // through it.
        case TRANSACTION_registerListener:
        {
          com.meta.libraries.appmanager.aidl.IAppManagerListener _arg0;
          _arg0 = com.meta.libraries.appmanager.aidl.IAppManagerListener.Stub.asInterface(data.readStrongBinder());
          boolean _result = this.registerListener(_arg0);
          reply.writeNoException();
          reply.writeBoolean(_result);
          break;
        }
        // No arguments; only the boolean result is returned.
        case TRANSACTION_unregisterListener:
        {
          boolean _result = this.unregisterListener();
          reply.writeNoException();
          reply.writeBoolean(_result);
          break;
        }
        // One string argument and a void reply.
        case TRANSACTION_cancelBackup:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.cancelBackup(_arg0);
          reply.writeNoException();
          break;
        }
        // Reads the package-name list, then the callback binder, in the Proxy's order. The call
        // returns as soon as the implementation returns; later backup outcomes can reach the
        // caller only through the callback.
        case TRANSACTION_requestBackup:
        {
          java.util.List<java.lang.String> _arg0;
          _arg0 = data.createStringArrayList();
          com.meta.libraries.appmanager.aidl.IBackupResultCallback _arg1;
          _arg1 = com.meta.libraries.appmanager.aidl.IBackupResultCallback.Stub.asInterface(data.readStrongBinder());
          this.requestBackup(_arg0, _arg1);
          reply.writeNoException();
          break;
        }
        // Two string lists, each of which may arrive null or empty; both are passed on unchanged
        // in parameter order.
        case TRANSACTION_getCloudBackups:
        {
          java.util.List<java.lang.String> _arg0;
          _arg0 = data.createStringArrayList();
          java.util.List<java.lang.String> _arg1;
          _arg1 = data.createStringArrayList();
          java.util.List<com.meta.libraries.appmanager.aidl.CloudBackupInfo> _result = this.getCloudBackups(_arg0, _arg1);
          reply.writeNoException();
          com.meta.libraries.appmanager.aidl.IAppManager._Parcel.writeTypedList(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        // A string id, then an int resource id; the reply is a string.
        case TRANSACTION_getImageUri:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          java.lang.String _result = this.getImageUri(_arg0, _arg1);
          reply.writeNoException();
          reply.writeString(_result);
          break;
        }
        // A string, an int, then a callback binder. The reply carries only the no-exception
        // header, so any result must travel through the callback.
        case TRANSACTION_getImageUriAsync:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          com.meta.libraries.appmanager.aidl.IImageResourceCallback _arg2;
          _arg2 = com.meta.libraries.appmanager.aidl.IImageResourceCallback.Stub.asInterface(data.readStrongBinder());
          this.getImageUriAsync(_arg0, _arg1, _arg2);
          reply.writeNoException();
          break;
        }
        // No arguments and no result.
        case TRANSACTION_resetImageCache:
        {
          this.resetImageCache();
          reply.writeNoException();
          break;
        }
        // A token string, then a callback binder; the reply holds no value.
        case TRANSACTION_generateAppUninstallRecommendations:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.meta.libraries.appmanager.aidl.IAppUninstallRecommendationsCallback _arg1;
          _arg1 = com.meta.libraries.appmanager.aidl.IAppUninstallRecommendationsCallback.Stub.asInterface(data.readStrongBinder());
          this.generateAppUninstallRecommendations(_arg0, _arg1);
          reply.writeNoException();
          break;
        }
        // The package name, then an optional PackageInfoArg. The PackageInfo result is written
        // with a presence flag.
        case TRANSACTION_getPackageInfo:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.meta.libraries.appmanager.aidl.PackageInfoArg _arg1;
          _arg1 = data.readTypedObject(com.meta.libraries.appmanager.aidl.PackageInfoArg.CREATOR);
          com.meta.libraries.appmanager.aidl.PackageInfo _result = this.getPackageInfo(_arg0, _arg1);
          reply.writeNoException();
          reply.writeTypedObject(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        // Two ints, then an optional PackageInfoArg. The result list is count-prefixed, with -1
        // for null.
        case TRANSACTION_getAllPackageInfo:
        {
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          com.meta.libraries.appmanager.aidl.PackageInfoArg _arg2;
          _arg2 = data.readTypedObject(com.meta.libraries.appmanager.aidl.PackageInfoArg.CREATOR);
          java.util.List<com.meta.libraries.appmanager.aidl.PackageInfo> _result = this.getAllPackageInfo(_arg0, _arg1, _arg2);
          reply.writeNoException();
          com.meta.libraries.appmanager.aidl.IAppManager._Parcel.writeTypedList(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        // Two strings, viewerId first and subId second. The result goes back with a presence flag.
        case TRANSACTION_getViewerPurchases:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.meta.libraries.appmanager.aidl.ViewerPurchasesResponseResult _result = this.getViewerPurchases(_arg0, _arg1);
          reply.writeNoException();
          reply.writeTypedObject(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        // Same layout as getViewerPurchases under a separate code, calling the durable-cache
        // method.
        case TRANSACTION_getViewerPurchasesDurableCache:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.meta.libraries.appmanager.aidl.ViewerPurchasesResponseResult _result = this.getViewerPurchasesDurableCache(_arg0, _arg1);
          reply.writeNoException();
          reply.writeTypedObject(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        // shortcutId first, then packageName. Both are strings, so only position keeps them apart.
        case TRANSACTION_getShortcut:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.meta.libraries.appmanager.aidl.Shortcut _result = this.getShortcut(_arg0, _arg1);
          reply.writeNoException();
          reply.writeTypedObject(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        // One string in. The count-prefixed Shortcut list goes back, with -1 for null.
        case TRANSACTION_getShortcuts:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.util.List<com.meta.libraries.appmanager.aidl.Shortcut> _result = this.getShortcuts(_arg0);
          reply.writeNoException();
          com.meta.libraries.appmanager.aidl.IAppManager._Parcel.writeTypedList(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        // Maps have no helper here, so the layout is written inline: -1 for a null map, otherwise
        // the entry count, then for each entry the key string and its count-prefixed shortcut
        // list. Proxy.getAllShortcuts reads exactly this shape. A map with keys a and b is written
        // as 2, a, list, b, list, in the map's own iteration order.
        case TRANSACTION_getAllShortcuts:
        {
          java.util.Map<java.lang.String,java.util.List<com.meta.libraries.appmanager.aidl.Shortcut>> _result = this.getAllShortcuts();
          reply.writeNoException();
          if (_result == null) {
            // -1 marks a null map; the Proxy returns null for any negative count.
            reply.writeInt(-1);
          }
          else {
            reply.writeInt(_result.size());
            // The lambda can write to reply because reply is effectively final. Each entry's list
            // may itself be null, and writeTypedList then writes it as -1.
            _result.forEach((_key, _item) -> {
              reply.writeString(_key);
              com.meta.libraries.appmanager.aidl.IAppManager._Parcel.writeTypedList(reply, _item, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            });
          }
          break;
        }
        // Reads the optional Shortcut object, then the callback binder; the reply holds no value.
        case TRANSACTION_addShortcut:
        {
          com.meta.libraries.appmanager.aidl.Shortcut _arg0;
          _arg0 = data.readTypedObject(com.meta.libraries.appmanager.aidl.Shortcut.CREATOR);
          com.meta.libraries.appmanager.aidl.IShortcutCallback _arg1;
          _arg1 = com.meta.libraries.appmanager.aidl.IShortcutCallback.Stub.asInterface(data.readStrongBinder());
          this.addShortcut(_arg0, _arg1);
          reply.writeNoException();
          break;
        }
        // Two strings, the id and then the timestamp. The timestamp travels as text, not as a
        // number.
        case TRANSACTION_updateShortcutTimestamp:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          boolean _result = this.updateShortcutTimestamp(_arg0, _arg1);
          reply.writeNoException();
          reply.writeBoolean(_result);
          break;
        }
        // No arguments. The result is a count-prefixed SpaceInfo list.
        case TRANSACTION_getAllSpaces:
        {
          java.util.List<com.meta.libraries.appmanager.aidl.SpaceInfo> _result = this.getAllSpaces();
          reply.writeNoException();
          com.meta.libraries.appmanager.aidl.IAppManager._Parcel.writeTypedList(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        // No arguments. The result is a count-prefixed WorldInfo list.
        case TRANSACTION_getAllWorlds:
        {
          java.util.List<com.meta.libraries.appmanager.aidl.WorldInfo> _result = this.getAllWorlds();
          reply.writeNoException();
          com.meta.libraries.appmanager.aidl.IAppManager._Parcel.writeTypedList(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        // No arguments and no result; the reply holds only the no-exception header.
        case TRANSACTION_fetchAndHandleRemoteOperations:
        {
          this.fetchAndHandleRemoteOperations();
          reply.writeNoException();
          break;
        }
        // A package id, then an optional PackageInfoArg, the same layout as getPackageInfo.
        case TRANSACTION_getPackageInfoById:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.meta.libraries.appmanager.aidl.PackageInfoArg _arg1;
          _arg1 = data.readTypedObject(com.meta.libraries.appmanager.aidl.PackageInfoArg.CREATOR);
          com.meta.libraries.appmanager.aidl.PackageInfo _result = this.getPackageInfoById(_arg0, _arg1);
          reply.writeNoException();
          reply.writeTypedObject(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        // A string, an int, then a long. The versionCode is read with readLong, so all 64 bits
        // arrive; reading it as an int would misalign the stream.
        case TRANSACTION_installTargetVersion:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          long _arg2;
          _arg2 = data.readLong();
          java.lang.String _result = this.installTargetVersion(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeString(_result);
          break;
        }
        // An optional PackageInfoArg in, a plain int out.
        case TRANSACTION_getPackageInfoByteSize:
        {
          com.meta.libraries.appmanager.aidl.PackageInfoArg _arg0;
          _arg0 = data.readTypedObject(com.meta.libraries.appmanager.aidl.PackageInfoArg.CREATOR);
          int _result = this.getPackageInfoByteSize(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          break;
        }
        // Reads the listener binder and converts it through IAppManagerListenerOneway's
        // Stub.asInterface.
        case TRANSACTION_registerAsyncListener:
        {
          com.meta.libraries.appmanager.aidl.IAppManagerListenerOneway _arg0;
          _arg0 = com.meta.libraries.appmanager.aidl.IAppManagerListenerOneway.Stub.asInterface(data.readStrongBinder());
          boolean _result = this.registerAsyncListener(_arg0);
          reply.writeNoException();
          reply.writeBoolean(_result);
          break;
        }
        // Four values in order: two strings, the int reason, then the callback binder.
        case TRANSACTION_requestRestore:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          com.meta.libraries.appmanager.aidl.IRestoreResultCallback _arg3;
          _arg3 = com.meta.libraries.appmanager.aidl.IRestoreResultCallback.Stub.asInterface(data.readStrongBinder());
          this.requestRestore(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          break;
        }
        // A string, then a long value; the reply holds no value.
        case TRANSACTION_updateLastUsedTimestamp:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          long _arg1;
          _arg1 = data.readLong();
          this.updateLastUsedTimestamp(_arg0, _arg1);
          reply.writeNoException();
          break;
        }
        // A string, then a boolean flag; the reply holds no value.
        case TRANSACTION_updateUnseen:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _arg1;
          _arg1 = data.readBoolean();
          this.updateUnseen(_arg0, _arg1);
          reply.writeNoException();
          break;
        }
        // A token string, then a callback binder converted through the V2 callback interface.
        case TRANSACTION_generateAppUninstallRecommendationsV2:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.meta.libraries.appmanager.aidl.IAppUninstallRecommendationsCallbackV2 _arg1;
          _arg1 = com.meta.libraries.appmanager.aidl.IAppUninstallRecommendationsCallbackV2.Stub.asInterface(data.readStrongBinder());
          this.generateAppUninstallRecommendationsV2(_arg0, _arg1);
          reply.writeNoException();
          break;
        }
        // No arguments. The result is a count-prefixed list.
        case TRANSACTION_getUserGeneratedLinks:
        {
          java.util.List<com.meta.libraries.appmanager.aidl.UserGeneratedLinkInfo> _result = this.getUserGeneratedLinks();
          reply.writeNoException();
          com.meta.libraries.appmanager.aidl.IAppManager._Parcel.writeTypedList(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        // No arguments. The result is a boolean.
        case TRANSACTION_isLibraryReady:
        {
          boolean _result = this.isLibraryReady();
          reply.writeNoException();
          reply.writeBoolean(_result);
          break;
        }
        // One world id in. The WorldInfo comes back with a presence flag.
        case TRANSACTION_getWorld:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.meta.libraries.appmanager.aidl.WorldInfo _result = this.getWorld(_arg0);
          reply.writeNoException();
          reply.writeTypedObject(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        // One string in, one string out.
        case TRANSACTION_getWorldImageUri:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _result = this.getWorldImageUri(_arg0);
          reply.writeNoException();
          reply.writeString(_result);
          break;
        }
        // Reads the optional request object, then the callback binder.
        case TRANSACTION_generateRemovalRecommendations:
        {
          com.meta.libraries.appmanager.aidl.RemovalRecommendationsRequest _arg0;
          _arg0 = data.readTypedObject(com.meta.libraries.appmanager.aidl.RemovalRecommendationsRequest.CREATOR);
          com.meta.libraries.appmanager.aidl.IRemovalRecommendationsCallback _arg1;
          _arg1 = com.meta.libraries.appmanager.aidl.IRemovalRecommendationsCallback.Stub.asInterface(data.readStrongBinder());
          this.generateRemovalRecommendations(_arg0, _arg1);
          reply.writeNoException();
          break;
        }
        // One string in, one string out.
        case TRANSACTION_getTravelPreviewImageUri:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _result = this.getTravelPreviewImageUri(_arg0);
          reply.writeNoException();
          reply.writeString(_result);
          break;
        }
        // A destination id, then the world callback binder.
        case TRANSACTION_getOrFetchWorld:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.meta.libraries.appmanager.aidl.WorldInfoCallback _arg1;
          _arg1 = com.meta.libraries.appmanager.aidl.WorldInfoCallback.Stub.asInterface(data.readStrongBinder());
          this.getOrFetchWorld(_arg0, _arg1);
          reply.writeNoException();
          break;
        }
        // A package name, then the cancel callback binder.
        case TRANSACTION_cancelBackupRequest:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.meta.libraries.appmanager.aidl.ICancelBackupCallback _arg1;
          _arg1 = com.meta.libraries.appmanager.aidl.ICancelBackupCallback.Stub.asInterface(data.readStrongBinder());
          this.cancelBackupRequest(_arg0, _arg1);
          reply.writeNoException();
          break;
        }
        // Only a callback binder is read.
        case TRANSACTION_getPages:
        {
          com.meta.libraries.appmanager.aidl.IPagesCallback _arg0;
          _arg0 = com.meta.libraries.appmanager.aidl.IPagesCallback.Stub.asInterface(data.readStrongBinder());
          this.getPages(_arg0);
          reply.writeNoException();
          break;
        }
        // A world id, then a world callback binder.
        case TRANSACTION_getOrFetchWorldById:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.meta.libraries.appmanager.aidl.WorldInfoCallback _arg1;
          _arg1 = com.meta.libraries.appmanager.aidl.WorldInfoCallback.Stub.asInterface(data.readStrongBinder());
          this.getOrFetchWorldById(_arg0, _arg1);
          reply.writeNoException();
          break;
        }
        // A destination id, then a world callback binder; the same layout as getOrFetchWorld under
        // another code.
        case TRANSACTION_getOrFetchWorldByDestinationId:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.meta.libraries.appmanager.aidl.WorldInfoCallback _arg1;
          _arg1 = com.meta.libraries.appmanager.aidl.WorldInfoCallback.Stub.asInterface(data.readStrongBinder());
          this.getOrFetchWorldByDestinationId(_arg0, _arg1);
          reply.writeNoException();
          break;
        }
        // No arguments. The result is a boolean.
        case TRANSACTION_isCloudBackupEnabled:
        {
          boolean _result = this.isCloudBackupEnabled();
          reply.writeNoException();
          reply.writeBoolean(_result);
          break;
        }
        // A string, then a boolean in; a boolean out.
        case TRANSACTION_updateIsTrialAchievementUnlocked:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _arg1;
          _arg1 = data.readBoolean();
          boolean _result = this.updateIsTrialAchievementUnlocked(_arg0, _arg1);
          reply.writeNoException();
          reply.writeBoolean(_result);
          break;
        }
        // Only a callback binder is read.
        case TRANSACTION_getGroups:
        {
          com.meta.libraries.appmanager.aidl.IGroupsCallback _arg0;
          _arg0 = com.meta.libraries.appmanager.aidl.IGroupsCallback.Stub.asInterface(data.readStrongBinder());
          this.getGroups(_arg0);
          reply.writeNoException();
          break;
        }
        // A string, then a boolean in; a boolean out, the same layout as
        // updateIsTrialAchievementUnlocked.
        case TRANSACTION_updateIsTrialStarted:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _arg1;
          _arg1 = data.readBoolean();
          boolean _result = this.updateIsTrialStarted(_arg0, _arg1);
          reply.writeNoException();
          reply.writeBoolean(_result);
          break;
        }
        // Reads a typed payload list with createTypedArrayList, which returns null for the -1
        // count that _Parcel.writeTypedList writes for a null list. Each element carries its own
        // presence flag, so a list may contain null entries.
        case TRANSACTION_installAssets:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          java.util.List<com.meta.libraries.appmanager.aidl.AssetRequestPayload> _arg2;
          _arg2 = data.createTypedArrayList(com.meta.libraries.appmanager.aidl.AssetRequestPayload.CREATOR);
          java.lang.String _result = this.installAssets(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeString(_result);
          break;
        }
        // The package name, then the payload list, as in installAssets but without the install
        // type.
        case TRANSACTION_uninstallAssets:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.util.List<com.meta.libraries.appmanager.aidl.AssetRequestPayload> _arg1;
          _arg1 = data.createTypedArrayList(com.meta.libraries.appmanager.aidl.AssetRequestPayload.CREATOR);
          java.lang.String _result = this.uninstallAssets(_arg0, _arg1);
          reply.writeNoException();
          reply.writeString(_result);
          break;
        }
        // An int session id in. The AssetInstallSession comes back with a presence flag.
        case TRANSACTION_getAssetInstallSession:
        {
          int _arg0;
          _arg0 = data.readInt();
          com.meta.libraries.appmanager.aidl.AssetInstallSession _result = this.getAssetInstallSession(_arg0);
          reply.writeNoException();
          reply.writeTypedObject(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        // The same argument layout as installAssets; the result is an int session id.
        case TRANSACTION_startAssetsInstallSession:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          java.util.List<com.meta.libraries.appmanager.aidl.AssetRequestPayload> _arg2;
          _arg2 = data.createTypedArrayList(com.meta.libraries.appmanager.aidl.AssetRequestPayload.CREATOR);
          int _result = this.startAssetsInstallSession(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(_result);
          break;
        }
        // Reads the session listener binder and converts it through its interface's
        // Stub.asInterface.
        case TRANSACTION_registerAssetInstallSessionListener:
        {
          com.meta.libraries.appmanager.aidl.IAssetInstallSessionListener _arg0;
          _arg0 = com.meta.libraries.appmanager.aidl.IAssetInstallSessionListener.Stub.asInterface(data.readStrongBinder());
          boolean _result = this.registerAssetInstallSessionListener(_arg0);
          reply.writeNoException();
          reply.writeBoolean(_result);
          break;
        }
        // Reads the session listener binder in the same way as registration did.
        case TRANSACTION_unregisterAssetInstallSessionListener:
        {
          com.meta.libraries.appmanager.aidl.IAssetInstallSessionListener _arg0;
          _arg0 = com.meta.libraries.appmanager.aidl.IAssetInstallSessionListener.Stub.asInterface(data.readStrongBinder());
          boolean _result = this.unregisterAssetInstallSessionListener(_arg0);
          reply.writeNoException();
          reply.writeBoolean(_result);
          break;
        }
        // An int session id in, a boolean out.
        case TRANSACTION_pauseAssetInstallSession:
        {
          int _arg0;
          _arg0 = data.readInt();
          boolean _result = this.pauseAssetInstallSession(_arg0);
          reply.writeNoException();
          reply.writeBoolean(_result);
          break;
        }
        // An int session id in, a boolean out.
        case TRANSACTION_resumeAssetInstallSession:
        {
          int _arg0;
          _arg0 = data.readInt();
          boolean _result = this.resumeAssetInstallSession(_arg0);
          reply.writeNoException();
          reply.writeBoolean(_result);
          break;
        }
        // An int session id in, a boolean out.
        case TRANSACTION_cancelAssetInstallSession:
        {
          int _arg0;
          _arg0 = data.readInt();
          boolean _result = this.cancelAssetInstallSession(_arg0);
          reply.writeNoException();
          reply.writeBoolean(_result);
          break;
        }
        // The package name and an optional payload in. The AssetSetting comes back with a presence
        // flag.
        case TRANSACTION_getAssetSetting:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.meta.libraries.appmanager.aidl.AssetRequestPayload _arg1;
          _arg1 = data.readTypedObject(com.meta.libraries.appmanager.aidl.AssetRequestPayload.CREATOR);
          com.meta.libraries.appmanager.aidl.AssetSetting _result = this.getAssetSetting(_arg0, _arg1);
          reply.writeNoException();
          reply.writeTypedObject(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        // A string list, then an optional argument object. The result is a count-prefixed list.
        case TRANSACTION_getPackageInfos:
        {
          java.util.List<java.lang.String> _arg0;
          _arg0 = data.createStringArrayList();
          com.meta.libraries.appmanager.aidl.PackageInfoArg _arg1;
          _arg1 = data.readTypedObject(com.meta.libraries.appmanager.aidl.PackageInfoArg.CREATOR);
          java.util.List<com.meta.libraries.appmanager.aidl.PackageInfo> _result = this.getPackageInfos(_arg0, _arg1);
          reply.writeNoException();
          com.meta.libraries.appmanager.aidl.IAppManager._Parcel.writeTypedList(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        // Reads the queue listener binder and converts it through its interface's
        // Stub.asInterface.
        case TRANSACTION_registerAppInstallQueueListener:
        {
          com.meta.libraries.appmanager.aidl.IAppInstallQueueListener _arg0;
          _arg0 = com.meta.libraries.appmanager.aidl.IAppInstallQueueListener.Stub.asInterface(data.readStrongBinder());
          boolean _result = this.registerAppInstallQueueListener(_arg0);
          reply.writeNoException();
          reply.writeBoolean(_result);
          break;
        }
        // Reads the queue listener binder in the same way as registration did.
        case TRANSACTION_unregisterAppInstallQueueListener:
        {
          com.meta.libraries.appmanager.aidl.IAppInstallQueueListener _arg0;
          _arg0 = com.meta.libraries.appmanager.aidl.IAppInstallQueueListener.Stub.asInterface(data.readStrongBinder());
          boolean _result = this.unregisterAppInstallQueueListener(_arg0);
          reply.writeNoException();
          reply.writeBoolean(_result);
          break;
        }
        // A string list in, a count-prefixed taxonomy list out.
        case TRANSACTION_getPackageTaxonomy:
        {
          java.util.List<java.lang.String> _arg0;
          _arg0 = data.createStringArrayList();
          java.util.List<com.meta.libraries.appmanager.aidl.PackageTaxonomy> _result = this.getPackageTaxonomy(_arg0);
          reply.writeNoException();
          com.meta.libraries.appmanager.aidl.IAppManager._Parcel.writeTypedList(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        // No arguments. The result is a count-prefixed taxonomy list.
        case TRANSACTION_getAllPackageTaxonomy:
        {
          java.util.List<com.meta.libraries.appmanager.aidl.PackageTaxonomy> _result = this.getAllPackageTaxonomy();
          reply.writeNoException();
          com.meta.libraries.appmanager.aidl.IAppManager._Parcel.writeTypedList(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        // Calls the concrete service's getInterfaceVersion. Stub does not define it, so every
        // subclass must; the Proxy caches the int written here.
        case TRANSACTION_getInterfaceVersion:
        {
          int _result = this.getInterfaceVersion();
          reply.writeNoException();
          reply.writeInt(_result);
          break;
        }
        default:
        {
          // Unknown codes go to Binder.onTransact, which answers the codes the platform defines
          // and returns false for the rest. A false result makes the caller's transact return
          // false, and that is what sends a Proxy to its fallback.
          return super.onTransact(code, data, reply, flags);
        }
      }
      // Every handled case breaks to here; true tells the binder layer that the reply is complete.
      return true;
    }
    /**
     * Sending side for a binder in another process. Each method follows one pattern. It obtains a
     * request and a reply Parcel, writes DESCRIPTOR and then the arguments, and calls
     * mRemote.transact with flags 0. If the remote side did not handle the code, the default
     * implementation answers; otherwise the method reads the exception header and the result. Both
     * Parcels are recycled in finally on every path, including exceptions and fallbacks.
     */
    static final class Proxy implements com.meta.libraries.appmanager.aidl.IAppManager
    {
      /**
       * Binder of the remote service. Every call goes through it, and asBinder returns it, so a
       * Proxy written into a Parcel sends this same reference.
       */
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        // Stored without a null check; asInterface never passes null.
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      /**
           * Requests to provide current version of appmanager library.
           */
      @Override public java.lang.String getVersion() throws android.os.RemoteException
      {
        // Only the interface token is written. A false transact status means the remote side did
        // not handle code 1: the default implementation then answers, or a RemoteException naming
        // the method is thrown if none is installed. Otherwise readException rethrows any
        // exception the service reported, then the string is read.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          // The token must come first, because onTransact's enforceInterface reads it before any
          // argument.
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 make this a blocking two-way call: the thread waits until the service has
          // filled _reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getVersion, _data, _reply, 0);
          if (!_status) {
            // getDefaultImpl resolves to Stub's static method, so one fallback object serves every
            // Proxy in the process.
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getVersion is unimplemented.");
            }
            // Returning from inside try still runs finally, so both Parcels are recycled after the
            // fallback answers.
            return getDefaultImpl().getVersion();
          }
          // Must come before the result is read: it consumes the exception header the service
          // wrote and rethrows a reported exception, so no misread value is returned.
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          // Recycling returns the Parcels to a shared pool and neither may be touched afterwards,
          // which is why the result is copied into _result inside try.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * Requests to provide paths to all available logs files.
           */
      @Override public java.util.List<com.meta.libraries.appmanager.aidl.LogFile> getLogFiles() throws android.os.RemoteException
      {
        // The reply holds a count-prefixed list. createTypedArrayList builds a new list of LogFile
        // objects, or returns null when the service sent -1 for a null list; an empty list comes
        // back empty, not null.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<com.meta.libraries.appmanager.aidl.LogFile> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getLogFiles, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getLogFiles is unimplemented.");
            }
            return getDefaultImpl().getLogFiles();
          }
          _reply.readException();
          _result = _reply.createTypedArrayList(com.meta.libraries.appmanager.aidl.LogFile.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * Requests to install App Asset.
           */
      @Override public java.lang.String install(java.lang.String packageName, int installTypeValue, com.meta.libraries.appmanager.aidl.AssetRequestPayload assetRequestPayload) throws android.os.RemoteException
      {
        // Writes the name, the install type and the payload in that order, which Stub's install
        // case reads back in the same order. writeTypedObject sends a zero flag for a null
        // payload, or a one flag followed by the object; its flag argument 0 marks it as an
        // argument rather than a return value.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          _data.writeInt(installTypeValue);
          _data.writeTypedObject(assetRequestPayload, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_install, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method install is unimplemented.");
            }
            // The fallback receives the caller's original argument objects, not copies decoded
            // from the Parcel.
            return getDefaultImpl().install(packageName, installTypeValue, assetRequestPayload);
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String cancel(java.lang.String packageName, com.meta.libraries.appmanager.aidl.AssetRequestPayload assetRequestPayload) throws android.os.RemoteException
      {
        // Writes the package name, then an optional payload, and reads back a string. pause,
        // resume and uninstallAsset use the same layout under codes 5, 6 and 8; cancel is code 4.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          _data.writeTypedObject(assetRequestPayload, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_cancel, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method cancel is unimplemented.");
            }
            return getDefaultImpl().cancel(packageName, assetRequestPayload);
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String pause(java.lang.String packageName, com.meta.libraries.appmanager.aidl.AssetRequestPayload assetRequestPayload) throws android.os.RemoteException
      {
        // Same layout as cancel, sent under code 5.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          _data.writeTypedObject(assetRequestPayload, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_pause, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method pause is unimplemented.");
            }
            return getDefaultImpl().pause(packageName, assetRequestPayload);
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String resume(java.lang.String packageName, com.meta.libraries.appmanager.aidl.AssetRequestPayload assetRequestPayload) throws android.os.RemoteException
      {
        // Same layout as cancel, sent under code 6.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          _data.writeTypedObject(assetRequestPayload, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_resume, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method resume is unimplemented.");
            }
            return getDefaultImpl().resume(packageName, assetRequestPayload);
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * Requests to uninstall Assets for App.
           */
      @Override public java.lang.String uninstall(java.lang.String packageName, boolean uninstallAllAssets, boolean uninstallEntitlements) throws android.os.RemoteException
      {
        // The two booleans go out in parameter order, all-assets first and entitlements second,
        // each written as an int by writeBoolean; the Stub reads them positionally.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          _data.writeBoolean(uninstallAllAssets);
          _data.writeBoolean(uninstallEntitlements);
          boolean _status = mRemote.transact(Stub.TRANSACTION_uninstall, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method uninstall is unimplemented.");
            }
            return getDefaultImpl().uninstall(packageName, uninstallAllAssets, uninstallEntitlements);
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String uninstallAsset(java.lang.String packageName, com.meta.libraries.appmanager.aidl.AssetRequestPayload assetRequestPayload) throws android.os.RemoteException
      {
        // Same layout as cancel, sent under code 8.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          _data.writeTypedObject(assetRequestPayload, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_uninstallAsset, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method uninstallAsset is unimplemented.");
            }
            return getDefaultImpl().uninstallAsset(packageName, assetRequestPayload);
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.meta.libraries.appmanager.aidl.InstallerInfo getInstallerInfo() throws android.os.RemoteException
      {
        // No arguments. readTypedObject checks the presence flag first, so a null InstallerInfo
        // from the service returns null here.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.meta.libraries.appmanager.aidl.InstallerInfo _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getInstallerInfo, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getInstallerInfo is unimplemented.");
            }
            return getDefaultImpl().getInstallerInfo();
          }
          _reply.readException();
          _result = _reply.readTypedObject(com.meta.libraries.appmanager.aidl.InstallerInfo.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.meta.libraries.appmanager.aidl.AssetInfo getAsset(java.lang.String packageName, com.meta.libraries.appmanager.aidl.AssetRequestPayload assetRequestPayload) throws android.os.RemoteException
      {
        // The name and an optional payload go out; an optional AssetInfo comes back.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.meta.libraries.appmanager.aidl.AssetInfo _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          _data.writeTypedObject(assetRequestPayload, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAsset, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getAsset is unimplemented.");
            }
            return getDefaultImpl().getAsset(packageName, assetRequestPayload);
          }
          _reply.readException();
          _result = _reply.readTypedObject(com.meta.libraries.appmanager.aidl.AssetInfo.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.meta.libraries.appmanager.aidl.PackageInfoLite getPackageInfoLite(java.lang.String packageName) throws android.os.RemoteException
      {
        // One string goes out. The PackageInfoLite comes back through readTypedObject and is null
        // if the service returned null.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.meta.libraries.appmanager.aidl.PackageInfoLite _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPackageInfoLite, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getPackageInfoLite is unimplemented.");
            }
            return getDefaultImpl().getPackageInfoLite(packageName);
          }
          _reply.readException();
          _result = _reply.readTypedObject(com.meta.libraries.appmanager.aidl.PackageInfoLite.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * Requests to get all packages info lite in pagination style.
           * @param offset start pointer into the data collection
           * @param size max size of the collection
           */
      @Override public java.util.List<com.meta.libraries.appmanager.aidl.PackageInfoLite> getAllPackageInfoLite(int offset, int size) throws android.os.RemoteException
      {
        // Offset and size are sent unchanged, so a caller paging 20 at a time must pass offset 0,
        // then 20, then 40 itself. The reply is decoded as a count-prefixed list, null for -1.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<com.meta.libraries.appmanager.aidl.PackageInfoLite> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(offset);
          _data.writeInt(size);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAllPackageInfoLite, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getAllPackageInfoLite is unimplemented.");
            }
            return getDefaultImpl().getAllPackageInfoLite(offset, size);
          }
          _reply.readException();
          _result = _reply.createTypedArrayList(com.meta.libraries.appmanager.aidl.PackageInfoLite.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * Requests to get all package's assets.
           */
      @Override public java.util.List<com.meta.libraries.appmanager.aidl.AssetInfo> getAssetsForPackage(java.lang.String packageName) throws android.os.RemoteException
      {
        // One string goes out; a count-prefixed AssetInfo list comes back, null for -1.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<com.meta.libraries.appmanager.aidl.AssetInfo> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAssetsForPackage, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getAssetsForPackage is unimplemented.");
            }
            return getDefaultImpl().getAssetsForPackage(packageName);
          }
          _reply.readException();
          _result = _reply.createTypedArrayList(com.meta.libraries.appmanager.aidl.AssetInfo.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * Requests to get app entitlements for given packageIds.
           */
      @Override public java.lang.String fetchEntitlementsWithIds(java.util.List<java.lang.String> ids) throws android.os.RemoteException
      {
        // writeStringList sends -1 for a null list, or the count followed by each string, so null
        // and empty lists stay distinct when the service decodes them.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStringList(ids);
          boolean _status = mRemote.transact(Stub.TRANSACTION_fetchEntitlementsWithIds, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method fetchEntitlementsWithIds is unimplemented.");
            }
            return getDefaultImpl().fetchEntitlementsWithIds(ids);
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * Requests to fetch App update info.
           */
      @Override public com.meta.libraries.appmanager.aidl.AppUpdateInfo fetchAppUpdateInfo(java.lang.String packageId) throws android.os.RemoteException
      {
        // One string goes out; an optional AppUpdateInfo comes back through readTypedObject.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.meta.libraries.appmanager.aidl.AppUpdateInfo _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_fetchAppUpdateInfo, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method fetchAppUpdateInfo is unimplemented.");
            }
            return getDefaultImpl().fetchAppUpdateInfo(packageId);
          }
          _reply.readException();
          _result = _reply.readTypedObject(com.meta.libraries.appmanager.aidl.AppUpdateInfo.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * Requests to check if app is updateable.
           * @return true, if App can be updated, otherwise false.
           */
      @Override public boolean canUpdate(java.lang.String packageName) throws android.os.RemoteException
      {
        // The boolean is read after readException; if the service reported an exception, this
        // method throws instead of returning false.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          boolean _status = mRemote.transact(Stub.TRANSACTION_canUpdate, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method canUpdate is unimplemented.");
            }
            return getDefaultImpl().canUpdate(packageName);
          }
          _reply.readException();
          _result = _reply.readBoolean();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * Requests to set language pack for App.
           */
      @Override public void setLanguagePack(java.lang.String packageName, java.lang.String name) throws android.os.RemoteException
      {
        // Void method: after a handled transact, readException is still called so that a
        // service-side exception reaches the caller; nothing else is read.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          _data.writeString(name);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setLanguagePack, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method setLanguagePack is unimplemented.");
            }
            getDefaultImpl().setLanguagePack(packageName, name);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
           * Requests to clear App user data.
           */
      @Override public void clearApplicationUserData(java.lang.String packageName) throws android.os.RemoteException
      {
        // One string goes out; only the exception header comes back.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          boolean _status = mRemote.transact(Stub.TRANSACTION_clearApplicationUserData, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method clearApplicationUserData is unimplemented.");
            }
            getDefaultImpl().clearApplicationUserData(packageName);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
           * Requests to remove predownload assets from User Storage.
           */
      @Override public void clearPreDownloadData(java.lang.String packageName) throws android.os.RemoteException
      {
        // One string goes out under code 19; only the exception header comes back.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          boolean _status = mRemote.transact(Stub.TRANSACTION_clearPreDownloadData, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method clearPreDownloadData is unimplemented.");
            }
            getDefaultImpl().clearPreDownloadData(packageName);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
           * Requests to register listener to receive callbacks.
           */
      @Override public boolean registerListener(com.meta.libraries.appmanager.aidl.IAppManagerListener listener) throws android.os.RemoteException
      {
        // writeStrongInterface sends the listener's binder, or null for a null listener, so the
        // service receives a live reference it can call into. For a listener that is itself a
        // local Stub, this is the object's own binder.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(listener);
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerListener, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method registerListener is unimplemented.");
            }
            return getDefaultImpl().registerListener(listener);
          }
          _reply.readException();
          _result = _reply.readBoolean();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * Requests to unregister listener.
           */
      @Override public boolean unregisterListener() throws android.os.RemoteException
      {
        // No listener is passed, so the request carries only the interface token; the boolean
        // reply is read after the exception header.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterListener, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method unregisterListener is unimplemented.");
            }
            return getDefaultImpl().unregisterListener();
          }
          _reply.readException();
          _result = _reply.readBoolean();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void cancelBackup(java.lang.String packageName) throws android.os.RemoteException
      {
        // One string argument and a void reply under code 22.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          boolean _status = mRemote.transact(Stub.TRANSACTION_cancelBackup, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method cancelBackup is unimplemented.");
            }
            getDefaultImpl().cancelBackup(packageName);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
           * Requests backup for multiple packages.
           */
      @Override public void requestBackup(java.util.List<java.lang.String> packageNames, com.meta.libraries.appmanager.aidl.IBackupResultCallback callback) throws android.os.RemoteException
      {
        // Writes the name list, then the callback binder. The call returns once the service's
        // method returns, and later outcomes can only arrive through the callback.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStringList(packageNames);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_requestBackup, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method requestBackup is unimplemented.");
            }
            getDefaultImpl().requestBackup(packageNames, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
           * Get Cloud App Backups
           *
           * @param packageNames Packages to get the latest cloud backup for
           *                     (latest = most recent backup in the backup chain for the package)
           *                     A null/empty list will result in all packages with backups being eligible
           * @param excludePackageIds Package names to exclude from backup results
           */
      @Override public java.util.List<com.meta.libraries.appmanager.aidl.CloudBackupInfo> getCloudBackups(java.util.List<java.lang.String> packageNames, java.util.List<java.lang.String> excludePackageIds) throws android.os.RemoteException
      {
        // Two string lists are written in parameter order; a null list goes out as a -1 count and
        // stays null on the service side.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<com.meta.libraries.appmanager.aidl.CloudBackupInfo> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStringList(packageNames);
          _data.writeStringList(excludePackageIds);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getCloudBackups, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getCloudBackups is unimplemented.");
            }
            return getDefaultImpl().getCloudBackups(packageNames, excludePackageIds);
          }
          _reply.readException();
          _result = _reply.createTypedArrayList(com.meta.libraries.appmanager.aidl.CloudBackupInfo.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * Get image uri for image resource.
           */
      @Override public java.lang.String getImageUri(java.lang.String id, int resourceId) throws android.os.RemoteException
      {
        // A string, then an int resource id; the reply is a string, possibly null.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(id);
          _data.writeInt(resourceId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getImageUri, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getImageUri is unimplemented.");
            }
            return getDefaultImpl().getImageUri(id, resourceId);
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * Fetches image uri for the image residing on remote cdn.
           * API is expected to return image uri in the callback function.
           */
      @Override public void getImageUriAsync(java.lang.String id, int resourceId, com.meta.libraries.appmanager.aidl.IImageResourceCallback callback) throws android.os.RemoteException
      {
        // A string, an int and a callback binder. The reply carries no value, so the callback is
        // the only channel for a result.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(id);
          _data.writeInt(resourceId);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getImageUriAsync, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getImageUriAsync is unimplemented.");
            }
            getDefaultImpl().getImageUriAsync(id, resourceId, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
           * Clears image cache.
           */
      @Override public void resetImageCache() throws android.os.RemoteException
      {
        // No arguments, and nothing comes back beyond the exception header.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_resetImageCache, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method resetImageCache is unimplemented.");
            }
            getDefaultImpl().resetImageCache();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
           * Generates recommendations of App's to uninstall.
           */
      @Override public void generateAppUninstallRecommendations(java.lang.String accessToken, com.meta.libraries.appmanager.aidl.IAppUninstallRecommendationsCallback callback) throws android.os.RemoteException
      {
        // A token string, then a callback binder; the reply holds no value.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(accessToken);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_generateAppUninstallRecommendations, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method generateAppUninstallRecommendations is unimplemented.");
            }
            getDefaultImpl().generateAppUninstallRecommendations(accessToken, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
           * Get package info by package name.
           */
      @Override public com.meta.libraries.appmanager.aidl.PackageInfo getPackageInfo(java.lang.String packageName, com.meta.libraries.appmanager.aidl.PackageInfoArg infoArg) throws android.os.RemoteException
      {
        // The name and an optional PackageInfoArg go out; an optional PackageInfo comes back.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.meta.libraries.appmanager.aidl.PackageInfo _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          _data.writeTypedObject(infoArg, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPackageInfo, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getPackageInfo is unimplemented.");
            }
            return getDefaultImpl().getPackageInfo(packageName, infoArg);
          }
          _reply.readException();
          _result = _reply.readTypedObject(com.meta.libraries.appmanager.aidl.PackageInfo.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * Get all packages info.
           */
      @Override public java.util.List<com.meta.libraries.appmanager.aidl.PackageInfo> getAllPackageInfo(int offset, int size, com.meta.libraries.appmanager.aidl.PackageInfoArg infoArg) throws android.os.RemoteException
      {
        // Two ints, then an optional argument object; a count-prefixed PackageInfo list comes
        // back, null for -1.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<com.meta.libraries.appmanager.aidl.PackageInfo> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(offset);
          _data.writeInt(size);
          _data.writeTypedObject(infoArg, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAllPackageInfo, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getAllPackageInfo is unimplemented.");
            }
            return getDefaultImpl().getAllPackageInfo(offset, size, infoArg);
          }
          _reply.readException();
          _result = _reply.createTypedArrayList(com.meta.libraries.appmanager.aidl.PackageInfo.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * Get viewer purchases from server.
           */
      @Override public com.meta.libraries.appmanager.aidl.ViewerPurchasesResponseResult getViewerPurchases(java.lang.String viewerId, java.lang.String subId) throws android.os.RemoteException
      {
        // Two strings in parameter order. Both are strings, so swapping viewerId and subId at a
        // call site would not be detected here.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.meta.libraries.appmanager.aidl.ViewerPurchasesResponseResult _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(viewerId);
          _data.writeString(subId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getViewerPurchases, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getViewerPurchases is unimplemented.");
            }
            return getDefaultImpl().getViewerPurchases(viewerId, subId);
          }
          _reply.readException();
          _result = _reply.readTypedObject(com.meta.libraries.appmanager.aidl.ViewerPurchasesResponseResult.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * Get viewer purchases from the durable cache.
           */
      @Override public com.meta.libraries.appmanager.aidl.ViewerPurchasesResponseResult getViewerPurchasesDurableCache(java.lang.String viewerId, java.lang.String subId) throws android.os.RemoteException
      {
        // Same layout as getViewerPurchases, sent under code 32.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.meta.libraries.appmanager.aidl.ViewerPurchasesResponseResult _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(viewerId);
          _data.writeString(subId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getViewerPurchasesDurableCache, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getViewerPurchasesDurableCache is unimplemented.");
            }
            return getDefaultImpl().getViewerPurchasesDurableCache(viewerId, subId);
          }
          _reply.readException();
          _result = _reply.readTypedObject(com.meta.libraries.appmanager.aidl.ViewerPurchasesResponseResult.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * Get shortcut by shortcut id.
           */
      @Override public com.meta.libraries.appmanager.aidl.Shortcut getShortcut(java.lang.String shortcutId, java.lang.String packageName) throws android.os.RemoteException
      {
        // shortcutId goes first, then packageName; an optional Shortcut comes back.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.meta.libraries.appmanager.aidl.Shortcut _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(shortcutId);
          _data.writeString(packageName);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getShortcut, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getShortcut is unimplemented.");
            }
            return getDefaultImpl().getShortcut(shortcutId, packageName);
          }
          _reply.readException();
          _result = _reply.readTypedObject(com.meta.libraries.appmanager.aidl.Shortcut.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * Get all shortcuts for package name.
           */
      @Override public java.util.List<com.meta.libraries.appmanager.aidl.Shortcut> getShortcuts(java.lang.String packageName) throws android.os.RemoteException
      {
        // One string goes out; a count-prefixed Shortcut list comes back.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<com.meta.libraries.appmanager.aidl.Shortcut> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getShortcuts, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getShortcuts is unimplemented.");
            }
            return getDefaultImpl().getShortcuts(packageName);
          }
          _reply.readException();
          _result = _reply.createTypedArrayList(com.meta.libraries.appmanager.aidl.Shortcut.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * Get all shortcuts.
           */
      @Override public java.util.Map<java.lang.String,java.util.List<com.meta.libraries.appmanager.aidl.Shortcut>> getAllShortcuts() throws android.os.RemoteException
      {
        // Decodes the map layout the Stub writes inline: a count, then for each entry a key string
        // and a count-prefixed Shortcut list.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.Map<java.lang.String,java.util.List<com.meta.libraries.appmanager.aidl.Shortcut>> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAllShortcuts, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getAllShortcuts is unimplemented.");
            }
            return getDefaultImpl().getAllShortcuts();
          }
          _reply.readException();
          // A negative count means the service sent a null map.
          final int _N = _reply.readInt();
          if (_N < 0) {
            _result = null;
          }
          else {
            // A HashMap is used, so the entry order the service sent is not kept.
            _result = new java.util.HashMap<java.lang.String,java.util.List<com.meta.libraries.appmanager.aidl.Shortcut>>();
          }
          // Copied into a final local so the lambda can capture it. When _N is -1 this is null,
          // but the range below is then empty, so put is never called on it. With _N of 2 the loop
          // reads two key and list pairs.
          final java.util.Map<java.lang.String,java.util.List<com.meta.libraries.appmanager.aidl.Shortcut>> _map = _result;
          java.util.stream.IntStream.range(0,_N)
              .forEach(_i -> {
                java.lang.String _key;
                _key = _reply.readString();
                java.util.List<com.meta.libraries.appmanager.aidl.Shortcut> _value;
                _value = _reply.createTypedArrayList(com.meta.libraries.appmanager.aidl.Shortcut.CREATOR);
                // A repeated key would replace the earlier list; a null list value is stored as
                // null.
                _map.put(_key,_value);
              });
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * Add new shortcut.
           */
      @Override public void addShortcut(com.meta.libraries.appmanager.aidl.Shortcut shortcut, com.meta.libraries.appmanager.aidl.IShortcutCallback callback) throws android.os.RemoteException
      {
        // An optional Shortcut object, then the callback binder; the reply holds no value.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeTypedObject(shortcut, 0);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_addShortcut, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method addShortcut is unimplemented.");
            }
            getDefaultImpl().addShortcut(shortcut, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
           * Update timestamp for shortcut.
           */
      @Override public boolean updateShortcutTimestamp(java.lang.String shortcutId, java.lang.String timestamp) throws android.os.RemoteException
      {
        // Both values go out as strings; the timestamp format is left to caller and service.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(shortcutId);
          _data.writeString(timestamp);
          boolean _status = mRemote.transact(Stub.TRANSACTION_updateShortcutTimestamp, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method updateShortcutTimestamp is unimplemented.");
            }
            return getDefaultImpl().updateShortcutTimestamp(shortcutId, timestamp);
          }
          _reply.readException();
          _result = _reply.readBoolean();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.util.List<com.meta.libraries.appmanager.aidl.SpaceInfo> getAllSpaces() throws android.os.RemoteException
      {
        // No arguments; a count-prefixed SpaceInfo list comes back.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<com.meta.libraries.appmanager.aidl.SpaceInfo> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAllSpaces, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getAllSpaces is unimplemented.");
            }
            return getDefaultImpl().getAllSpaces();
          }
          _reply.readException();
          _result = _reply.createTypedArrayList(com.meta.libraries.appmanager.aidl.SpaceInfo.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.util.List<com.meta.libraries.appmanager.aidl.WorldInfo> getAllWorlds() throws android.os.RemoteException
      {
        // No arguments; a count-prefixed WorldInfo list comes back.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<com.meta.libraries.appmanager.aidl.WorldInfo> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAllWorlds, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getAllWorlds is unimplemented.");
            }
            return getDefaultImpl().getAllWorlds();
          }
          _reply.readException();
          _result = _reply.createTypedArrayList(com.meta.libraries.appmanager.aidl.WorldInfo.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void fetchAndHandleRemoteOperations() throws android.os.RemoteException
      {
        // Only the token is sent; the call blocks until the service's method returns.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_fetchAndHandleRemoteOperations, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method fetchAndHandleRemoteOperations is unimplemented.");
            }
            getDefaultImpl().fetchAndHandleRemoteOperations();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public com.meta.libraries.appmanager.aidl.PackageInfo getPackageInfoById(java.lang.String packageId, com.meta.libraries.appmanager.aidl.PackageInfoArg infoArg) throws android.os.RemoteException
      {
        // Same layout as getPackageInfo, but sends a package id under code 41.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.meta.libraries.appmanager.aidl.PackageInfo _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageId);
          _data.writeTypedObject(infoArg, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPackageInfoById, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getPackageInfoById is unimplemented.");
            }
            return getDefaultImpl().getPackageInfoById(packageId, infoArg);
          }
          _reply.readException();
          _result = _reply.readTypedObject(com.meta.libraries.appmanager.aidl.PackageInfo.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * Installs highest quality asset with provided versionCode, or throws error if cannot find or install.
           */
      @Override public java.lang.String installTargetVersion(java.lang.String packageName, int installTypeValue, long versionCode) throws android.os.RemoteException
      {
        // A string, an int, then the 64-bit versionCode through writeLong; the Stub reads it with
        // readLong at the same position.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          _data.writeInt(installTypeValue);
          _data.writeLong(versionCode);
          boolean _status = mRemote.transact(Stub.TRANSACTION_installTargetVersion, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method installTargetVersion is unimplemented.");
            }
            return getDefaultImpl().installTargetVersion(packageName, installTypeValue, versionCode);
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * Get the length of an encode PackageInfo array with the arg specified
           */
      @Override public int getPackageInfoByteSize(com.meta.libraries.appmanager.aidl.PackageInfoArg arg) throws android.os.RemoteException
      {
        // An optional argument object goes out; a plain int comes back.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeTypedObject(arg, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPackageInfoByteSize, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getPackageInfoByteSize is unimplemented.");
            }
            return getDefaultImpl().getPackageInfoByteSize(arg);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * Requests to register async listener.
           * Returned result represents the status of a request to register handler for async listeners.
           */
      @Override public boolean registerAsyncListener(com.meta.libraries.appmanager.aidl.IAppManagerListenerOneway listener) throws android.os.RemoteException
      {
        // Sends the oneway listener's binder; the boolean reply reports the registration status.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(listener);
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerAsyncListener, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method registerAsyncListener is unimplemented.");
            }
            return getDefaultImpl().registerAsyncListener(listener);
          }
          _reply.readException();
          _result = _reply.readBoolean();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * Requests to restore a specific app backup.
           * Callback is used to update status of the request.
           * @param appId - the appId we want to restore from the given backup
           * @param fileId - the backup fileId to restore
           * @param reason - the reason for the restore
           */
      @Override public void requestRestore(java.lang.String appId, java.lang.String fileId, int reason, com.meta.libraries.appmanager.aidl.IRestoreResultCallback callback) throws android.os.RemoteException
      {
        // Writes appId, fileId, the int reason and the callback binder, in that order; the reply
        // holds no value.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appId);
          _data.writeString(fileId);
          _data.writeInt(reason);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_requestRestore, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method requestRestore is unimplemented.");
            }
            getDefaultImpl().requestRestore(appId, fileId, reason, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void updateLastUsedTimestamp(java.lang.String packageId, long value) throws android.os.RemoteException
      {
        // A string, then a long value; the reply holds no value.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageId);
          _data.writeLong(value);
          boolean _status = mRemote.transact(Stub.TRANSACTION_updateLastUsedTimestamp, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method updateLastUsedTimestamp is unimplemented.");
            }
            getDefaultImpl().updateLastUsedTimestamp(packageId, value);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
           * Requests to set UPDATE_AVAILABLE flag unseen.
           *
           * @param packageId packageId of an app
           * @param unseenValue flag value to be set unseen
           */
      @Override public void updateUnseen(java.lang.String packageId, boolean unseenValue) throws android.os.RemoteException
      {
        // A string, then a boolean flag; the reply holds no value.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageId);
          _data.writeBoolean(unseenValue);
          boolean _status = mRemote.transact(Stub.TRANSACTION_updateUnseen, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method updateUnseen is unimplemented.");
            }
            getDefaultImpl().updateUnseen(packageId, unseenValue);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
           * Generates recommendations of App's to uninstall.
           */
      @Override public void generateAppUninstallRecommendationsV2(java.lang.String accessToken, com.meta.libraries.appmanager.aidl.IAppUninstallRecommendationsCallbackV2 callback) throws android.os.RemoteException
      {
        // A token string, then the V2 callback binder; the reply holds no value.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(accessToken);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_generateAppUninstallRecommendationsV2, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method generateAppUninstallRecommendationsV2 is unimplemented.");
            }
            getDefaultImpl().generateAppUninstallRecommendationsV2(accessToken, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * Called to get user-generated links.
       */
      @Override public java.util.List<com.meta.libraries.appmanager.aidl.UserGeneratedLinkInfo> getUserGeneratedLinks() throws android.os.RemoteException
      {
        // No arguments; a count-prefixed list of link info comes back.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<com.meta.libraries.appmanager.aidl.UserGeneratedLinkInfo> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getUserGeneratedLinks, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getUserGeneratedLinks is unimplemented.");
            }
            return getDefaultImpl().getUserGeneratedLinks();
          }
          _reply.readException();
          _result = _reply.createTypedArrayList(com.meta.libraries.appmanager.aidl.UserGeneratedLinkInfo.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean isLibraryReady() throws android.os.RemoteException
      {
        // A blocking boolean query. When a Default instance is the fallback, the answer is false.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isLibraryReady, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method isLibraryReady is unimplemented.");
            }
            return getDefaultImpl().isLibraryReady();
          }
          _reply.readException();
          _result = _reply.readBoolean();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.meta.libraries.appmanager.aidl.WorldInfo getWorld(java.lang.String worldId) throws android.os.RemoteException
      {
        // One world id goes out; an optional WorldInfo comes back.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.meta.libraries.appmanager.aidl.WorldInfo _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(worldId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getWorld, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getWorld is unimplemented.");
            }
            return getDefaultImpl().getWorld(worldId);
          }
          _reply.readException();
          _result = _reply.readTypedObject(com.meta.libraries.appmanager.aidl.WorldInfo.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getWorldImageUri(java.lang.String destinationId) throws android.os.RemoteException
      {
        // One string goes out; a string comes back.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(destinationId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getWorldImageUri, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getWorldImageUri is unimplemented.");
            }
            return getDefaultImpl().getWorldImageUri(destinationId);
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void generateRemovalRecommendations(com.meta.libraries.appmanager.aidl.RemovalRecommendationsRequest request, com.meta.libraries.appmanager.aidl.IRemovalRecommendationsCallback callback) throws android.os.RemoteException
      {
        // An optional request object, then the callback binder; the reply holds no value.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeTypedObject(request, 0);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_generateRemovalRecommendations, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method generateRemovalRecommendations is unimplemented.");
            }
            getDefaultImpl().generateRemovalRecommendations(request, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
           * Get destination image uri.
           */
      @Override public java.lang.String getTravelPreviewImageUri(java.lang.String destinationId) throws android.os.RemoteException
      {
        // One string goes out; a string comes back.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(destinationId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getTravelPreviewImageUri, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getTravelPreviewImageUri is unimplemented.");
            }
            return getDefaultImpl().getTravelPreviewImageUri(destinationId);
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * Get the WorldInfo by destination ID.
           */
      @Override public void getOrFetchWorld(java.lang.String destinationId, com.meta.libraries.appmanager.aidl.WorldInfoCallback callback) throws android.os.RemoteException
      {
        // A destination id, then the world callback binder.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(destinationId);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getOrFetchWorld, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getOrFetchWorld is unimplemented.");
            }
            getDefaultImpl().getOrFetchWorld(destinationId, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
           * Cancel requested backup of an app.
           */
      @Override public void cancelBackupRequest(java.lang.String packageName, com.meta.libraries.appmanager.aidl.ICancelBackupCallback callback) throws android.os.RemoteException
      {
        // A package name, then the cancel callback binder.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_cancelBackupRequest, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method cancelBackupRequest is unimplemented.");
            }
            getDefaultImpl().cancelBackupRequest(packageName, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
           * Get destination page
           */
      @Override public void getPages(com.meta.libraries.appmanager.aidl.IPagesCallback callback) throws android.os.RemoteException
      {
        // Only the callback binder is sent.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPages, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getPages is unimplemented.");
            }
            getDefaultImpl().getPages(callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
           * Get the WorldInfo by worldId.
           */
      @Override public void getOrFetchWorldById(java.lang.String worldId, com.meta.libraries.appmanager.aidl.WorldInfoCallback callback) throws android.os.RemoteException
      {
        // A world id, then the world callback binder.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(worldId);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getOrFetchWorldById, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getOrFetchWorldById is unimplemented.");
            }
            getDefaultImpl().getOrFetchWorldById(worldId, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
           * Get the WorldInfo by destinationId.
           */
      @Override public void getOrFetchWorldByDestinationId(java.lang.String destinationId, com.meta.libraries.appmanager.aidl.WorldInfoCallback callback) throws android.os.RemoteException
      {
        // A destination id, then the world callback binder, the same layout as getOrFetchWorld
        // under code 59.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(destinationId);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getOrFetchWorldByDestinationId, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getOrFetchWorldByDestinationId is unimplemented.");
            }
            getDefaultImpl().getOrFetchWorldByDestinationId(destinationId, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean isCloudBackupEnabled() throws android.os.RemoteException
      {
        // No arguments; a boolean comes back.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isCloudBackupEnabled, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method isCloudBackupEnabled is unimplemented.");
            }
            return getDefaultImpl().isCloudBackupEnabled();
          }
          _reply.readException();
          _result = _reply.readBoolean();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * update Trial Achievement Unlocked
           */
      @Override public boolean updateIsTrialAchievementUnlocked(java.lang.String worldId, boolean isTrialAchievementUnlocked) throws android.os.RemoteException
      {
        // A string, then a boolean; a boolean comes back.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(worldId);
          _data.writeBoolean(isTrialAchievementUnlocked);
          boolean _status = mRemote.transact(Stub.TRANSACTION_updateIsTrialAchievementUnlocked, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method updateIsTrialAchievementUnlocked is unimplemented.");
            }
            return getDefaultImpl().updateIsTrialAchievementUnlocked(worldId, isTrialAchievementUnlocked);
          }
          _reply.readException();
          _result = _reply.readBoolean();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * Get the Groups.
           */
      @Override public void getGroups(com.meta.libraries.appmanager.aidl.IGroupsCallback callback) throws android.os.RemoteException
      {
        // Only the callback binder is sent.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getGroups, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getGroups is unimplemented.");
            }
            getDefaultImpl().getGroups(callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * update Trial Started
       * @param isTrialStarted true means the trial started and the user acknowledged it.
       * @param worldId The id of the world to update it Trial Started.
       */
      @Override public boolean updateIsTrialStarted(java.lang.String worldId, boolean isTrialStarted) throws android.os.RemoteException
      {
        // A string, then a boolean; a boolean comes back.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(worldId);
          _data.writeBoolean(isTrialStarted);
          boolean _status = mRemote.transact(Stub.TRANSACTION_updateIsTrialStarted, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method updateIsTrialStarted is unimplemented.");
            }
            return getDefaultImpl().updateIsTrialStarted(worldId, isTrialStarted);
          }
          _reply.readException();
          _result = _reply.readBoolean();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Requests to install assets.
          @return installSessionIds for install assets action
       */
      @Override public java.lang.String installAssets(java.lang.String packageName, int installTypeValue, java.util.List<com.meta.libraries.appmanager.aidl.AssetRequestPayload> assetRequestPayloads) throws android.os.RemoteException
      {
        // The payload list goes through _Parcel.writeTypedList with flag 0: -1 for a null list,
        // otherwise the count and then each payload with its presence flag. With two payloads the
        // request holds the token, name and type, then 2 and two flagged payloads.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          _data.writeInt(installTypeValue);
          com.meta.libraries.appmanager.aidl.IAppManager._Parcel.writeTypedList(_data, assetRequestPayloads, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_installAssets, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method installAssets is unimplemented.");
            }
            return getDefaultImpl().installAssets(packageName, installTypeValue, assetRequestPayloads);
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Requests to uninstall assets.
       */
      @Override public java.lang.String uninstallAssets(java.lang.String packageName, java.util.List<com.meta.libraries.appmanager.aidl.AssetRequestPayload> assetRequestPayloads) throws android.os.RemoteException
      {
        // The package name, then the payload list encoded as in installAssets; a string comes
        // back.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          com.meta.libraries.appmanager.aidl.IAppManager._Parcel.writeTypedList(_data, assetRequestPayloads, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_uninstallAssets, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method uninstallAssets is unimplemented.");
            }
            return getDefaultImpl().uninstallAssets(packageName, assetRequestPayloads);
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Requests Asset install session info
       @param sessionId id of AssetInstallSession
          @return AssetInstallSession for current sessionId
       */
      @Override public com.meta.libraries.appmanager.aidl.AssetInstallSession getAssetInstallSession(int sessionId) throws android.os.RemoteException
      {
        // One int session id goes out; an optional AssetInstallSession comes back.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.meta.libraries.appmanager.aidl.AssetInstallSession _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(sessionId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAssetInstallSession, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getAssetInstallSession is unimplemented.");
            }
            return getDefaultImpl().getAssetInstallSession(sessionId);
          }
          _reply.readException();
          _result = _reply.readTypedObject(com.meta.libraries.appmanager.aidl.AssetInstallSession.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Requests to start assets install session.
          @return sessionId for current install process
       */
      @Override public int startAssetsInstallSession(java.lang.String packageName, int installTypeValue, java.util.List<com.meta.libraries.appmanager.aidl.AssetRequestPayload> assetRequestPayloads) throws android.os.RemoteException
      {
        // Same request layout as installAssets, sent under code 67; the reply is a plain int
        // session id.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          _data.writeInt(installTypeValue);
          com.meta.libraries.appmanager.aidl.IAppManager._Parcel.writeTypedList(_data, assetRequestPayloads, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_startAssetsInstallSession, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method startAssetsInstallSession is unimplemented.");
            }
            return getDefaultImpl().startAssetsInstallSession(packageName, installTypeValue, assetRequestPayloads);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Requests to register asset run session listener.
       */
      @Override public boolean registerAssetInstallSessionListener(com.meta.libraries.appmanager.aidl.IAssetInstallSessionListener listener) throws android.os.RemoteException
      {
        // Sends the session listener's binder; the boolean reply is read after the exception
        // header.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(listener);
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerAssetInstallSessionListener, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method registerAssetInstallSessionListener is unimplemented.");
            }
            return getDefaultImpl().registerAssetInstallSessionListener(listener);
          }
          _reply.readException();
          _result = _reply.readBoolean();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Requests to unregister asset run session listener.
       */
      @Override public boolean unregisterAssetInstallSessionListener(com.meta.libraries.appmanager.aidl.IAssetInstallSessionListener listener) throws android.os.RemoteException
      {
        // Sends the listener as a binder reference, as registration did.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(listener);
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterAssetInstallSessionListener, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method unregisterAssetInstallSessionListener is unimplemented.");
            }
            return getDefaultImpl().unregisterAssetInstallSessionListener(listener);
          }
          _reply.readException();
          _result = _reply.readBoolean();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Requests pause running install asset session.
       */
      @Override public boolean pauseAssetInstallSession(int sessionId) throws android.os.RemoteException
      {
        // One int goes out; a boolean comes back.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(sessionId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_pauseAssetInstallSession, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method pauseAssetInstallSession is unimplemented.");
            }
            return getDefaultImpl().pauseAssetInstallSession(sessionId);
          }
          _reply.readException();
          _result = _reply.readBoolean();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Requests resume paused asset install session.
       */
      @Override public boolean resumeAssetInstallSession(int sessionId) throws android.os.RemoteException
      {
        // One int goes out; a boolean comes back.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(sessionId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_resumeAssetInstallSession, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method resumeAssetInstallSession is unimplemented.");
            }
            return getDefaultImpl().resumeAssetInstallSession(sessionId);
          }
          _reply.readException();
          _result = _reply.readBoolean();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Requests stop running install asset session.
       */
      @Override public boolean cancelAssetInstallSession(int sessionId) throws android.os.RemoteException
      {
        // One int goes out; a boolean comes back.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(sessionId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_cancelAssetInstallSession, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method cancelAssetInstallSession is unimplemented.");
            }
            return getDefaultImpl().cancelAssetInstallSession(sessionId);
          }
          _reply.readException();
          _result = _reply.readBoolean();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Requests to get a setting for a given asset
       */
      @Override public com.meta.libraries.appmanager.aidl.AssetSetting getAssetSetting(java.lang.String packageName, com.meta.libraries.appmanager.aidl.AssetRequestPayload payload) throws android.os.RemoteException
      {
        // The package name and an optional payload go out; an optional AssetSetting comes back.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.meta.libraries.appmanager.aidl.AssetSetting _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          _data.writeTypedObject(payload, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAssetSetting, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getAssetSetting is unimplemented.");
            }
            return getDefaultImpl().getAssetSetting(packageName, payload);
          }
          _reply.readException();
          _result = _reply.readTypedObject(com.meta.libraries.appmanager.aidl.AssetSetting.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Requests to fetch PackageInfo for package names provided.
       */
      @Override public java.util.List<com.meta.libraries.appmanager.aidl.PackageInfo> getPackageInfos(java.util.List<java.lang.String> packageNames, com.meta.libraries.appmanager.aidl.PackageInfoArg arg) throws android.os.RemoteException
      {
        // A string list, then an optional argument object; a count-prefixed PackageInfo list comes
        // back.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<com.meta.libraries.appmanager.aidl.PackageInfo> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStringList(packageNames);
          _data.writeTypedObject(arg, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPackageInfos, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getPackageInfos is unimplemented.");
            }
            return getDefaultImpl().getPackageInfos(packageNames, arg);
          }
          _reply.readException();
          _result = _reply.createTypedArrayList(com.meta.libraries.appmanager.aidl.PackageInfo.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Requests to register AppInstallQueue listener
       */
      @Override public boolean registerAppInstallQueueListener(com.meta.libraries.appmanager.aidl.IAppInstallQueueListener listener) throws android.os.RemoteException
      {
        // Sends the queue listener's binder; a boolean comes back.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(listener);
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerAppInstallQueueListener, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method registerAppInstallQueueListener is unimplemented.");
            }
            return getDefaultImpl().registerAppInstallQueueListener(listener);
          }
          _reply.readException();
          _result = _reply.readBoolean();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Requests to unregister AppInstallQueue listener
       */
      @Override public boolean unregisterAppInstallQueueListener(com.meta.libraries.appmanager.aidl.IAppInstallQueueListener listener) throws android.os.RemoteException
      {
        // Sends the queue listener's binder again to unregister it; a boolean comes back.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(listener);
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterAppInstallQueueListener, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method unregisterAppInstallQueueListener is unimplemented.");
            }
            return getDefaultImpl().unregisterAppInstallQueueListener(listener);
          }
          _reply.readException();
          _result = _reply.readBoolean();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Request to fetch package taxonomy for package names provided.
       */
      @Override public java.util.List<com.meta.libraries.appmanager.aidl.PackageTaxonomy> getPackageTaxonomy(java.util.List<java.lang.String> packageNames) throws android.os.RemoteException
      {
        // A string list goes out; a count-prefixed taxonomy list comes back.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<com.meta.libraries.appmanager.aidl.PackageTaxonomy> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStringList(packageNames);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPackageTaxonomy, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getPackageTaxonomy is unimplemented.");
            }
            return getDefaultImpl().getPackageTaxonomy(packageNames);
          }
          _reply.readException();
          _result = _reply.createTypedArrayList(com.meta.libraries.appmanager.aidl.PackageTaxonomy.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Request to fetch package taxonomy for all packages.
       */
      @Override public java.util.List<com.meta.libraries.appmanager.aidl.PackageTaxonomy> getAllPackageTaxonomy() throws android.os.RemoteException
      {
        // No arguments; a count-prefixed taxonomy list comes back.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<com.meta.libraries.appmanager.aidl.PackageTaxonomy> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAllPackageTaxonomy, _data, _reply, 0);
          if (!_status) {
            if (getDefaultImpl() == null) {
              throw new android.os.RemoteException("Method getAllPackageTaxonomy is unimplemented.");
            }
            return getDefaultImpl().getAllPackageTaxonomy();
          }
          _reply.readException();
          _result = _reply.createTypedArrayList(com.meta.libraries.appmanager.aidl.PackageTaxonomy.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Queries the remote side once and caches the answer in mCachedVersion; later calls return
       * the cache without a transaction. If the remote side does not handle the query and a
       * fallback is installed, the fallback's answer is returned without being cached, so the next
       * call tries the remote side again.
       */
      @Override
      public int getInterfaceVersion() throws android.os.RemoteException {
        // -1 means not yet fetched, so a remote side that itself reports -1 is queried again on
        // every call.
        if (mCachedVersion == -1) {
          android.os.Parcel data = android.os.Parcel.obtain();
          android.os.Parcel reply = android.os.Parcel.obtain();
          try {
            data.writeInterfaceToken(DESCRIPTOR);
            boolean _status = mRemote.transact(Stub.TRANSACTION_getInterfaceVersion, data, reply, 0);
            if (!_status) {
              if (getDefaultImpl() != null) {
                return getDefaultImpl().getInterfaceVersion();
              }
            }
            reply.readException();
            // Cached only after readException succeeds, so a reported exception leaves the cache
            // unset.
            mCachedVersion = reply.readInt();
          } finally {
            reply.recycle();
            data.recycle();
          }
        }
        return mCachedVersion;
      }
      /**
       * Held per Proxy instance. asInterface creates a fresh Proxy each time, so separate wrappers
       * of one binder each query once.
       */
      private int mCachedVersion = -1;
      /**
       * Process-wide fallback shared by all Proxy instances. It is set through Stub.setDefaultImpl
       * and read through getDefaultImpl.
       */
      public static com.meta.libraries.appmanager.aidl.IAppManager sDefaultImpl;
    }
    /**
     * Method codes start at 1, the value of FIRST_CALL_TRANSACTION, and run consecutively to 78.
     * Both ends must use the same number for each method; if Proxy and Stub disagree, a call is
     * dispatched to the wrong case and its arguments are misread.
     */
    static final int TRANSACTION_getVersion = 1;
    static final int TRANSACTION_getLogFiles = 2;
    static final int TRANSACTION_install = 3;
    static final int TRANSACTION_cancel = 4;
    static final int TRANSACTION_pause = 5;
    static final int TRANSACTION_resume = 6;
    static final int TRANSACTION_uninstall = 7;
    static final int TRANSACTION_uninstallAsset = 8;
    static final int TRANSACTION_getInstallerInfo = 9;
    static final int TRANSACTION_getAsset = 10;
    static final int TRANSACTION_getPackageInfoLite = 11;
    static final int TRANSACTION_getAllPackageInfoLite = 12;
    static final int TRANSACTION_getAssetsForPackage = 13;
    static final int TRANSACTION_fetchEntitlementsWithIds = 14;
    static final int TRANSACTION_fetchAppUpdateInfo = 15;
    static final int TRANSACTION_canUpdate = 16;
    static final int TRANSACTION_setLanguagePack = 17;
    static final int TRANSACTION_clearApplicationUserData = 18;
    static final int TRANSACTION_clearPreDownloadData = 19;
    static final int TRANSACTION_registerListener = 20;
    static final int TRANSACTION_unregisterListener = 21;
    static final int TRANSACTION_cancelBackup = 22;
    static final int TRANSACTION_requestBackup = 23;
    static final int TRANSACTION_getCloudBackups = 24;
    static final int TRANSACTION_getImageUri = 25;
    static final int TRANSACTION_getImageUriAsync = 26;
    static final int TRANSACTION_resetImageCache = 27;
    static final int TRANSACTION_generateAppUninstallRecommendations = 28;
    static final int TRANSACTION_getPackageInfo = 29;
    static final int TRANSACTION_getAllPackageInfo = 30;
    static final int TRANSACTION_getViewerPurchases = 31;
    static final int TRANSACTION_getViewerPurchasesDurableCache = 32;
    static final int TRANSACTION_getShortcut = 33;
    static final int TRANSACTION_getShortcuts = 34;
    /**
     * The only method whose result is a map, encoded inline rather than through _Parcel.
     */
    static final int TRANSACTION_getAllShortcuts = 35;
    static final int TRANSACTION_addShortcut = 36;
    static final int TRANSACTION_updateShortcutTimestamp = 37;
    static final int TRANSACTION_getAllSpaces = 38;
    static final int TRANSACTION_getAllWorlds = 39;
    static final int TRANSACTION_fetchAndHandleRemoteOperations = 40;
    static final int TRANSACTION_getPackageInfoById = 41;
    static final int TRANSACTION_installTargetVersion = 42;
    static final int TRANSACTION_getPackageInfoByteSize = 43;
    static final int TRANSACTION_registerAsyncListener = 44;
    static final int TRANSACTION_requestRestore = 45;
    static final int TRANSACTION_updateLastUsedTimestamp = 46;
    static final int TRANSACTION_updateUnseen = 47;
    static final int TRANSACTION_generateAppUninstallRecommendationsV2 = 48;
    static final int TRANSACTION_getUserGeneratedLinks = 49;
    static final int TRANSACTION_isLibraryReady = 50;
    static final int TRANSACTION_getWorld = 51;
    static final int TRANSACTION_getWorldImageUri = 52;
    static final int TRANSACTION_generateRemovalRecommendations = 53;
    static final int TRANSACTION_getTravelPreviewImageUri = 54;
    static final int TRANSACTION_getOrFetchWorld = 55;
    static final int TRANSACTION_cancelBackupRequest = 56;
    static final int TRANSACTION_getPages = 57;
    static final int TRANSACTION_getOrFetchWorldById = 58;
    static final int TRANSACTION_getOrFetchWorldByDestinationId = 59;
    static final int TRANSACTION_isCloudBackupEnabled = 60;
    static final int TRANSACTION_updateIsTrialAchievementUnlocked = 61;
    static final int TRANSACTION_getGroups = 62;
    static final int TRANSACTION_updateIsTrialStarted = 63;
    /**
     * installAssets, uninstallAssets and startAssetsInstallSession, codes 64, 65 and 67, carry
     * payload lists written by _Parcel.writeTypedList.
     */
    static final int TRANSACTION_installAssets = 64;
    static final int TRANSACTION_uninstallAssets = 65;
    static final int TRANSACTION_getAssetInstallSession = 66;
    static final int TRANSACTION_startAssetsInstallSession = 67;
    static final int TRANSACTION_registerAssetInstallSessionListener = 68;
    static final int TRANSACTION_unregisterAssetInstallSessionListener = 69;
    static final int TRANSACTION_pauseAssetInstallSession = 70;
    static final int TRANSACTION_resumeAssetInstallSession = 71;
    static final int TRANSACTION_cancelAssetInstallSession = 72;
    static final int TRANSACTION_getAssetSetting = 73;
    static final int TRANSACTION_getPackageInfos = 74;
    static final int TRANSACTION_registerAppInstallQueueListener = 75;
    static final int TRANSACTION_unregisterAppInstallQueueListener = 76;
    static final int TRANSACTION_getPackageTaxonomy = 77;
    static final int TRANSACTION_getAllPackageTaxonomy = 78;
    /**
     * 16777215 is 0xFFFFFF, which equals LAST_CALL_TRANSACTION. It sits at the top of the call
     * range, cannot collide with the consecutive method codes, and still passes the
     * interface-token check in onTransact.
     */
    static final int TRANSACTION_getInterfaceVersion = 16777215;
    /** @hide */
    public static boolean setDefaultImpl(com.meta.libraries.appmanager.aidl.IAppManager impl) {
      // Only the first installation is accepted: once sDefaultImpl is set, any later call throws
      // IllegalStateException, even one passing null. A null argument while nothing is installed
      // returns false and changes nothing; a non-null one is stored and returns true. Nothing here
      // can replace or clear the fallback.
      if (Stub.Proxy.sDefaultImpl != null) {
        throw new IllegalStateException("setDefaultImpl() called twice");
      }
      if (impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    /** @hide */
    public static com.meta.libraries.appmanager.aidl.IAppManager getDefaultImpl() {
      // May return null; every Proxy method checks for that before using it.
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
       * Requests to provide current version of appmanager library.
       */
  public java.lang.String getVersion() throws android.os.RemoteException;
  /**
       * Requests to provide paths to all available logs files.
       */
  public java.util.List<com.meta.libraries.appmanager.aidl.LogFile> getLogFiles() throws android.os.RemoteException;
  /**
       * Requests to install App Asset.
       */
  public java.lang.String install(java.lang.String packageName, int installTypeValue, com.meta.libraries.appmanager.aidl.AssetRequestPayload assetRequestPayload) throws android.os.RemoteException;
  /**
   * Sent under code 4: the package name, then an optional payload; the string result may be null.
   */
  public java.lang.String cancel(java.lang.String packageName, com.meta.libraries.appmanager.aidl.AssetRequestPayload assetRequestPayload) throws android.os.RemoteException;
  /**
   * Sent under code 5 with the same layout as cancel.
   */
  public java.lang.String pause(java.lang.String packageName, com.meta.libraries.appmanager.aidl.AssetRequestPayload assetRequestPayload) throws android.os.RemoteException;
  /**
   * Sent under code 6 with the same layout as cancel.
   */
  public java.lang.String resume(java.lang.String packageName, com.meta.libraries.appmanager.aidl.AssetRequestPayload assetRequestPayload) throws android.os.RemoteException;
  /**
       * Requests to uninstall Assets for App.
       */
  public java.lang.String uninstall(java.lang.String packageName, boolean uninstallAllAssets, boolean uninstallEntitlements) throws android.os.RemoteException;
  /**
   * Sent under code 8 with the same layout as cancel.
   */
  public java.lang.String uninstallAsset(java.lang.String packageName, com.meta.libraries.appmanager.aidl.AssetRequestPayload assetRequestPayload) throws android.os.RemoteException;
  /**
   * Sent under code 9 with no arguments; the result may be null.
   */
  public com.meta.libraries.appmanager.aidl.InstallerInfo getInstallerInfo() throws android.os.RemoteException;
  /**
   * Sent under code 10; both the payload and the result carry presence flags.
   */
  public com.meta.libraries.appmanager.aidl.AssetInfo getAsset(java.lang.String packageName, com.meta.libraries.appmanager.aidl.AssetRequestPayload assetRequestPayload) throws android.os.RemoteException;
  /**
   * Deprecated, but still served under code 11.
   */
  @Deprecated
  public com.meta.libraries.appmanager.aidl.PackageInfoLite getPackageInfoLite(java.lang.String packageName) throws android.os.RemoteException;
  /**
       * Requests to get all packages info lite in pagination style.
       * @param offset start pointer into the data collection
       * @param size max size of the collection
       */
  @Deprecated
  public java.util.List<com.meta.libraries.appmanager.aidl.PackageInfoLite> getAllPackageInfoLite(int offset, int size) throws android.os.RemoteException;
  /**
       * Requests to get all package's assets.
       */
  public java.util.List<com.meta.libraries.appmanager.aidl.AssetInfo> getAssetsForPackage(java.lang.String packageName) throws android.os.RemoteException;
  /**
       * Requests to get app entitlements for given packageIds.
       */
  public java.lang.String fetchEntitlementsWithIds(java.util.List<java.lang.String> ids) throws android.os.RemoteException;
  /**
       * Requests to fetch App update info.
       */
  public com.meta.libraries.appmanager.aidl.AppUpdateInfo fetchAppUpdateInfo(java.lang.String packageId) throws android.os.RemoteException;
  /**
       * Requests to check if app is updateable.
       * @return true, if App can be updated, otherwise false.
       */
  public boolean canUpdate(java.lang.String packageName) throws android.os.RemoteException;
  /**
       * Requests to set language pack for App.
       */
  public void setLanguagePack(java.lang.String packageName, java.lang.String name) throws android.os.RemoteException;
  /**
       * Requests to clear App user data.
       */
  public void clearApplicationUserData(java.lang.String packageName) throws android.os.RemoteException;
  /**
       * Requests to remove predownload assets from User Storage.
       */
  public void clearPreDownloadData(java.lang.String packageName) throws android.os.RemoteException;
  /**
       * Requests to register listener to receive callbacks.
       */
  @Deprecated
  public boolean registerListener(com.meta.libraries.appmanager.aidl.IAppManagerListener listener) throws android.os.RemoteException;
  /**
       * Requests to unregister listener.
       */
  public boolean unregisterListener() throws android.os.RemoteException;
  /**
   * Sent under code 22 as one string value with a void reply.
   */
  public void cancelBackup(java.lang.String backupId) throws android.os.RemoteException;
  /**
       * Requests backup for multiple packages.
       */
  public void requestBackup(java.util.List<java.lang.String> packageNames, com.meta.libraries.appmanager.aidl.IBackupResultCallback callback) throws android.os.RemoteException;
  /**
       * Get Cloud App Backups
       *
       * @param packageNames Packages to get the latest cloud backup for
       *                     (latest = most recent backup in the backup chain for the package)
       *                     A null/empty list will result in all packages with backups being eligible
       * @param excludePackageIds Package names to exclude from backup results
       */
  public java.util.List<com.meta.libraries.appmanager.aidl.CloudBackupInfo> getCloudBackups(java.util.List<java.lang.String> packageNames, java.util.List<java.lang.String> excludePackageIds) throws android.os.RemoteException;
  /**
       * Get image uri for image resource.
       */
  public java.lang.String getImageUri(java.lang.String packageName, int resourceId) throws android.os.RemoteException;
  /**
       * Fetches image uri for the image residing on remote cdn.
       * API is expected to return image uri in the callback function.
       */
  @Deprecated
  public void getImageUriAsync(java.lang.String packageName, int resourceId, com.meta.libraries.appmanager.aidl.IImageResourceCallback callback) throws android.os.RemoteException;
  /**
       * Clears image cache.
       */
  public void resetImageCache() throws android.os.RemoteException;
  /**
       * Generates recommendations of App's to uninstall.
       */
  @Deprecated
  public void generateAppUninstallRecommendations(java.lang.String accessToken, com.meta.libraries.appmanager.aidl.IAppUninstallRecommendationsCallback callback) throws android.os.RemoteException;
  /**
       * Get package info by package name.
       */
  public com.meta.libraries.appmanager.aidl.PackageInfo getPackageInfo(java.lang.String packageName, com.meta.libraries.appmanager.aidl.PackageInfoArg infoArg) throws android.os.RemoteException;
  /**
       * Get all packages info.
       */
  public java.util.List<com.meta.libraries.appmanager.aidl.PackageInfo> getAllPackageInfo(int offset, int size, com.meta.libraries.appmanager.aidl.PackageInfoArg infoArg) throws android.os.RemoteException;
  /**
       * Get viewer purchases from server.
       */
  public com.meta.libraries.appmanager.aidl.ViewerPurchasesResponseResult getViewerPurchases(java.lang.String viewerId, java.lang.String subId) throws android.os.RemoteException;
  /**
       * Get viewer purchases from the durable cache.
       */
  public com.meta.libraries.appmanager.aidl.ViewerPurchasesResponseResult getViewerPurchasesDurableCache(java.lang.String viewerId, java.lang.String subId) throws android.os.RemoteException;
  /**
       * Get shortcut by shortcut id.
       */
  public com.meta.libraries.appmanager.aidl.Shortcut getShortcut(java.lang.String shortcutId, java.lang.String packageName) throws android.os.RemoteException;
  /**
       * Get all shortcuts for package name.
       */
  public java.util.List<com.meta.libraries.appmanager.aidl.Shortcut> getShortcuts(java.lang.String packageName) throws android.os.RemoteException;
  /**
       * Get all shortcuts.
       */
  public java.util.Map<java.lang.String,java.util.List<com.meta.libraries.appmanager.aidl.Shortcut>> getAllShortcuts() throws android.os.RemoteException;
  /**
       * Add new shortcut.
       */
  public void addShortcut(com.meta.libraries.appmanager.aidl.Shortcut shortcut, com.meta.libraries.appmanager.aidl.IShortcutCallback callback) throws android.os.RemoteException;
  /**
       * Update timestamp for shortcut.
       */
  public boolean updateShortcutTimestamp(java.lang.String shortcutId, java.lang.String timestamp) throws android.os.RemoteException;
  /**
   * Deprecated, but still carried under code 38.
   */
  @Deprecated
  public java.util.List<com.meta.libraries.appmanager.aidl.SpaceInfo> getAllSpaces() throws android.os.RemoteException;
  /**
   * Sent under code 39; the result is a count-prefixed list.
   */
  public java.util.List<com.meta.libraries.appmanager.aidl.WorldInfo> getAllWorlds() throws android.os.RemoteException;
  /**
   * Sent under code 40; it blocks until the service's method returns.
   */
  public void fetchAndHandleRemoteOperations() throws android.os.RemoteException;
  /**
   * Sent under code 41 with the same layout as getPackageInfo.
   */
  public com.meta.libraries.appmanager.aidl.PackageInfo getPackageInfoById(java.lang.String packageId, com.meta.libraries.appmanager.aidl.PackageInfoArg infoArg) throws android.os.RemoteException;
  /**
       * Installs highest quality asset with provided versionCode, or throws error if cannot find or install.
       */
  public java.lang.String installTargetVersion(java.lang.String packageName, int installTypeValue, long versionCode) throws android.os.RemoteException;
  /**
       * Get the length of an encode PackageInfo array with the arg specified
       */
  public int getPackageInfoByteSize(com.meta.libraries.appmanager.aidl.PackageInfoArg arg) throws android.os.RemoteException;
  /**
       * Requests to register async listener.
       * Returned result represents the status of a request to register handler for async listeners.
       */
  public boolean registerAsyncListener(com.meta.libraries.appmanager.aidl.IAppManagerListenerOneway listener) throws android.os.RemoteException;
  /**
       * Requests to restore a specific app backup.
       * Callback is used to update status of the request.
       * @param appId - the appId we want to restore from the given backup
       * @param fileId - the backup fileId to restore
       * @param reason - the reason for the restore
       */
  public void requestRestore(java.lang.String appId, java.lang.String fileId, int reason, com.meta.libraries.appmanager.aidl.IRestoreResultCallback callback) throws android.os.RemoteException;
  /**
   * Sent under code 46 as a string, then a long.
   */
  public void updateLastUsedTimestamp(java.lang.String packageId, long value) throws android.os.RemoteException;
  /**
       * Requests to set UPDATE_AVAILABLE flag unseen.
       *
       * @param packageId packageId of an app
       * @param unseenValue flag value to be set unseen
       */
  public void updateUnseen(java.lang.String packageId, boolean unseenValue) throws android.os.RemoteException;
  /**
       * Generates recommendations of App's to uninstall.
       */
  public void generateAppUninstallRecommendationsV2(java.lang.String accessToken, com.meta.libraries.appmanager.aidl.IAppUninstallRecommendationsCallbackV2 callback) throws android.os.RemoteException;
  /**
   * Called to get user-generated links.
   */
  public java.util.List<com.meta.libraries.appmanager.aidl.UserGeneratedLinkInfo> getUserGeneratedLinks() throws android.os.RemoteException;
  /**
   * Sent under code 50; a Default fallback answers false.
   */
  public boolean isLibraryReady() throws android.os.RemoteException;
  /**
   * Sent under code 51; the result may be null.
   */
  public com.meta.libraries.appmanager.aidl.WorldInfo getWorld(java.lang.String worldId) throws android.os.RemoteException;
  /**
   * Sent under code 52; the result may be null.
   */
  public java.lang.String getWorldImageUri(java.lang.String destinationId) throws android.os.RemoteException;
  /**
   * Sent under code 53; any outcome travels through the callback.
   */
  public void generateRemovalRecommendations(com.meta.libraries.appmanager.aidl.RemovalRecommendationsRequest request, com.meta.libraries.appmanager.aidl.IRemovalRecommendationsCallback callback) throws android.os.RemoteException;
  /**
       * Get destination image uri.
       */
  public java.lang.String getTravelPreviewImageUri(java.lang.String destinationId) throws android.os.RemoteException;
  /**
       * Get the WorldInfo by destination ID.
       */
  @Deprecated
  public void getOrFetchWorld(java.lang.String destinationId, com.meta.libraries.appmanager.aidl.WorldInfoCallback callback) throws android.os.RemoteException;
  /**
       * Cancel requested backup of an app.
       */
  public void cancelBackupRequest(java.lang.String packageName, com.meta.libraries.appmanager.aidl.ICancelBackupCallback callback) throws android.os.RemoteException;
  /**
       * Get destination page
       */
  @Deprecated
  public void getPages(com.meta.libraries.appmanager.aidl.IPagesCallback callback) throws android.os.RemoteException;
  /**
       * Get the WorldInfo by worldId.
       */
  public void getOrFetchWorldById(java.lang.String worldId, com.meta.libraries.appmanager.aidl.WorldInfoCallback callback) throws android.os.RemoteException;
  /**
       * Get the WorldInfo by destinationId.
       */
  public void getOrFetchWorldByDestinationId(java.lang.String destinationId, com.meta.libraries.appmanager.aidl.WorldInfoCallback callback) throws android.os.RemoteException;
  /**
   * Sent under code 60; a Default fallback answers false.
   */
  public boolean isCloudBackupEnabled() throws android.os.RemoteException;
  /**
   * update Trial Achievement Unlocked
   */
  public boolean updateIsTrialAchievementUnlocked(java.lang.String worldId, boolean isTrialAchievementUnlocked) throws android.os.RemoteException;
  /**
       * Get the Groups.
       */
  public void getGroups(com.meta.libraries.appmanager.aidl.IGroupsCallback callback) throws android.os.RemoteException;
  /**
   * update Trial Started
   * @param isTrialStarted true means the trial started and the user acknowledged it.
   * @param worldId The id of the world to update it Trial Started.
   */
  public boolean updateIsTrialStarted(java.lang.String worldId, boolean isTrialStarted) throws android.os.RemoteException;
  /**
   * Requests to install assets.
      @return installSessionIds for install assets action
   */
  public java.lang.String installAssets(java.lang.String packageName, int installTypeValue, java.util.List<com.meta.libraries.appmanager.aidl.AssetRequestPayload> assetRequestPayloads) throws android.os.RemoteException;
  /**
   * Requests to uninstall assets.
   */
  public java.lang.String uninstallAssets(java.lang.String packageName, java.util.List<com.meta.libraries.appmanager.aidl.AssetRequestPayload> assetRequestPayloads) throws android.os.RemoteException;
  /**
   * Requests Asset install session info
   @param sessionId id of AssetInstallSession
      @return AssetInstallSession for current sessionId
   */
  public com.meta.libraries.appmanager.aidl.AssetInstallSession getAssetInstallSession(int sessionId) throws android.os.RemoteException;
  /**
   * Requests to start assets install session.
      @return sessionId for current install process
   */
  public int startAssetsInstallSession(java.lang.String packageName, int installTypeValue, java.util.List<com.meta.libraries.appmanager.aidl.AssetRequestPayload> assetRequestPayloads) throws android.os.RemoteException;
  /**
   * Requests to register asset run session listener.
   */
  public boolean registerAssetInstallSessionListener(com.meta.libraries.appmanager.aidl.IAssetInstallSessionListener listener) throws android.os.RemoteException;
  /**
   * Requests to unregister asset run session listener.
   */
  public boolean unregisterAssetInstallSessionListener(com.meta.libraries.appmanager.aidl.IAssetInstallSessionListener listener) throws android.os.RemoteException;
  /**
   * Requests pause running install asset session.
   */
  public boolean pauseAssetInstallSession(int sessionId) throws android.os.RemoteException;
  /**
   * Requests resume paused asset install session.
   */
  public boolean resumeAssetInstallSession(int sessionId) throws android.os.RemoteException;
  /**
   * Requests stop running install asset session.
   */
  public boolean cancelAssetInstallSession(int sessionId) throws android.os.RemoteException;
  /**
   * Requests to get a setting for a given asset
   */
  public com.meta.libraries.appmanager.aidl.AssetSetting getAssetSetting(java.lang.String packageName, com.meta.libraries.appmanager.aidl.AssetRequestPayload payload) throws android.os.RemoteException;
  /**
   * Requests to fetch PackageInfo for package names provided.
   */
  public java.util.List<com.meta.libraries.appmanager.aidl.PackageInfo> getPackageInfos(java.util.List<java.lang.String> packageNames, com.meta.libraries.appmanager.aidl.PackageInfoArg arg) throws android.os.RemoteException;
  /**
   * Requests to register AppInstallQueue listener
   */
  public boolean registerAppInstallQueueListener(com.meta.libraries.appmanager.aidl.IAppInstallQueueListener listener) throws android.os.RemoteException;
  /**
   * Requests to unregister AppInstallQueue listener
   */
  public boolean unregisterAppInstallQueueListener(com.meta.libraries.appmanager.aidl.IAppInstallQueueListener listener) throws android.os.RemoteException;
  /**
   * Request to fetch package taxonomy for package names provided.
   */
  public java.util.List<com.meta.libraries.appmanager.aidl.PackageTaxonomy> getPackageTaxonomy(java.util.List<java.lang.String> packageNames) throws android.os.RemoteException;
  /**
   * Request to fetch package taxonomy for all packages.
   */
  public java.util.List<com.meta.libraries.appmanager.aidl.PackageTaxonomy> getAllPackageTaxonomy() throws android.os.RemoteException;
  /**
   * Implemented by the service's Stub subclass for code 16777215. A Proxy caches the remote
   * answer, and Default reports 0.
   */
  public int getInterfaceVersion() throws android.os.RemoteException;
  /**
   * List encoding shared by Stub replies and Proxy requests, so both ends produce the same
   * count-prefixed shape.
   */
  final class _Parcel
  {
    /** Writes a list of parcelables, or -1 for a null list. */
    static <T extends android.os.Parcelable> void writeTypedList(android.os.Parcel parcel, java.util.List<T> value, int parcelableFlags) {
      // -1 marks null so that the reader's createTypedArrayList can return null; an empty list
      // writes just 0.
      if (value == null) {
        parcel.writeInt(-1);
        return;
      }
      // The size is read once and used as the loop bound, so the list must not change while it is
      // being written. Each element is written with its own presence flag, including null
      // elements.
      int N = value.size();
      parcel.writeInt(N);
      for (int i = 0; i < N; i++) {
        parcel.writeTypedObject(value.get(i), parcelableFlags);
      }
    }
  }
}

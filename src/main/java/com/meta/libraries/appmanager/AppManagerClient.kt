/*
 * Keeps one process-wide binder connection to the AppManager service and exposes install, query
 * and listener APIs over it. connect and disconnect run one at a time on the private handler
 * thread. That thread binds with BIND_AUTO_CREATE and retries after 3 seconds when the system
 * refuses the bind, or when the service drops while callbacks remain. The binder's connection
 * callbacks arrive on the single-thread executor, which stores the binder in appManager and then
 * sets _serviceConnected. That flag decides whether listener registrations reach the service, and
 * it is stamped on every structured log event. Local listeners live in maps, and fresh binder
 * stubs forward each server event to all of them. API calls go through
 * ensureValidServiceOrDefault, which turns any throw into a logged error and a default value.
 */
package com.meta.libraries.appmanager

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.DeadObjectException
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import android.os.StrictMode
import android.os.SystemClock
import android.util.Log

import androidx.annotation.WorkerThread

import com.meta.libraries.appmanager.aidl.CloudBackupInfo
import com.meta.libraries.appmanager.aidl.EntitlementFetchResult
import com.meta.libraries.appmanager.aidl.Group
import com.meta.libraries.appmanager.aidl.IAppInstallQueueListener
import com.meta.libraries.appmanager.aidl.IAppManager
import com.meta.libraries.appmanager.aidl.IAppManagerListenerOneway
import com.meta.libraries.appmanager.aidl.IAssetInstallSessionListener
import com.meta.libraries.appmanager.aidl.ImageChangedResult
import com.meta.libraries.appmanager.aidl.InstallJobResult
import com.meta.libraries.appmanager.aidl.InstallJobSuspendedEvent
import com.meta.libraries.appmanager.aidl.InstallQueueItem
import com.meta.libraries.appmanager.aidl.InstallerInfo
import com.meta.libraries.appmanager.aidl.PackageInfo
import com.meta.libraries.appmanager.aidl.PackageInfoArg
import com.meta.libraries.appmanager.aidl.PackageInfoLite
import com.meta.libraries.appmanager.aidl.PackageInstallSession
import com.meta.libraries.appmanager.aidl.Page
import com.meta.libraries.appmanager.aidl.Shortcut
import com.meta.libraries.appmanager.aidl.UserGeneratedLinkInfo
import com.meta.libraries.appmanager.aidl.WorldContentChangedResult
import com.lorletix.ocms.installer2.common.InstallOption
import com.lorletix.os.statsdstructuredlogger.events.amcapirequest.AmcApiRequestBuilder
import com.lorletix.os.statsdstructuredlogger.events.amcapirequest.AmcApiRequestLogger
import com.lorletix.os.statsdstructuredlogger.events.amcapiresponse.AmcApiResponseBuilder
import com.lorletix.os.statsdstructuredlogger.events.amcapiresponse.AmcApiResponseLogger
import com.lorletix.os.statsdstructuredlogger.events.amcconnectionstatuschange.AmcConnectionStatusChangeBuilder
import com.lorletix.os.statsdstructuredlogger.events.amcconnectionstatuschange.AmcConnectionStatusChangeLogger

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The listener classes use the same tag string, so their log lines group with this client's.
 */
private const val TAG = "AppManagerClient"

/**
 * The singleton itself is the ServiceConnection passed to both bindService and unbindService, so
 * each unbind names the same connection object as the bind.
 */
object AppManagerClient : ServiceConnection {
  /**
   * Started as soon as the object initializes; its looper runs every connect and disconnect block
   * and the delayed bind retries, so none of those overlap each other.
   */
  private val handlerThread = HandlerThread("app_mgr_client").also { it.start() }
  internal val handler = Handler(handlerThread.looper)
  /**
   * Passed to bindService, so onServiceConnected and onServiceDisconnected run on this single
   * thread rather than on the handler thread; _serviceConnected and appManager, which both threads
   * read, are atomic or volatile.
   */
  internal val executorService: ExecutorService = Executors.newSingleThreadExecutor()

  /**
   * Built by the first connect call that finds the service unbound, then reused by later connects
   * and by the disconnect retry; nothing here sets it back to null.
   */
  @Volatile private var connectionRunnable: Runnable? = null
  /** true if we are connected to AppManager. */
  private val _serviceConnected = AtomicBoolean(false)
  /** The AppManager binder instance. */
  @Volatile internal lateinit var appManager: IAppManager
  /** The last time we tried to connect to AppManager. */
  internal var newBinderConnectionStartTs: Long = 0L

  /** The version name of the connected AppManager. */
  private var connectedOCMSVersionName: String = "not_available"
  /** Connection listeners, keyed by their hash code. */
  private val connectionCallbacks: ConcurrentHashMap<Int, AppManagerConnectionListener> =
      ConcurrentHashMap()

  // Loggers
  private val amcConnectionStatusChangeLogger = AmcConnectionStatusChangeLogger()
  /**
   * There is one logger per event kind; log() picks among the three by the builder's runtime type.
   */
  private val amcApiRequestLogger = AmcApiRequestLogger()
  private val amcApiResponseLogger = AmcApiResponseLogger()

  /** Registered [AppManagerListener]s, keyed by their hash code. */
  internal val appManagerListeners: ConcurrentHashMap<Int, AppManagerListener> =
      ConcurrentHashMap()

  /**
   * Local asset install session listeners; while this map is non-empty, onServiceConnected
   * registers a new binder stub that forwards to all of them.
   */
  internal val assetInstallSessionListeners: ConcurrentHashMap<Int, AssetInstallSessionListener> =
      ConcurrentHashMap()

  /**
   * Local install queue listeners; while this map is non-empty, onServiceConnected registers a new
   * binder stub that forwards to all of them.
   */
  internal val appInstallQueueListeners: ConcurrentHashMap<Int, AppInstallQueueListener> =
      ConcurrentHashMap()

  /**
   * 5120 is 5 × 1024 bytes. Stub.setDefaultImpl is static, so the fallback applies to every
   * IAppManager proxy in the process.
   */
  init {
    // Fall back to 5KB for getPackageInfoByteSize when the service does not implement it.
    IAppManager.Stub.setDefaultImpl(
        object : IAppManager.Default() {
          override fun getPackageInfoByteSize(packageInfoArg: PackageInfoArg?): Int = 5120
        })
  }

  /**
   * Stores the new binder, re-registers the binder listeners that are still needed and notifies
   * the connection callbacks.
   */
  override fun onServiceConnected(className: ComponentName, service: IBinder) {
    // Stored first, so the version read and the listener registrations below use the new binder.
    this.appManager = IAppManager.Stub.asInterface(service)

    // The duration counts from newBinderConnectionStartTs, which is set just before the last bind
    // attempt; for example, a bind at elapsedRealtime 10000 and this callback at 10250 logs 250
    // ms.
    log(
        createConnectionStatusChangeBuilderBase()
            .setApiIdentifier("onServiceConnected()")
            .setDuration(SystemClock.elapsedRealtime() - newBinderConnectionStartTs))
    try {
      // Read before the connected flag is set, so if this throws, the catches below leave
      // _serviceConnected false.
      connectedOCMSVersionName = appManager.version
      // A failure here is not caught locally: it skips the rest of setup and reports
      // onServiceConnectionFailed to every callback.
      if (appManagerListeners.isNotEmpty()) {
        Log.i(TAG, "Registering AppManager binder listener")
        appManager.registerAsyncListener(binderAppManagerListener())
      }
      // The asset and install-queue registrations catch their own failures, so neither can stop
      // the connection from completing.
      if (assetInstallSessionListeners.isNotEmpty()) {
        try {
          appManager.registerAssetInstallSessionListener(binderAssetInstallSessionListener())
        } catch (e: Exception) {
          Log.e(TAG, "Failed to re-register asset listener on reconnect: ${e.message}", e)
        }
      }
      if (appInstallQueueListeners.isNotEmpty()) {
        try {
          appManager.registerAppInstallQueueListener(binderAppInstallQueueListener())
        } catch (e: Exception) {
          Log.e(TAG, "Failed to re-register app install queue listener on reconnect: ${e.message}", e)
        }
      }
      // Set only after re-registration, so the callbacks notified next see a connected client
      // whose binder listeners are already in place.
      _serviceConnected.set(true)
      connectionCallbacks.forEach { _, callback -> callback.onServiceConnected() }
    } catch (e: DeadObjectException) {
      // DeadObjectException is a RemoteException, so this catch must come before the generic one;
      // on this path no callback is notified and the flag stays false.
      Log.w(TAG, "Encountered DeadObjectException before onServiceConnected is completed")
    } catch (e: Exception) {
      Log.e(TAG, "onServiceConnected failed: ${e.message}", e)
      // The failure goes to every registered callback, not just the one whose connect started the
      // bind.
      connectionCallbacks.forEach { _, callback -> callback.onServiceConnectionFailed(e) }
    }
  }

  /** AppManager has self-destructed. */
  override fun onServiceDisconnected(className: ComponentName) {
    // Logged before the flag is cleared, so the event records the state as it was when the binding
    // dropped.
    log(createConnectionStatusChangeBuilderBase().setApiIdentifier("onServiceDisconnected()"))

    _serviceConnected.set(false)
    connectedOCMSVersionName = "not_available"
    connectionCallbacks.forEach { _, callback -> callback.onServiceDisconnected(cause = "Unbound by system") }

    // Retry if we have listeners.
    if (connectionCallbacks.isNotEmpty()) {
      // Posts the shared bind runnable after 3000 ms. When it runs, it removes any other queued
      // copies of itself, so repeated drops leave a single attempt.
      connectionRunnable?.let { handler.postDelayed(it, 3000) }
    }
  }

  /**
   * Registers a callback for onServiceConnected/onServiceDisconnected events. If we try binding and
   * we recieve a false signal, we try rebinding in 3 seconds.
   */
  @JvmStatic
  fun connect(context: Context, callback: AppManagerConnectionListener) {
    // The whole body runs later on the handler thread, so this returns at once, and connect and
    // disconnect blocks execute in post order.
    handler.post {
      log(
          createConnectionStatusChangeBuilderBase()
              .setApiIdentifier("connect(" + "${callback.hashCode()}" + ")"))

      // Keyed by hashCode: adding the same callback again replaces it, and two callbacks with
      // equal hash codes overwrite one another.
      connectionCallbacks.put(callback.hashCode(), callback)
      // When already bound, this callback is told at once on the handler thread and no new bind
      // starts.
      if (_serviceConnected.get()) {
        callback.onServiceConnected()
        return@post
      }

      // If not initialized, then share among all callbacks.
      if (connectionRunnable == null) {
        // The runnable captures the context and callback of this first call; later connects reuse
        // it, so a bind exception is reported only to that first callback.
        connectionRunnable =
            object : Runnable {
              override fun run() {
                // Removes other queued copies of this runnable, such as a pending 3000 ms retry,
                // so only one bind attempt runs at a time.
                handler.removeCallbacks(this)

                try {
                  log(
                      createConnectionStatusChangeBuilderBase()
                          .setApiIdentifier("onBindToOCMS()"))
                  newBinderConnectionStartTs = SystemClock.elapsedRealtime()
                  // A false return means the system refused the bind request; connection success
                  // or failure arrives later through the ServiceConnection methods on
                  // executorService.
                  if (!context.applicationContext.bindService(
                      Intent("com.lorletix.ocms.am.service.AppManagerService.BIND")
                          .setClassName(
                              "com.lorletix.ocms", "com.lorletix.ocms.am.service.AppManagerService"),
                      Context.BIND_AUTO_CREATE,
                      executorService,
                      this@AppManagerClient)) {
                    // System rejected the bind request, retry in 3 seconds.
                    handler.postDelayed(this, 3000)
                  }
                } catch (e: Exception) {
                  Log.e(TAG, "Failed to bindToOCMS: ${e.message}", e)
                  // logError needs a request id, so a new one is generated here, because a bind
                  // has no API request event to pair with.
                  val requestId = UUID.randomUUID().toString()
                  logError(e, requestId)
                  callback.onServiceConnectionFailed(e)
                }
              }
            }
      }

      // Posted even when the runnable already existed, so every connect made while unbound
      // triggers a bind attempt.
      connectionRunnable?.let { handler.post(it) }
    }
  }

  /**
   * Removes the callback. If this is the last callback that we have registered, we unbind from the
   * service.
   */
  @JvmStatic
  fun disconnect(context: Context, callback: AppManagerConnectionListener) {
    handler.post {
      log(
          createConnectionStatusChangeBuilderBase()
              .setApiIdentifier("disconnect(" + "${callback.hashCode()}" + ")"))

      // Removal is by hashCode; removing an unknown callback leaves the map unchanged, but the
      // checks below still run.
      connectionCallbacks.remove(callback.hashCode())
      // Not connected: a bind may still be pending or a retry queued, so the last client drops both.
      if (!_serviceConnected.get()) {
        if (connectionCallbacks.isEmpty()) {
          // Cancels any pending retry. unbindService throws when nothing is bound, and that
          // exception is logged and ignored below.
          connectionRunnable?.let { handler.removeCallbacks(it) }
          try {
            context.applicationContext.unbindService(this@AppManagerClient)
          } catch (tr: Exception) {
            Log.w(TAG, "unbindService() failed, ignoring.", tr)
          }
        }
        return@post
      }

      // Do not unbind from AM when there are other clients connected that we need to notify.
      if (connectionCallbacks.isNotEmpty()) {
        return@post
      }

      // Unregister the listeners from the server.
      try {
        Log.d(TAG, "Unregistering binder listeners")
        // The three unregisters run in order: a RemoteException from one skips the rest, but
        // unbinding still follows.
        appManager.unregisterListener()
        appManager.unregisterAssetInstallSessionListener(binderAssetInstallSessionListener())
        appManager.unregisterAppInstallQueueListener(binderAppInstallQueueListener())
      } catch (e: RemoteException) {
        Log.w(TAG, "Failed to unregister listeners (service died)", e)
      }

      try {
        log(createConnectionStatusChangeBuilderBase().setApiIdentifier("onUnbindFromOCMS()"))
        context.applicationContext.unbindService(this@AppManagerClient)
      } catch (tr: Exception) {
        Log.w(TAG, "unbindService() failed, ignoring.", tr)
      } finally {
        // finally ensures the flag is cleared and the departing callback is notified even if
        // unbind fails; this path runs only after the map has become empty.
        _serviceConnected.set(false)
        callback.onServiceDisconnected(cause = "Disconnecting from AppManager")
      }
    }
  }

  /**
   * Each call builds a new stub that forwards every event to all local AppManagerListeners.
   * ConcurrentHashMap iteration is weakly consistent, so a listener can unregister itself inside a
   * callback, as UninstallListener does, without a ConcurrentModificationException.
   */
  private fun binderAppManagerListener() =
      object : IAppManagerListenerOneway.Stub() {
        override fun onPackageStatusChanged(
            packageName: String,
            packageInfoLite: PackageInfoLite,
        ) {
          appManagerListeners.forEach { _, listener ->
            listener.onPackageStatusChanged(
                packageName,
                packageInfoLite,
            )
          }
        }

        override fun onDownloadProgressChanged(
            packageName: String,
            packageInfoLite: PackageInfoLite
        ) {
          appManagerListeners.forEach { _, listener ->
            listener.onDownloadProgressChanged(packageName, packageInfoLite)
          }
        }

        override fun onInstallerInfoChanged(installerInfo: InstallerInfo) {
          appManagerListeners.forEach { _, listener -> listener.onInstallerInfoChanged(installerInfo) }
        }

        override fun onAllInstallJobsCompleted() {
          appManagerListeners.forEach { _, listener -> listener.onAllInstallJobsCompleted() }
        }

        override fun onCurrentDeviceCloudBackupDataChanged(
            packageName: String,
            cloudBackupInfos: MutableList<CloudBackupInfo>,
        ) {
          appManagerListeners.forEach { _, listener ->
            listener.onCurrentDeviceCloudBackupDataChanged(packageName, cloudBackupInfos)
          }
        }

        /** Invoked when the [InstallJob] is completed. */
        override fun onInstallJobCompleted(installJobResult: InstallJobResult?) {
          appManagerListeners.forEach { _, listener ->
            listener.onInstallJobCompleted(installJobResult)
          }
        }

        override fun onInstallJobSuspended(installJobSuspendedEvent: InstallJobSuspendedEvent) {
          appManagerListeners.forEach { _, listener ->
            listener.onInstallJobSuspended(installJobSuspendedEvent)
          }
        }

        override fun onUpdateAvailabilityChanged(packageInfoLite: PackageInfoLite) {
          appManagerListeners.forEach { _, listener ->
            listener.onUpdateAvailabilityChanged(packageInfoLite)
          }
        }

        override fun onLibraryContentFetched(result: EntitlementFetchResult) {
          appManagerListeners.forEach { _, listener -> listener.onLibraryContentFetched(result) }
        }

        override fun onPackageInstallStatusChanged(installSession: PackageInstallSession) {
          appManagerListeners.forEach { _, listener ->
            listener.onPackageInstallStatusChanged(installSession)
          }
        }

        override fun onPackageDownloadProgressChanged(installSession: PackageInstallSession) {
          appManagerListeners.forEach { _, listener ->
            listener.onPackageDownloadProgressChanged(installSession)
          }
        }

        override fun onPackageUpdateAvailabilityChanged(packageInfo: PackageInfo) {
          appManagerListeners.forEach { _, listener ->
            listener.onPackageUpdateAvailabilityChanged(packageInfo)
          }
        }

        override fun onAllCloudBackupsDeleted() {
          appManagerListeners.forEach { _, listener -> listener.onAllCloudBackupsDeleted() }
        }

        override fun onShortcutsChanged(packageName: String, shortcuts: List<Shortcut>) {
          appManagerListeners.forEach { _, listener -> listener.onShortcutsChanged(packageName, shortcuts) }
        }

        override fun onImageChanged(packageName: String, imageChangedResult: ImageChangedResult) {
          appManagerListeners.forEach { _, listener -> listener.onImageChanged(packageName, imageChangedResult) }
        }

        override fun onWorldContentChanged(worldChangedResult: WorldContentChangedResult) {
          appManagerListeners.forEach { _, listener -> listener.onWorldContentChanged(worldChangedResult) }
        }

        override fun onUserGeneratedLinkContentChanged(userGeneratedLinks: MutableList<UserGeneratedLinkInfo>) {
          appManagerListeners.forEach { _, listener -> listener.onUserGeneratedLinkContentChanged(userGeneratedLinks) }
        }

        override fun onPagesUpdated(pages: List<Page>) {
          appManagerListeners.forEach { _, listener -> listener.onPagesUpdated(pages) }
        }

        override fun onGroupsUpdated(groups: List<Group>) {
          appManagerListeners.forEach { _, listener -> listener.onGroupsUpdated(groups) }
        }

        // Reports this stub's interface version to the service; the asset and install-queue stubs
        // return the same value.
        override fun getInterfaceVersion(): Int = 5
      }

  /** Registers the listener if not already registered. */
  @JvmStatic
  fun registerListener(listener: AppManagerListener): Boolean {
    // putIfAbsent checks and inserts in one atomic step; a non-null result means a listener with
    // the same hash code is already present, and the method stops there.
    if (appManagerListeners.putIfAbsent(listener.hashCode(), listener) != null) {
      Log.w(TAG, "registerListener(): Already registered listener[$listener]")
      return false
    } else {
      Log.d(
          TAG,
          "registerListener(): Registered listener[$listener], listeners remaining: [$appManagerListeners]")
    }

    // Runs on the caller's thread. When the client is not connected yet, onServiceConnected
    // registers the binder listener later, because the map is now non-empty.
    if (_serviceConnected.get()) {
      try {
        Log.i(TAG, "Registering AppManager binder listener")
        appManager.registerAsyncListener(binderAppManagerListener())
      } catch (e: Exception) {
        Log.e(TAG, "Failed to register listener: ${e.message}", e)
      }
    }
    // Returns true even if the binder registration above failed; the listener stays in the local
    // map either way.
    return true
  }

  /** Unregisters the listener if already registered. */
  @JvmStatic
  fun unregisterListener(listener: AppManagerListener) {
    appManagerListeners.remove(listener.hashCode())
    Log.d(
        TAG,
        "unregisterListener(): Unregistered listener[$listener], listeners remaining: [$appManagerListeners]")
    // Unregister from the service if all the listeners are unregistered locally and the AppManager
    // binder has been established
    if (appManagerListeners.isEmpty() && _serviceConnected.get()) {
      try {
        Log.i(TAG, "Unregistering AppManager binder listener")
        appManager.unregisterListener()
      } catch (e: Exception) {
        Log.e(TAG, "Failed to unregister binder listener: ${e.message}", e)
      }
    }
  }

  /**
   * Forwards asset install session events to every entry of assetInstallSessionListeners, passing
   * the ids, status and result codes and byte counts through unchanged.
   */
  private fun binderAssetInstallSessionListener() =
      object : IAssetInstallSessionListener.Stub() {
        override fun onAssetInstallStatusChanged(
            assetInstallSessionId: Int,
            assetInstallSessionStatus: Int,
        ) {
          assetInstallSessionListeners.forEach { _, listener ->
            listener.onAssetInstallStatusChanged(
                assetInstallSessionId,
                assetInstallSessionStatus,
            )
          }
        }

        override fun onAssetDownloadProgressChanged(
            assetInstallSessionId: Int,
            downloadedBytes: Long,
            totalBytes: Long,
        ) {
          assetInstallSessionListeners.forEach { _, listener ->
            listener.onAssetDownloadProgressChanged(
                assetInstallSessionId,
                downloadedBytes,
                totalBytes,
            )
          }
        }

        override fun onAssetInstallSessionCompleted(
            assetInstallSessionId: Int,
            assetInstallSessionResult: Int,
        ) {
          assetInstallSessionListeners.forEach { _, listener ->
            listener.onAssetInstallSessionCompleted(
                assetInstallSessionId,
                assetInstallSessionResult,
            )
          }
        }

        override fun getInterfaceVersion(): Int = 5
      }

  private fun binderAppInstallQueueListener() =
      object : IAppInstallQueueListener.Stub() {
        // Each AIDL item becomes the local InstallQueueItem, keeping only packageName and appId.
        // The list is remapped once per listener, and an empty queue gives each listener an empty
        // list.
        override fun onInstallQueueChanged(installQueue: List<InstallQueueItem>) {
          appInstallQueueListeners.forEach { _, listener ->
            listener.onInstallQueueChanged(
                installQueue.map {
                  com.meta.libraries.appmanager.am.InstallQueueItem(it.packageName, it.appId)
                })
          }
        }

        override fun getInterfaceVersion(): Int = 5
      }

  /**
   * Install the package corresponding to [packageName] If the listener needs to know when an
   * install/reinstall completed, the listener must register to [AppManagerListener]
   */
  @JvmStatic
  fun install(
      packageName: String,
      installOption: InstallOption,
  ): String? {
    val startMs = System.currentTimeMillis()
    // The same id goes into the request event, any error event from the call and the response
    // event, so all three can be matched.
    val requestId = UUID.randomUUID().toString()
    Log.d(TAG, "install($packageName, $installOption) called")
    log(
        createApiRequestBuilderBase()
            .setApiIdentifier("install()")
            .setRequestId(requestId))
    val result =
        ensureValidServiceOrDefault({
          // installOption.ordinal is sent as an int, so what the service receives depends on the
          // declaration order of InstallOption.
          it.install(
              packageName,
              installOption.ordinal,
              null,
          )
        },
            null,
            requestId,
        )
    // Wall-clock elapsed time. The response event is logged even when the call failed and null is
    // returned.
    val elapsedMs = System.currentTimeMillis() - startMs
    log(createApiResponseBuilderBase().setApiIdentifier("install()").setRequestId(requestId).setDuration(elapsedMs))
    return result
  }

  /**
   * Returns the [PackageInfoLite] for the given package name, or null if the request fails.
   */
  @WorkerThread
  @Deprecated("Use getPackageInfo(packageName: String, arg: PackageInfoArg) instead")
  fun getPackageInfoLite(packageName: String): PackageInfoLite? {
    // noteSlowCall reports to StrictMode on threads whose policy detects custom slow calls.
    StrictMode.noteSlowCall("AppManagerClient can require IO and take a long time to respond to API calls")
    assertNotCalledOnMainThread()

    // Returns null both when the service answers null and when the call throws, including before
    // any connection exists.
    return ensureValidServiceOrDefault(
        { it.getPackageInfoLite(packageName) },
        null,
    )
  }

  /** Fetches the entitlements for the given app IDs; returns an empty string if the request fails. */
  fun fetchEntitlementsWithIds(appIds: List<String>): String =
      ensureValidServiceOrDefault({ it.fetchEntitlementsWithIds(appIds) }, "")

  /** Throws on userdebug builds, and logs otherwise, when called on the main thread. */
  private fun assertNotCalledOnMainThread() {
    // myLooper() is null on a thread without a looper, and null never equals the main looper.
    if (Looper.getMainLooper() == Looper.myLooper()) {
      val e = IllegalStateException("This should not be called on the main thread")
      if (Build.TYPE == "userdebug") {
        throw e
      }
      Log.e(TAG, "assertNotCalledOnMainThread():\n" + Log.getStackTraceString(e))
    }
  }

  /** Log the throwable that we encountered. */
  internal fun logError(tr: Throwable, requestId: String) {
    Log.e(TAG, "Encountered ${tr::class.java.simpleName}", tr)
    // The response event carries the full stack trace text and the request id, but no API
    // identifier or duration.
    log(
        createApiResponseBuilderBase()
            .setException(tr.stackTraceToString())
            .setRequestId(requestId))
  }

  /**
   * Each of the three base builders captures the version name, the callbacks map's toString and
   * the connection state at the moment it is built.
   */
  internal fun createConnectionStatusChangeBuilderBase(): AmcConnectionStatusChangeBuilder =
      AmcConnectionStatusChangeBuilder()
          .setOcmsVersion(connectedOCMSVersionName)
          .setConnectedClients(connectionCallbacks.toString())
          .setCurrentConnectionState(getConnectionState())

  private fun createApiRequestBuilderBase(): AmcApiRequestBuilder =
      AmcApiRequestBuilder()
          .setOcmsVersion(connectedOCMSVersionName)
          .setConnectedClients(connectionCallbacks.toString())
          .setCurrentConnectionState(getConnectionState())

  private fun createApiResponseBuilderBase(): AmcApiResponseBuilder =
      AmcApiResponseBuilder()
          .setOcmsVersion(connectedOCMSVersionName)
          .setConnectedClients(connectionCallbacks.toString())
          .setCurrentConnectionState(getConnectionState())

  /**
   * Dispatch is by runtime type, and each logger gets a lambda that returns the builder.
   * Exceptions are caught, so a logging failure never reaches the API caller or the connection
   * code.
   */
  internal fun <T : Any> log(logEvent: T) {
    try {
      when (logEvent) {
        is AmcConnectionStatusChangeBuilder -> amcConnectionStatusChangeLogger.log { logEvent }
        is AmcApiRequestBuilder -> amcApiRequestLogger.log { logEvent }
        is AmcApiResponseBuilder -> amcApiResponseLogger.log { logEvent }
        else -> Log.e(TAG, "Failed to log event: Unknown event builder type")
      }
    } catch (e: Exception) {
      Log.e(TAG, "Failed to log event. Ex: ${e.message}", e)
    }
  }

  private fun getConnectionState(): String {
    return if (_serviceConnected.get()) {
      "CONNECTED"
    } else {
      "NOT_CONNECTED"
    }
  }

  /**
   * runCatching catches every Throwable, including UninitializedPropertyAccessException when
   * appManager was never set, so a failing call never propagates. For example,
   * fetchEntitlementsWithIds before connecting logs the error under a fresh random request id and
   * returns an empty string.
   */
  internal fun <T> ensureValidServiceOrDefault(
      call: (IAppManager) -> T,
      defaultReturn: T,
      requestId: String = UUID.randomUUID().toString(),
  ): T {
    return runCatching { call(appManager) }
        .getOrElse {
          logError(it, requestId)
          defaultReturn
        }
  }
}

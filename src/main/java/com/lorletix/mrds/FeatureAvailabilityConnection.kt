/*
 * Manages a bound-service connection to a separate package that reports whether a feature is
 * available and can download it. The caller calls bind first. onServiceConnected then stores the
 * binder proxy, registers mrdsServiceCallback as the listener and calls onBinded. Until that
 * happens, isFeatureAvailable and ensureFeatureAvailable return false without reaching the
 * service. Download results reach the listener and are passed to the callback last given to
 * ensureFeatureAvailable. All remote calls go through callBooleanMethod, which turns any Exception
 * into false.
 */
package com.lorletix.mrds

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.IBinder
import com.facebook.debug.log.BLog

class FeatureAvailabilityConnection(private val appContext: Context) : ServiceConnection {
  /**
   * Non-null only between onServiceConnected and onServiceDisconnected or unbind. It also serves
   * as the bound flag that isBound reads.
   */
  private var mrdsService: IFeatureAvailabilityService? = null
  private var bindCallback: IBindCallback? = null
  /**
   * Replaced on each ensureFeatureAvailable call, so only the latest caller receives download
   * results.
   */
  private var featureEnsureCallback: IFeatureAvailabilityCallback? = null

  private val mrdsServiceCallback =
      object : ICallback.Stub() {
        override fun onDownloadComplete() {
          BLog.i(TAG, "onDownloadComplete")
          featureEnsureCallback?.onDownloadComplete()
        }

        override fun onDownloadFailed(reason: Int) {
          // Unknown codes map to UNKNOWN. For example, 8 becomes DUPLICATE_REQUEST and is reported
          // as complete, while 3 becomes UNKNOWN and is reported as a failure with the raw reason
          // 3.
          val errorCode = InstallResultPublic.from(reason)
          BLog.e(TAG, "onDownloadFailed, reason [$reason], public error [$errorCode]")
          if (errorCode == InstallResultPublic.SUCCESS ||
              errorCode == InstallResultPublic.DUPLICATE_REQUEST) {
            featureEnsureCallback?.onDownloadComplete()
          } else {
            featureEnsureCallback?.onDownloadFailed(reason)
            // After this, calls return false until bind is called again.
            unbind()
          }
        }
      }

  override fun onServiceConnected(className: ComponentName, service: IBinder) {
    BLog.i(TAG, "onServiceConnected")
    mrdsService = IFeatureAvailabilityService.Stub.asInterface(service)
    // The listener is registered before onBinded, so a download started from inside onBinded still
    // reports its result.
    setCallback()
    bindCallback?.onBinded()
  }

  override fun onServiceDisconnected(className: ComponentName) {
    BLog.i(TAG, "onServiceDisconnected")
    // Only the proxy is cleared. The binding stays registered and bindCallback is not told.
    mrdsService = null
  }

  private fun isBound() = mrdsService != null

  fun bind(bindCb: IBindCallback?) {
    // When already bound, the new callback gets onBinded at once, and the stored bindCallback is
    // left unchanged.
    if (!isBound()) {
      bindCallback = bindCb
      val intent: Intent = createIntent().setPackage(MRDS_PACKAGENAME)
      try {
        val bound = appContext.bindService(intent, this, Context.BIND_AUTO_CREATE)
        BLog.i(TAG, "bound to service successfully [$bound]")

        // If service wasn't installed or accessible
        if (!bound) {
          bindCb?.onFailedToBind()
        }
      } catch (e: SecurityException) {
        BLog.e(TAG, "unable to bind", e)
        bindCb?.onFailedToBind()
      }
    } else {
      bindCb?.onBinded()
    }
  }

  fun unbind() {
    BLog.i(TAG, "unbind")
    // Runs while the proxy is still set. Once mrdsService is cleared, this call would do nothing.
    callBooleanMethod {
      mrdsService?.setListener(null)
      true
    }
    mrdsService = null
    try {
      // unbindService throws IllegalArgumentException for a connection that isn't registered, such
      // as on a second unbind.
      appContext.unbindService(this)
    } catch (e: IllegalArgumentException) {
      BLog.e(TAG, "unable to unbind", e)
    }
  }

  suspend fun isFeatureAvailable(): Boolean {
    return if (isBound()) {
      // Returns false both when the service says no and when the call throws.
      val result = callBooleanMethod { mrdsService?.isFeatureAvailable() ?: false }
      BLog.i(TAG, "isFeatureAvailable has result [$result]")
      result
    } else {
      BLog.e(TAG, "isFeatureAvailable is not executed")
      false
    }
  }

  suspend fun ensureFeatureAvailable(featureCallback: IFeatureAvailabilityCallback?): Boolean {
    // Stored before the bound check, so the callback is kept even when the call isn't made.
    featureEnsureCallback = featureCallback
    return if (isBound()) {
      val result = callBooleanMethod { mrdsService?.ensureFeatureAvailable() ?: false }
      BLog.i(TAG, "ensureFeatureAvailable has result [$result]")
      result
    } else {
      BLog.e(TAG, "ensureFeatureAvailable is not executed")
      false
    }
  }

  fun isServiceInstalled(): Boolean {
    try {
      val appInfo = appContext.packageManager.getPackageInfo(MRDS_PACKAGENAME, 0).applicationInfo
      val isSystem = appInfo != null && (appInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0
      val isUpdated =
          appInfo != null && (appInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
      BLog.i(TAG, "isMrdsServiceInstalled, isSystem [$isSystem], isUpdated [$isUpdated]")
      // Both flags must be set. A system package that has never been updated, or a missing
      // package, gives false.
      return isSystem && isUpdated
    } catch (ignored: PackageManager.NameNotFoundException) {}
    return false
  }

  private fun setCallback(): Boolean {
    return if (isBound()) {
      callBooleanMethod {
        val result = mrdsService?.setListener(mrdsServiceCallback)
        BLog.i(TAG, "setCallback has result [$result]")
        result ?: false
      }
    } else {
      BLog.e(TAG, "setCallback is not executed")
      false
    }
  }

  /**
   * Catches any Exception, including RemoteException. Errors still propagate.
   */
  private fun callBooleanMethod(method: () -> Boolean): Boolean {
    return try {
      method.invoke()
    } catch (e: Exception) {
      BLog.e(TAG, "callBooleanMethod", e)
      false
    }
  }

  private fun createIntent(): Intent {
    return Intent(MRDS_FEATURE_AVAILABILITY_INTENT_ACTION)
  }

  companion object {
    private const val TAG = "MrdsFeatureAvailabilityConnection"
  }
}

/*
 * Sets up the state of an account auth provider. It reads the initial application context once and
 * builds two account managers, an analytics logger and a store from it. It also holds a volatile
 * flag and an I/O dispatcher for later work.
 */
package com.lorletix.auth.libraries.accountauth

import android.annotation.SuppressLint
import android.content.Context
import com.facebook.debug.log.BLog
import com.lorletix.auth.libraries.accountauth.logger.AccountAuthLogger
import com.lorletix.auth.libraries.accountauth.logger.GetTokenOverallStatus
import com.lorletix.os.VrAccountManager
import horizonos.supplement.accountauth.HzAccountManager
import java.util.concurrent.TimeoutException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.future.asCompletableFuture
import kotlinx.coroutines.withTimeout

@SuppressLint(
    "CatchGeneralException",
    "BadSuperClassBroadcastReceiver.SecureBroadcastReceiver",
    "EndpointWithoutSwitchOff",
    "KotlinUseRawLazyDelegation",
    "KotlinGenericsCast",
    "DeprecatedMethod",
)
/**
 * The mode is a var, so the value given at construction (OMIT by default) may be replaced later.
 */
internal class AccountAuthProviderImpl(
    private var operationMode: OperationMode = OperationMode.OMIT
) : AccountAuthProvider {

  /**
   * Read once per instance at construction, and every manager and the logger below are built from
   * this context.
   */
  private val appContext: Context = AppGlobals.getInitialApplicationContext()
  /**
   * A construction failure is caught and logged, so this field becomes null instead of the
   * provider failing to build, and each use must handle null.
   */
  private val vrAccountManager =
      try {
        VrAccountManager(appContext)
      } catch (e: Exception) {
        BLog.e(TAG, "Error initializing VrAccountManager: $e")
        null
      }
  /**
   * Unlike VrAccountManager, this construction is not guarded, so an exception here fails the
   * whole provider.
   */
  private val hzAccountManager = HzAccountManager(appContext?.getOpaqueReference())

  private val logger =
      AccountAuthLogger(AnalyticsManager(appContext), AccountAuthHybridHeliumLogger())

  // Dispatcher used for I/O-bound tasks
  private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

  /**
   * Volatile, so a write from one thread is seen by reads on any other thread without locking.
   */
  @Volatile var useHzAccountManager = false

  private val igSecureStore = RetryableSecureStoreLazy()
}

/**
 * File-level tag for BLog messages, such as the VrAccountManager initialization error.
 */
private const val TAG = "AccountAuthProviderImpl"

package com.lorletix.auth.libraries.accountauth

import android.accounts.Account
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import com.facebook.debug.log.BLog
import com.facebook.secure.context.SecureContextHelper
import com.facebook.secure.receiver.FamilyDynamicBroadcastReceiver
import com.lorletix.auth.libraries.accountauth.logger.AccountAuthLogger
import com.lorletix.authapi.AuthControl
import com.lorletix.os.VrAccountManager
import horizonos.supplement.accountauth.HzAccountManager
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

@SuppressLint(
    "CatchGeneralException",
    "BadSuperClassBroadcastReceiver.SecureBroadcastReceiver",
    "EndpointWithoutSwitchOff",
    "KotlinUseRawLazyDelegation",
    "KotlinGenericsCast",
    "DeprecatedMethod")
class AccountAuthProviderImpl(
    private val appContext: Context,
    private val accountManager: AccountManager,
    private val authControl: AuthControl,
    private val hzAccountManager: HzAccountManager,
    private val logger: AccountAuthLogger,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private var operationMode: OperationMode = OperationMode.PERFORMANCE,
    private val vrAccountManager: VrAccountManager? = null,
) : AccountAuthProvider {
  @Volatile override var useHzAccountManager: Boolean = false

  @Volatile private var isDestroyed = false
  private val listenerLock = Any()
  override var constructAccountObjectsLocally: Boolean = false
  private val oculusAccountAuthProvider: OculusAccountAuthProvider
    get() = oculusAccountAuthProviderDelegate.value

  private var _metaAccount: Account? = null
  private lateinit var accessTokenChangedListener: BroadcastReceiver
  private lateinit var linkedAccountRemovedListener: FamilyDynamicBroadcastReceiver

  private val metaAccount: Account?
    get() {
      // Only a non-null result is cached. While no default account exists, every access repeats
      // the lookup.
      if (_metaAccount == null) {
        _metaAccount =
            if (useHzAccountManager || vrAccountManager == null) {
              hzAccountManager.getDefaultAccountBlocking(AccountType.ACCOUNT_TYPE_META)
            } else {
              vrAccountManager.getDefaultAccount(AccountType.ACCOUNT_TYPE_META)
            }
      }
      return _metaAccount
    }

  private val ocSecureStore = RetryableSecureStoreLazy("AppSecureStore_com.lorletix_Oculus")
  private val metaSecureStore = RetryableSecureStoreLazy("AppSecureStore_com.meta_Meta")
  private val fbSecureStore = RetryableSecureStoreLazy("AppSecureStore_com.facebook_Facebook")
  private val igSecureStore = RetryableSecureStoreLazy("AppSecureStore_com.instagram_Instagram")
  private val thSecureStore = RetryableSecureStoreLazy("AppSecureStore_com.threads_Threads")
  /**
   * Reads useHzAccountManager and operationMode on first access only. Later changes do not reach
   * the created provider.
   */
  private val oculusAccountAuthProviderDelegate: Lazy<OculusAccountAuthProvider> = lazy {
    OculusAccountAuthProvider(
        appContext,
        logger,
        hzAccountManager,
        accountManager,
        ocSecureStore.value,
        ioDispatcher,
        operationMode,
        vrAccountManager = vrAccountManager,
        useHzAccountManager = useHzAccountManager)
  }

  /**
   * Evaluated once during construction, while useHzAccountManager still holds its initial false.
   * So the hz manager is used here only when vrAccountManager is null.
   */
  private var fbAccount =
      if (useHzAccountManager || vrAccountManager == null) {
        hzAccountManager.getDefaultAccountBlocking(AccountType.ACCOUNT_TYPE_FACEBOOK_SSO)
      } else {
        vrAccountManager.getDefaultAccount(AccountType.ACCOUNT_TYPE_FACEBOOK_SSO)
      }

  private val igPreferredAccountUpdateListeners = CopyOnWriteArrayList<IgPreferredAccountUpdateListener>()
  private val thPreferredAccountUpdateListeners = CopyOnWriteArrayList<ThPreferredAccountUpdateListener>()
  private val fbAccountUpdateListeners = CopyOnWriteArrayList<FbAccountUpdateListener>()

  /** Logout callbacks registered by callers; cleared when this instance is destroyed. */
  internal val logoutCallbacks = CopyOnWriteArrayList<() -> Unit>()

  /**
   * Registration runs off the caller's thread, under the same lock as destroy(). If destroy() has
   * already run, it is skipped, so receivers are never registered on a destroyed instance.
   */
  init {
    // Register access token changed listener
    CoroutineScope(ioDispatcher).launch {
      synchronized(listenerLock) {
        if (isDestroyed) {
          BLog.d(TAG, "init: Skipping listener registration because instance is already destroyed")
          return@synchronized
        }
        accessTokenChangedListener = AccessTokenChangedReceiver(this@AccountAuthProviderImpl)
        // From Android 13 (TIRAMISU), a receiver for a non-system broadcast must state an export
        // flag. RECEIVER_EXPORTED lets other apps' broadcasts reach it. Older releases have no
        // such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          appContext.registerReceiver(
              accessTokenChangedListener,
              IntentFilter("com.lorletix.horizon.ACCESS_TOKEN_CHANGED"),
              Context.RECEIVER_EXPORTED)
        } else {
          appContext.registerReceiver(
              accessTokenChangedListener, IntentFilter("com.lorletix.horizon.ACCESS_TOKEN_CHANGED"))
        }
        // Register linked account removed listener
        val actionReceiver = ActionReceiver(this@AccountAuthProviderImpl)
        linkedAccountRemovedListener = FamilyDynamicBroadcastReceiver(actionReceiver)
        val secureContextHelper: SecureContextHelper = SecureContextHelper.get()
        secureContextHelper.registerBroadcastReceiver(appContext, linkedAccountRemovedListener)
      }
    }
  }

  /**
   * supervisorScope keeps one failed prefetch from cancelling the other. Each await is caught
   * separately, so both failures are logged and none is rethrown.
   */
  override suspend fun prefetchOCTokens(): Unit = supervisorScope {
    // Proactively prefetching user access token and dsa token
    val ocUATTokenFuture = async { ocUATJob(this@AccountAuthProviderImpl) }
    val ocDsaTokenFuture = async { ocDSATJob(this@AccountAuthProviderImpl) }
    try {
      ocUATTokenFuture.await()
    } catch (e: Exception) {
      BLog.e(TAG, "Failed to prefetch OC UAT", e)
    }
    try {
      ocDsaTokenFuture.await()
    } catch (e: Exception) {
      BLog.e(TAG, "Failed to prefetch OC DSAT", e)
    }
  }

  /**
   * Deregistration is asynchronous, so this returns before receivers are removed. Repeat calls are
   * no-ops once isDestroyed is set.
   */
  override fun destroy() {
    CoroutineScope(ioDispatcher).launch {
      synchronized(listenerLock) {
        if (isDestroyed) {
          BLog.d(TAG, "destroy: Skipping listener deregistration because instance is already destroyed")
          return@synchronized
        }
        isDestroyed = true
        logoutCallbacks.clear()
        // The init coroutine may not have run yet, or may have skipped registration, so either
        // listener can still be uninitialized here.
        if (this@AccountAuthProviderImpl::accessTokenChangedListener.isInitialized) {
          appContext.unregisterReceiver(accessTokenChangedListener)
        }
        if (this@AccountAuthProviderImpl::linkedAccountRemovedListener.isInitialized) {
          appContext.unregisterReceiver(linkedAccountRemovedListener)
        }
      }
    }
  }

  override fun explicitlyInvalidateOCMetaTokens() {
    // Cached OC tokens are cleared before the logged invalidation starts. They stay cleared even
    // if the later steps throw.
    oculusAccountAuthProvider.invalidateOCCachedTokens()
    val loggerInstanceKey = logger.instanceKey
    // Every start event is paired with one end event: success true, or false with the exception
    // text. The exception is then rethrown to the caller.
    try {
      logger.startExplicitTokenInvalidation(loggerInstanceKey, AccountType.ACCOUNT_TYPE_META)
      invalidateAndClearMetaTokens(loggerInstanceKey)
      logger.endExplicitTokenInvalidation(loggerInstanceKey, true)
    } catch (exception: Exception) {
      logger.endExplicitTokenInvalidation(loggerInstanceKey, false, exception.toString())
      throw exception
    }
  }

  override fun explicitlyInvalidateFBTokens() {
    val loggerInstanceKey = logger.instanceKey
    try {
      logger.startExplicitTokenInvalidation(loggerInstanceKey, AccountType.ACCOUNT_TYPE_FACEBOOK_SSO)
      invalidateFbTokens(loggerInstanceKey)
      logger.endExplicitTokenInvalidation(loggerInstanceKey, true)
    } catch (exception: Exception) {
      logger.endExplicitTokenInvalidation(loggerInstanceKey, false, exception.toString())
      throw exception
    }
  }

  override fun explicitlyInvalidateIGTokens(accountName: String) {
    val loggerInstanceKey = logger.instanceKey
    try {
      logger.startExplicitTokenInvalidation(
          loggerInstanceKey, AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO, accountName)
      invalidateIgTokens(accountName, loggerInstanceKey)
      logger.endExplicitTokenInvalidation(loggerInstanceKey, true)
    } catch (exception: Exception) {
      logger.endExplicitTokenInvalidation(loggerInstanceKey, false, exception.toString())
      throw exception
    }
  }

  override fun explicitlyInvalidateTHTokens(accountName: String) {
    val loggerInstanceKey = logger.instanceKey
    try {
      logger.startExplicitTokenInvalidation(
          loggerInstanceKey, AccountType.ACCOUNT_TYPE_THREADS_SSO, accountName)
      invalidateTHTokens(accountName, loggerInstanceKey)
      logger.endExplicitTokenInvalidation(loggerInstanceKey, true)
    } catch (exception: Exception) {
      logger.endExplicitTokenInvalidation(loggerInstanceKey, false, exception.toString())
      throw exception
    }
  }

}

/*
 * Implements AccountAuthProvider by resolving an Account for each account type, reading tokens and
 * IDs for it, and invalidating them. Each getter opens a logging session with
 * logger.startGetToken. A per-type helper then builds a cache key and either reads through that
 * type's SecureStore via AccountAuthUtil or asks the account manager directly. The helper ends the
 * session itself when the account is missing or the fetch throws. Most blocking variants run their
 * suspend logic on ioDispatcher under a 15 second withTimeout and wait on a CompletableFuture. OC
 * calls go to a lazily built OculusAccountAuthProvider, and listenerLock coordinates the receivers
 * registered in init, the logout callbacks and isDestroyed.
 */
package com.lorletix.auth.libraries.accountauth

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AuthenticatorException
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import com.facebook.debug.log.BLog
import com.facebook.secure.context.SecureContextHelper
import com.facebook.secure.receiver.FamilyDynamicBroadcastReceiver
import com.lorletix.auth.libraries.accountauth.AccountType.ACCOUNT_TYPE_FACEBOOK_SSO
import com.lorletix.auth.libraries.accountauth.TokenType.TOKEN_TYPE_ACCOUNT_ID
import com.lorletix.auth.libraries.accountauth.TokenType.TOKEN_TYPE_PROFILE_PIC_URL
import com.lorletix.auth.libraries.accountauth.TokenType.TOKEN_TYPE_USER_NAME
import com.lorletix.auth.libraries.accountauth.logger.AccountAuthLogger
import com.lorletix.auth.libraries.accountauth.logger.GetTokenOverallStatus
import com.lorletix.auth.libraries.accountauth.logger.UserPreferredAccountUpdateQPLogger
import com.lorletix.auth.libraries.accountauth.securestore.NoOpSecureStore
import com.lorletix.auth.libraries.accountauth.securestore.SecureStore
import com.lorletix.authapi.AuthControl
import com.lorletix.authapi.AuthError
import com.lorletix.os.VrAccountManager
import horizonos.supplement.accountauth.HzAccountManager
import java.io.IOException
import java.io.Serializable
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeoutException
import kotlin.ReplaceWith
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.future.asCompletableFuture
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * operationMode is a var so that setOperatingMode can replace it for later calls. When
 * vrAccountManager is null, every default-account lookup in this class goes to hzAccountManager,
 * whatever useHzAccountManager says.
 */
@SuppressLint(
    "CatchGeneralException",
    "BadSuperClassBroadcastReceiver.SecureBroadcastReceiver",
    "EndpointWithoutSwitchOff",
    "KotlinUseRawLazyDelegation",
    "KotlinGenericsCast",
    "DeprecatedMethod")
/**
 * The implementation of the [AccountAuthProvider] interface.
 *
 * Oculus calls are handed to oculusAccountAuthProvider; Meta calls go through
 * metaTokenFetchingHelper, bracketed by a startGetToken and endGetToken pair that share one logger
 * instance key.
 */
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
  /**
   * Read on each default-account lookup and passed into each token fetch through AccountAuthUtil.
   * When true, lookups go to hzAccountManager even if vrAccountManager exists. The fbAccount
   * initializer and the OculusAccountAuthProvider lazy read it only once, at the moment they run.
   */
  @Volatile override var useHzAccountManager: Boolean = false

  /**
   * Set once, by destroy, under listenerLock. Init's registration and executeOnLogout check it
   * under the same lock, so neither registers anything after destroy's coroutine has run.
   */
  @Volatile private var isDestroyed = false
  /**
   * Guards isDestroyed, the registration and unregistration of both receivers, and the adding and
   * removing of logout callbacks.
   */
  private val listenerLock = Any()
  /**
   * When true, igAccount and thAccount build an Account straight from the given name without
   * asking AccountManager. A name that is not on the device then still yields an Account.
   */
  override var constructAccountObjectsLocally: Boolean = false
  /**
   * Each read goes through the lazy delegate, so the first OC call builds the provider and, with
   * it, opens ocSecureStore.
   */
  internal val oculusAccountAuthProvider: OculusAccountAuthProvider
    get() = oculusAccountAuthProviderDelegate.value

  /**
   * Backing cache for metaAccount. It stays null until a lookup returns an account.
   */
  private var _metaAccount: Account? = null
  /**
   * Assigned only inside the init coroutine, and not at all when destroy runs first. That is why
   * destroy checks isInitialized before unregistering.
   */
  private lateinit var accessTokenChangedListener: BroadcastReceiver
  private lateinit var linkedAccountRemovedListener: FamilyDynamicBroadcastReceiver

  /**
   * The first non-null default Meta account is cached for the rest of this instance, even if
   * useHzAccountManager changes later. A null result is not stored, so every access repeats the
   * lookup until an account appears.
   */
  private val metaAccount: Account?
    get() {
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

  /**
   * Five stores, one per account type, each created on the first read of value.
   * explicitlyInvalidateToken relies on isInitialized to skip stores that have never been created.
   */
  private val ocSecureStore = RetryableSecureStoreLazy("AppSecureStore_com.lorletix_Oculus")
  private val metaSecureStore = RetryableSecureStoreLazy("AppSecureStore_com.meta_Meta")
  private val fbSecureStore = RetryableSecureStoreLazy("AppSecureStore_com.facebook_Facebook")
  private val igSecureStore = RetryableSecureStoreLazy("AppSecureStore_com.instagram_Instagram")
  private val thSecureStore = RetryableSecureStoreLazy("AppSecureStore_com.threads_Threads")
  /**
   * Built on first access, so it captures operationMode and useHzAccountManager as they are at
   * that moment. A later setOperatingMode call only changes this class's field.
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
   * Initialized during construction, while useHzAccountManager still holds its false default, so
   * it uses vrAccountManager if one was given and hzAccountManager otherwise. fbAccount()
   * reassigns it when linked-account info reports FB as enabled. fbTokenFetchingHelper reads
   * whatever value it holds at that time.
   */
  private var fbAccount =
      if (useHzAccountManager || vrAccountManager == null) {
        hzAccountManager.getDefaultAccountBlocking(AccountType.ACCOUNT_TYPE_FACEBOOK_SSO)
      } else {
        vrAccountManager.getDefaultAccount(AccountType.ACCOUNT_TYPE_FACEBOOK_SSO)
      }

  /**
   * CopyOnWriteArrayList iterates over a snapshot, so a listener can add or remove listeners while
   * being notified without causing a ConcurrentModificationException.
   */
  private val igPreferredAccountUpdateListeners = CopyOnWriteArrayList<IgPreferredAccountUpdateListener>()
  private val thPreferredAccountUpdateListeners = CopyOnWriteArrayList<ThPreferredAccountUpdateListener>()
  private val fbAccountUpdateListeners = CopyOnWriteArrayList<FbAccountUpdateListener>()

  /** Logout callbacks registered by callers; cleared when this instance is destroyed. */
  internal val logoutCallbacks = CopyOnWriteArrayList<() -> Unit>()

  /**
   * Registration runs in a coroutine on ioDispatcher, so the constructor returns before the
   * receivers exist. It can race with destroy; both take listenerLock and check isDestroyed. If
   * init runs first, destroy unregisters the receivers; if destroy runs first, init skips
   * registration.
   */
  init {
    // Register access token changed listener
    CoroutineScope(ioDispatcher).launch {
      synchronized(listenerLock) {
        if (isDestroyed) {
          BLog.d(TAG, "init: Skipping listener registration because instance is already destroyed")
          return@synchronized
        }
        // The receiver is handed this instance and is bound to the ACCESS_TOKEN_CHANGED action
        // below.
        accessTokenChangedListener = LogoutReceiver(this@AccountAuthProviderImpl)
        // RECEIVER_EXPORTED exists only from API 33, so older platforms use the two-argument
        // registerReceiver.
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
        val actionReceiver = LinkedAccountRemovedReceiver(this@AccountAuthProviderImpl)
        // This receiver is registered through SecureContextHelper rather than appContext, while
        // destroy unregisters it with appContext.unregisterReceiver.
        linkedAccountRemovedListener = FamilyDynamicBroadcastReceiver(actionReceiver)
        val secureContextHelper: SecureContextHelper = SecureContextHelper.get()
        secureContextHelper.registerBroadcastReceiver(appContext, linkedAccountRemovedListener)
      }
    }
  }

  /**
   * Both jobs are started before either is awaited, so the OC UAT and DSAT prefetches run
   * concurrently. supervisorScope keeps a failing child from cancelling its sibling. Each await is
   * caught separately, so an Exception from either is only logged and the other result is still
   * awaited.
   */
  override suspend fun prefetchOCTokens(): Unit = supervisorScope {
    // Proactively prefetching user access token and dsa token
    val ocUATTokenFuture = async { AccountAuthProviderImplPrefetchOCTokensOcUATJob(this@AccountAuthProviderImpl)() }
    val ocDsaTokenFuture = async { AccountAuthProviderImplPrefetchOCTokensOcDSATJob(this@AccountAuthProviderImpl)() }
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
   * Returns at once; the work runs in a coroutine on ioDispatcher under listenerLock. A second
   * call finds isDestroyed already set and does nothing. Logout callbacks are cleared before the
   * receivers are unregistered.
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
        // Reading an unassigned lateinit field throws. The fields stay unassigned when init's
        // coroutine has not run yet; in that case init later sees isDestroyed and skips
        // registration, so no receiver is left behind.
        if (this@AccountAuthProviderImpl::accessTokenChangedListener.isInitialized) {
          appContext.unregisterReceiver(accessTokenChangedListener)
        }
        if (this@AccountAuthProviderImpl::linkedAccountRemovedListener.isInitialized) {
          appContext.unregisterReceiver(linkedAccountRemovedListener)
        }
      }
    }
  }

  /**
   * OC cached tokens are invalidated first and outside the logging session. If that step throws,
   * no Meta invalidation session is started.
   */
  override fun explicitlyInvalidateOCMetaTokens() {
    oculusAccountAuthProvider.invalidateOCCachedTokens()
    val loggerInstanceKey = logger.instanceKey
    try {
      logger.startExplicitTokenInvalidation(loggerInstanceKey, AccountType.ACCOUNT_TYPE_META)
      // Only keys starting with meta_uat are cleared. The meta_accountid and meta_userid entries
      // stay in metaSecureStore.
      invalidateAndClearMetaTokens(loggerInstanceKey)
      logger.endExplicitTokenInvalidation(loggerInstanceKey, true)
    } catch (exception: Exception) {
      logger.endExplicitTokenInvalidation(loggerInstanceKey, false, exception.toString())
      throw exception
    }
  }

  /**
   * Follows the same start, work and end-with-true pattern, but invalidateFbTokens clears every
   * key in fbSecureStore, not just access tokens.
   */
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

  /**
   * Only the keys built from accountName are invalidated; other IG accounts in igSecureStore keep
   * their tokens.
   */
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

  /**
   * Same shape as the IG version, scoped to accountName in thSecureStore. The TH key list also
   * includes th_userid.
   */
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

  /**
   * Finds the token by value rather than by key. It scans every key of each created store and
   * invalidates each entry whose stored string equals token, across all account types.
   */
  override fun explicitlyInvalidateToken(token: String) {
    val instanceKey = logger.getInstanceKey()

    // Only secure stores that have already been created can hold the token.
    val secureStores =
        mapOf(
            AccountType.ACCOUNT_TYPE_OCULUS to ocSecureStore,
            AccountType.ACCOUNT_TYPE_META to metaSecureStore,
            AccountType.ACCOUNT_TYPE_FACEBOOK_SSO to fbSecureStore,
            AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO to igSecureStore,
            AccountType.ACCOUNT_TYPE_THREADS_SSO to thSecureStore)
            .filter { (_, lazy) -> lazy.isInitialized() }

    // The lock is the SecureStore instance itself, so two explicit invalidations on the same store
    // cannot interleave scanning and clearing. lazy.value returns the cached store here, because
    // only initialized stores passed the filter.
    for ((accountType, lazy) in secureStores) {
      synchronized(lazy.value) {
        val secureStore = lazy.value
        // Every matching key is cleared. For example, if fb_uat and fb_uat_7 hold the same string,
        // both are invalidated within one session.
        val keysWithToken =
            secureStore.getAllKeys().filter { secureStore.getStringValue(it) == token }
        // A store that does not hold the token gets no logging session at all. If no store holds
        // it, the call logs nothing and returns.
        if (keysWithToken.isEmpty()) return@synchronized

        // One logging session is opened per store that held the token. An exception ends that
        // session with false and leaves the loop, so stores later in the map are not searched.
        try {
          logger.startExplicitTokenInvalidation(instanceKey, accountType)
          keysWithToken.forEach { tokenKey ->
            invalidateAndClearToken(secureStore, tokenKey, accountType, instanceKey)
          }
          logger.endExplicitTokenInvalidation(instanceKey, /* */ true)
        } catch (e: Exception) {
          logger.endExplicitTokenInvalidation(
              instanceKey, /* */ false, /* */ e.toString())
          throw e
        }
      }
    }
  }

  /**
   * Delegates directly; this suspend variant opens no logging session of its own.
   */
  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun ocUserAccessToken(appId: String?): String? =
      oculusAccountAuthProvider.ocUserAccessToken(appId)

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  /**
   * Opens a logging session under a new key here, then hands the fetch to the OC provider.
   */
  override fun ocUserAccessTokenBlocking(appId: String?): String? {
    val instanceKey = logger.getInstanceKey()
    logger.startGetToken(
        instanceKey,
        AccountType.ACCOUNT_TYPE_OCULUS,
        TokenType.TOKEN_TYPE_UAT,
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true)

    return oculusAccountAuthProvider.ocUserAccessTokenBlocking(appId)
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun ocDeviceScopedUserAccessToken(appId: String?): String? =
      oculusAccountAuthProvider.ocDeviceScopedUserAccessToken(appId)

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  override fun ocDeviceScopedUserAccessTokenBlocking(appId: String?): String? =
      oculusAccountAuthProvider.ocDeviceScopedUserAccessTokenBlocking(appId)

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun ocUserId(): String? = oculusAccountAuthProvider.ocUserId()

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  override fun ocUserIdBlocking(): String? = oculusAccountAuthProvider.ocUserIdBlocking()

  override fun ocAccount(): Account? = oculusAccountAuthProvider.ocAccount()

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun metaUserAccessToken(appId: String?): String? {
    val instanceKey = logger.getInstanceKey()
    logger.startGetToken(
        instanceKey,
        AccountType.ACCOUNT_TYPE_META,
        TokenType.TOKEN_TYPE_UAT,
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false)
    val result = metaTokenFetchingHelper(instanceKey, appId, TokenType.TOKEN_TYPE_UAT)
    logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
    return result
  }

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  /**
   * The final startGetToken flag is true here and false in metaUserAccessToken. The fetch runs on
   * ioDispatcher, and get() blocks the calling thread until it finishes or until withTimeout
   * cancels it after 15 seconds.
   */
  override fun metaUserAccessTokenBlocking(appId: String?): String? {
    val instanceKey = logger.getInstanceKey()
    logger.startGetToken(
        instanceKey,
        AccountType.ACCOUNT_TYPE_META,
        TokenType.TOKEN_TYPE_UAT,
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true)

    try {
      // Each call builds a fresh CoroutineScope that nothing else holds, so once started, the
      // coroutine is limited only by the 15 second withTimeout.
      val result = CoroutineScope(ioDispatcher).async {
        withTimeout(15.seconds) {
          metaTokenFetchingHelper(instanceKey, appId, TokenType.TOKEN_TYPE_UAT)
        }
      }.asCompletableFuture().get()
      logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
      return result
    } catch (e: TimeoutCancellationException) {
      logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, e.toString())
      BLog.e(TAG, e, "metaUserAccessTokenBlocking: Timed out getting Meta User Access Token");
      throw TimeoutException("Timed out getting Meta User Access Token" + e.message);
    }
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun metaUserId(): String? {
    val instanceKey = logger.getInstanceKey()
    logger.startGetToken(
        instanceKey,
        AccountType.ACCOUNT_TYPE_META,
        TokenType.TOKEN_TYPE_USER_ID,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false)
    val result = metaTokenFetchingHelper(instanceKey, null, TokenType.TOKEN_TYPE_USER_ID)
    logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
    return result
  }

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  /**
   * Blocking counterpart of metaUserId, with the same 15 second timeout and the same FAILURE
   * logging on timeout.
   */
  override fun metaUserIdBlocking(): String? {
    val instanceKey = logger.getInstanceKey()
    logger.startGetToken(
        instanceKey,
        AccountType.ACCOUNT_TYPE_META,
        TokenType.TOKEN_TYPE_USER_ID,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true)
    try {
      val result = CoroutineScope(ioDispatcher).async {
        withTimeout(15.seconds) {
          metaTokenFetchingHelper(instanceKey, null, TokenType.TOKEN_TYPE_USER_ID)
        }
      }.asCompletableFuture().get()
      logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
      return result
    } catch (e: TimeoutCancellationException) {
      logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, e.toString())
      BLog.e(TAG, e, "metaUserIdBlocking: Timed out getting Meta User User ID");
      throw TimeoutException("Timed out seconds getting Meta User User ID" + e.message);
    }
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun metaAccountId(): String? {
    val instanceKey = logger.getInstanceKey()
    logger.startGetToken(
        instanceKey,
        AccountType.ACCOUNT_TYPE_META,
        TokenType.TOKEN_TYPE_ACCOUNT_ID,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false)
    val result = metaTokenFetchingHelper(instanceKey, null, TokenType.TOKEN_TYPE_ACCOUNT_ID)
    logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
    return result
  }

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  /**
   * SUCCESS is logged inside also, only after get() returns, so a timeout never reaches the
   * SUCCESS call.
   */
  override fun metaAccountIdBlocking(): String? {
    val loggerInstanceKey = logger.instanceKey
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_META,
        TokenType.TOKEN_TYPE_ACCOUNT_ID,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true)
    return try {
      CoroutineScope(ioDispatcher)
          .async {
            withTimeout(15.seconds) {
              metaTokenFetchingHelper(loggerInstanceKey, null, TokenType.TOKEN_TYPE_ACCOUNT_ID)
            }
          }
          .asCompletableFuture()
          .get()
          .also { logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS) }
    } catch (e: TimeoutCancellationException) {
      BLog.e(TAG, e, "metaAccountIdBlocking: Timed out getting Meta Account ID")
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, e.toString())
      throw TimeoutException("Timed out getting Meta Account ID" + (e.message))
    }
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun isMetaF3StatusEligibleForFlow(flowType: String): Boolean {
    // Checked before startGetToken, so an empty flowType throws without opening a logging session.
    if (flowType.isEmpty()) {
      BLog.e(TAG, "isMetaF3StatusEligibleForFlow: flowType cannot be empty")
      throw IllegalArgumentException("flowType cannot be empty")
    }
    val loggerInstanceKey = logger.instanceKey
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_META,
        TokenType.TOKEN_TYPE_F3_STATUS,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false) // F3 status is not cached
    val account = metaAccount
    if (account == null) {
      BLog.d(TAG, "metaF3Status: Meta account does not exist")
      // When no Meta account exists, the session ends with ACCOUNT_NOT_FOUND and the answer is
      // false rather than null.
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.ACCOUNT_NOT_FOUND)
      return false
    }
    return try {
      // The token type is the F3 constant joined to flowType with a colon. For flowType X it is
      // TOKEN_TYPE_F3_STATUS followed by :X.
      val f3Status =
          AccountAuthUtil.getTokenFromHzAccountManager(
              hzAccountManager,
              account,
              "${TokenType.TOKEN_TYPE_F3_STATUS}:$flowType",
              null,
              logger,
              loggerInstanceKey,
              ioDispatcher,
              vrAccountManager,
              useHzAccountManager)
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS)
      // Only the exact lowercase string true counts as eligible; null or any other value gives
      // false.
      f3Status == "true"
    } catch (e: Exception) {
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, e.toString())
      throw e
    }
  }

  @Deprecated(
      "Use isMetaF3StatusEligibleForFlow(flowType) instead",
      replaceWith = ReplaceWith("isMetaF3StatusEligibleForFlow(\"VR_FORD\")"))
  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun metaF3Status(): Boolean {
    return isMetaF3StatusEligibleForFlow("VR_FORD")
  }

  /**
   * Reading metaAccount runs the default-account lookup when no account is cached yet. A null
   * result is only logged.
   */
  override fun metaAccount(): Account? {
    val account = metaAccount
    if (account == null) {
      BLog.d(TAG, "metaAccount: Meta account does not exist. Cannot get account")
    }
    return account
  }

  /**
   * Resolves the Meta account, picks a cache key from tokenType and reads through metaSecureStore.
   * It ends the caller's logging session with ACCOUNT_NOT_FOUND when there is no account, and with
   * FAILURE before rethrowing any exception. On success the caller ends the session.
   */
  internal suspend fun metaTokenFetchingHelper(
      ocMetaLogInstanceKey: Int,
      appId: String?,
      tokenType: String
  ): String? {
    val account = metaAccount
    if (account == null) {
      BLog.d(TAG, "$tokenType: Meta account does not exist. Cannot get token")
      logger.endGetToken(ocMetaLogInstanceKey, GetTokenOverallStatus.ACCOUNT_NOT_FOUND)
      return null
    }

    // UAT with appId 123 gives meta_uat_123, and UAT without an appId gives meta_uat. ACCOUNT_ID
    // gives meta_accountid. Any other tokenType, not only USER_ID, falls through to meta_userid.
    val cacheKey =
        if (tokenType == TokenType.TOKEN_TYPE_UAT) {
          if (appId != null) "meta_uat_$appId" else "meta_uat"
        } else if (tokenType == TokenType.TOKEN_TYPE_ACCOUNT_ID) "meta_accountid"
        else "meta_userid"

    return try {
      AccountAuthUtil.fetchTokenFromCacheOrHzAccountManager(
          metaSecureStore.value,
          null,
          hzAccountManager,
          cacheKey,
          tokenType,
          account,
          appId,
          logger,
          ocMetaLogInstanceKey,
          ioDispatcher,
          operationMode,
          vrAccountManager,
          useHzAccountManager)
    } catch (e: Exception) {
      logger.endGetToken(ocMetaLogInstanceKey, GetTokenOverallStatus.FAILURE, e.toString())
      throw e
    }
  }

  /**
   * Returns null only on the hzAccountManager path, when no OC account exists. On the
   * vrAccountManager path the result is simply whether a default account exists, true or false.
   */
  override suspend fun isOcUserLoggedIn(): Boolean? {
    if (!useHzAccountManager && vrAccountManager != null) {
      return vrAccountManager?.getDefaultAccount(AccountType.ACCOUNT_TYPE_OCULUS) != null
    }

    val account = hzAccountManager.getDefaultAccountBlocking(AccountType.ACCOUNT_TYPE_OCULUS)
    if (account == null) {
      BLog.d(TAG, "ocUserId: Oculus account does not exist. Cannot get access token")
      return null
    }
    // hzAccountManager decides the login state of the account that was found.
    return hzAccountManager.isLoggedIn(account)
  }

  @Throws(
      RuntimeException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  /**
   * Unlike the token getters, this opens no logging session; only a timeout is logged and rethrown
   * as TimeoutException.
   */
  override fun isOcUserLoggedInBlocking(): Boolean? {
    val result =
        try {
          CoroutineScope(ioDispatcher)
              .async { withTimeout(15.seconds) { isOcUserLoggedIn() } }
              .asCompletableFuture()
              .get()
        } catch (e: TimeoutCancellationException) {
          BLog.e(TAG, e, "isOcUserLoggedInBlocking: Timed out getting isOcUserLoggedIn token")
          throw TimeoutException("Timed out getting isOcUserLoggedIn token: ${(e.message)}")
        }
    return result
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun igUserAccessToken(accountName: String, appId: String?): String? {
    val igLoggingInstanceId = logger.instanceKey
    logger.startGetToken(
        igLoggingInstanceId,
        AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO,
        TokenType.TOKEN_TYPE_UAT,
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false) // No caching in IG flow
    val igUserAccessToken =
        igTokenFetchingHelper(
            igLoggingInstanceId,
            accountName,
            appId,
            TokenType.TOKEN_TYPE_UAT,
        )
    logger.endGetToken(igLoggingInstanceId, GetTokenOverallStatus.SUCCESS)
    return igUserAccessToken
  }

    /**
     * Same as igUserAccessToken but blocks under a 15 second withTimeout; the final startGetToken
     * flag is true here.
     */
    override fun igUserAccessTokenBlocking(
        accountName: String,
        appId: String?
    ): String? {
        val instanceKey = logger.getInstanceKey()
        logger.startGetToken(
            instanceKey,
            AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO,
            TokenType.TOKEN_TYPE_UAT,
            appId,
            AccountAuthUtil.getCurrentProcessName(appContext),
            operationMode.toString(),
            false,
            true
        )

        try {
            val token = CoroutineScope(ioDispatcher).async {
                withTimeout(15.seconds) {
                    igTokenFetchingHelper(
                        instanceKey,
                        accountName,
                        appId,
                        TokenType.TOKEN_TYPE_UAT
                    )
                }
            }.asCompletableFuture().get()
            logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
            return token
        } catch (e: TimeoutCancellationException) {
            logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, e.toString())
            BLog.e(TAG, e, "igUserAccessTokenBlocking: Timed out getting IG User Access Token")
            throw TimeoutException("Timed out getting IG User Access Token: ${e.message}")
        }
    }

    /**
     * Fetches the TOKEN_TYPE_FAMILY_OF_APPS_1P token. The cache key is ig_foa_1p_uat_ followed by
     * the account name, plus the appId when one is given.
     */
    override suspend fun igFamilyOfApps1PUserAccessToken(
        accountName: String,
        appId: String?
    ): String? {
        val instanceKey = logger.getInstanceKey()
        logger.startGetToken(
            instanceKey,
            AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO,
            TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P,
            appId,
            AccountAuthUtil.getCurrentProcessName(appContext),
            operationMode.toString(),
            false,
            false
        )

        val userAccessToken = igTokenFetchingHelper(
            instanceKey,
            accountName,
            appId,
            TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P
        )

        logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)

        return userAccessToken
    }

    /**
     * Blocking counterpart of igFamilyOfApps1PUserAccessToken.
     */
    override fun igFamilyOfApps1PUserAccessTokenBlocking(
        accountName: String,
        appId: String?
    ): String? {
        val instanceKey = logger.getInstanceKey()
        logger.startGetToken(
            instanceKey,
            AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO,
            TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P,
            appId,
            AccountAuthUtil.getCurrentProcessName(appContext),
            operationMode.toString(),
            false,
            true
        )

        try {
            val token = CoroutineScope(ioDispatcher).async {
                withTimeout(15.seconds) {
                    igTokenFetchingHelper(
                        instanceKey, accountName, appId, TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P
                    )
                }
            }.asCompletableFuture().get()
            logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
            return token
        } catch (e: TimeoutCancellationException) {
            logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, e.toString())
            BLog.e(
                TAG,
                e,
                "igFamilyOfApps1PUserAccessTokenBlocking: Timed out getting IG FOA Access Token"
            )
            throw TimeoutException("Timed out getting IG FOA Access Token: ${e.message}")
        }
    }

    /**
     * Cached under ig_sessionid_ followed by the name, with an underscore and the appId appended
     * when appId is non-null.
     */
    override suspend fun igSessionId(
        accountName: String,
        appId: String?
    ): String? {
        val instanceKey = logger.getInstanceKey()
        logger.startGetToken(
            instanceKey,
            AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO,
            TokenType.TOKEN_TYPE_SESSION_ID,
            appId,
            AccountAuthUtil.getCurrentProcessName(appContext),
            operationMode.toString(),
            false,
            false
        )

        val sessionId = igTokenFetchingHelper(
            instanceKey,
            accountName,
            appId,
            TokenType.TOKEN_TYPE_SESSION_ID
        )

        logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)

        return sessionId
    }

    /**
     * Blocking counterpart of igSessionId, with a 15 second timeout.
     */
    override fun igSessionIdBlocking(
        accountName: String,
        appId: String?
    ): String? {
        val instanceKey = logger.getInstanceKey()
        logger.startGetToken(
            instanceKey,
            AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO,
            TokenType.TOKEN_TYPE_SESSION_ID,
            appId,
            AccountAuthUtil.getCurrentProcessName(appContext),
            operationMode.toString(),
            false,
            true
        )

        try {
            val token = CoroutineScope(ioDispatcher).async {
                withTimeout(15.seconds) {
                    igTokenFetchingHelper(
                        instanceKey,
                        accountName,
                        appId,
                        TokenType.TOKEN_TYPE_SESSION_ID
                    )
                }
            }.asCompletableFuture().get()
            logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
            return token
        } catch (e: TimeoutCancellationException) {
            logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, e.toString())
            BLog.e(
                TAG,
                e,
                "igSessionIdBlocking: Timed out getting IG FOA Session ID"
            )
            throw TimeoutException("Timed out getting IG FOA Session ID: ${e.message}")
        }
    }

    /**
     * Goes through the cache under ig_accountid_ followed by the account name.
     */
    override suspend fun igAccountId(accountName: String): String? {
        val instanceKey = logger.getInstanceKey()
        logger.startGetToken(
            instanceKey,
            AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO,
            TokenType.TOKEN_TYPE_ACCOUNT_ID,
            null,
            AccountAuthUtil.getCurrentProcessName(appContext),
            operationMode.toString(),
            false,
            false
        )

        val accountId = igTokenFetchingHelper(
            instanceKey,
            accountName,
            null,
            TokenType.TOKEN_TYPE_ACCOUNT_ID
        )

        logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)

        return accountId
    }

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  /**
   * Unlike igAccountId, this passes shouldCache false, so it asks the account manager directly and
   * skips igSecureStore.
   */
  override fun igAccountIdBlocking(accountName: String): String? {
    val loggerInstanceKey = logger.instanceKey
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO,
        TokenType.TOKEN_TYPE_ACCOUNT_ID,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true)
    return try {
      val result =
          CoroutineScope(ioDispatcher)
              .async {
                // token_fetch_timeout_seconds is the companion's 15 second Duration, the same
                // limit as the literal 15.seconds used elsewhere.
                withTimeout(token_fetch_timeout_seconds) {
                  igTokenFetchingHelper(
                      loggerInstanceKey,
                      accountName,
                      /* appId= */ null,
                      TokenType.TOKEN_TYPE_ACCOUNT_ID,
                      /* shouldCache= */ false)
                }
              }
              .asCompletableFuture()
              .get()
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS)
      result
    } catch (ex: TimeoutCancellationException) {
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, ex.toString())
      BLog.e(TAG, ex, "igAccountIdBlocking: Timed out getting IG Account ID")
      throw TimeoutException("Timed out getting IG Account ID: ${ex.message}")
    }
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun igUserId(accountName: String): String? {
    val loggerInstanceKey = logger.instanceKey
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO,
        TokenType.TOKEN_TYPE_USER_ID,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false)
    val tokenValue =
        igTokenFetchingHelper(
            loggerInstanceKey, accountName, /* appId= */ null, TokenType.TOKEN_TYPE_USER_ID)
    logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS)
    return tokenValue
  }

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  /**
   * Blocking counterpart of igUserId; unlike igAccountIdBlocking, it keeps caching on.
   */
  override fun igUserIdBlocking(accountName: String): String? {
    val loggerInstanceKey = logger.instanceKey
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO,
        TokenType.TOKEN_TYPE_USER_ID,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true)
    return try {
      val result =
          CoroutineScope(ioDispatcher)
              .async {
                withTimeout(token_fetch_timeout_seconds) {
                  igTokenFetchingHelper(
                      loggerInstanceKey, accountName, /* appId= */ null, TokenType.TOKEN_TYPE_USER_ID)
                }
              }
              .asCompletableFuture()
              .get()
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS)
      result
    } catch (ex: TimeoutCancellationException) {
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, ex.toString())
      BLog.e(TAG, ex, "igUserIdBlocking: Timed out getting IG User ID")
      throw TimeoutException("Timed out getting IG User ID: ${ex.message}")
    }
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun igProfilePicUrl(accountName: String): String? {
    val loggerInstanceKey = logger.instanceKey
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO,
        TokenType.TOKEN_TYPE_PROFILE_PIC_URL,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false)
    val tokenValue =
        igTokenFetchingHelper(
            loggerInstanceKey,
            accountName,
            /* appId= */ null,
            TokenType.TOKEN_TYPE_PROFILE_PIC_URL,
            /* shouldCache= */ false)
    logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS)
    return tokenValue
  }

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  /**
   * Blocking counterpart of igProfilePicUrl, also bypassing the cache.
   */
  override fun igProfilePicUrlBlocking(accountName: String): String? {
    val loggerInstanceKey = logger.instanceKey
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO,
        TokenType.TOKEN_TYPE_PROFILE_PIC_URL,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true)
    return try {
      val result =
          CoroutineScope(ioDispatcher)
              .async {
                withTimeout(token_fetch_timeout_seconds) {
                  igTokenFetchingHelper(
                      loggerInstanceKey,
                      accountName,
                      /* appId= */ null,
                      TokenType.TOKEN_TYPE_PROFILE_PIC_URL,
                      /* shouldCache= */ false)
                }
              }
              .asCompletableFuture()
              .get()
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS)
      result
    } catch (ex: TimeoutCancellationException) {
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, ex.toString())
      BLog.e(TAG, ex, "igProfilePicUrlBlocking: Timed out getting IG Profile Pic Url")
      throw TimeoutException("Timed out getting IG Profile Pic Url: ${ex.message}")
    }
  }

  companion object {
    /**
     * Used by the IG account ID, user ID and profile picture blocking getters.
     */
    private val token_fetch_timeout_seconds: Duration = 15.seconds
  }

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class,
  )
  /**
   * Blocking TH session ID. The cache key is th_sessionid_ followed by the name, with an
   * underscore and the appId appended when appId is non-null.
   */
  override fun thSessionIdBlocking(accountName: String, appId: String?): String? {
    val loggerInstanceKey = logger.getInstanceKey()
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_THREADS_SSO,
        TokenType.TOKEN_TYPE_SESSION_ID,
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true,
    )

    try {
      val coroutine =
          CoroutineScope(ioDispatcher).async {
            withTimeout(15.seconds) {
              thTokenFetchingHelper(
                  loggerInstanceKey, accountName, appId, TokenType.TOKEN_TYPE_SESSION_ID)
            }
          }
      return coroutine.asCompletableFuture().get().also {
        logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS)
      }
    } catch (e: TimeoutCancellationException) {
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, e.toString())

      BLog.e(TAG, e, "thSessionIdBlocking: Timed out getting TH FOA Session ID")
      throw TimeoutException("Timed out getting TH FOA Session ID: ${e.message}")
    }
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun thAccountId(accountName: String): String? {
    val loggerInstanceKey = logger.getInstanceKey()
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_THREADS_SSO,
        TokenType.TOKEN_TYPE_ACCOUNT_ID,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false,
    )

    return thTokenFetchingHelper(
            loggerInstanceKey, accountName, null, TokenType.TOKEN_TYPE_ACCOUNT_ID)
        .also { logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS) }
  }

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class,
  )
  /**
   * Blocking counterpart of thAccountId.
   */
  override fun thAccountIdBlocking(accountName: String): String? {
    val loggerInstanceKey = logger.getInstanceKey()
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_THREADS_SSO,
        TokenType.TOKEN_TYPE_ACCOUNT_ID,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true,
    )

    try {
      val coroutine =
          CoroutineScope(ioDispatcher).async {
            withTimeout(15.seconds) {
              thTokenFetchingHelper(
                  loggerInstanceKey, accountName, null, TokenType.TOKEN_TYPE_ACCOUNT_ID)
            }
          }
      return coroutine.asCompletableFuture().get().also {
        logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS)
      }
    } catch (e: TimeoutCancellationException) {
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, e.toString())

      BLog.e(TAG, e, "thAccountIdBlocking: Timed out getting TH Account ID")
      throw TimeoutException("Timed out getting TH Account ID: ${e.message}")
    }
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun thUserId(accountName: String): String? {
    val loggerInstanceKey = logger.getInstanceKey()
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_THREADS_SSO,
        TokenType.TOKEN_TYPE_USER_ID,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false,
    )

    return thTokenFetchingHelper(
            loggerInstanceKey, accountName, null, TokenType.TOKEN_TYPE_USER_ID)
        .also { logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS) }
  }

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class,
  )
  /**
   * Blocking counterpart of thUserId.
   */
  override fun thUserIdBlocking(accountName: String): String? {
    val loggerInstanceKey = logger.getInstanceKey()
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_THREADS_SSO,
        TokenType.TOKEN_TYPE_USER_ID,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true,
    )

    try {
      val coroutine =
          CoroutineScope(ioDispatcher).async {
            withTimeout(15.seconds) {
              thTokenFetchingHelper(
                  loggerInstanceKey, accountName, null, TokenType.TOKEN_TYPE_USER_ID)
            }
          }
      return coroutine.asCompletableFuture().get().also {
        logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS)
      }
    } catch (e: TimeoutCancellationException) {
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, e.toString())

      BLog.e(TAG, e, "thUserIdBlocking: Timed out getting TH User ID")
      throw TimeoutException("Timed out getting TH User ID: ${e.message}")
    }
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun thProfilePicUrl(accountName: String): String? {
    val loggerInstanceKey = logger.getInstanceKey()
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_THREADS_SSO,
        TokenType.TOKEN_TYPE_PROFILE_PIC_URL,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false,
    )

    return thTokenFetchingHelper(
            loggerInstanceKey, accountName, null, TokenType.TOKEN_TYPE_PROFILE_PIC_URL, false)
        .also { logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS) }
  }

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  /**
   * Blocking counterpart of thProfilePicUrl, also bypassing the cache.
   */
  override fun thProfilePicUrlBlocking(accountName: String): String? {
    val loggerInstanceKey = logger.instanceKey
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_THREADS_SSO,
        TokenType.TOKEN_TYPE_PROFILE_PIC_URL,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true)
    try {
      val imgUrl =
          CoroutineScope(ioDispatcher)
              .async {
                withTimeout(15.seconds) {
                  thTokenFetchingHelper(
                      loggerInstanceKey,
                      accountName,
                      null,
                      TokenType.TOKEN_TYPE_PROFILE_PIC_URL,
                      false)
                }
              }
              .asCompletableFuture()
              .get()

      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS)
      return imgUrl
    } catch (ex: TimeoutCancellationException) {
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, ex.toString())
      BLog.e(TAG, ex, "thProfilePicUrlBlocking: Timed out getting TH Profile Pic Url")
      throw TimeoutException("Timed out getting TH Profile Pic Url: ${ex.message}")
    }
  }

  /**
   * Resolves the named TH account with thAccount and derives a thSecureStore key from tokenType.
   * It then either reads through the cache or, with shouldCache false, asks the account manager
   * directly. A missing account ends the session with ACCOUNT_NOT_FOUND and returns null; an
   * exception ends it with FAILURE and is rethrown.
   */
  suspend fun thTokenFetchingHelper(
      loggerInstanceKey: Int,
      accountName: String,
      appId: String?,
      tokenType: String,
      shouldCache: Boolean = true
  ): String? {
    val account = thAccount(accountName)
    if (account == null) {
      BLog.d(TAG, "$tokenType: TH account {$accountName} does not exist. Cannot get access token")
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.ACCOUNT_NOT_FOUND)
      return null
    }

    // Generate unique identifier key for caching the token
    val tokenCacheKey =
        when (tokenType) {
          // For account name n and appId 7 this gives th_foa_1p_uat_n_7, and without an appId
          // th_foa_1p_uat_n. Token types without a branch get an empty key. The profile picture
          // callers pass shouldCache false, so that empty key is not used for them.
          TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P -> {
            if (appId != null) {
              "th_foa_1p_uat_${accountName}_${appId}"
            } else {
              "th_foa_1p_uat_${accountName}"
            }
          }
          TokenType.TOKEN_TYPE_SESSION_ID -> {
            if (appId != null) {
              "th_sessionid_${accountName}_${appId}"
            } else {
              "th_sessionid_${accountName}"
            }
          }
          TokenType.TOKEN_TYPE_ACCOUNT_ID -> {
            "th_accountid_${accountName}"
          }
          TokenType.TOKEN_TYPE_USER_ID -> {
            "th_userid_${accountName}"
          }
          else -> {
            ""
          }
        }

    return try {
      // With shouldCache false the key is ignored and thSecureStore is not consulted.
      if (!shouldCache) {
        AccountAuthUtil.getTokenFromHzAccountManager(
            hzAccountManager,
            account,
            tokenType,
            null,
            logger,
            loggerInstanceKey,
            ioDispatcher,
            vrAccountManager,
            useHzAccountManager)
      } else {
        AccountAuthUtil.fetchTokenFromCacheOrHzAccountManager(
            thSecureStore.value,
            null,
            hzAccountManager,
            tokenCacheKey,
            tokenType,
            account,
            appId,
            logger,
            loggerInstanceKey,
            ioDispatcher,
            operationMode,
            vrAccountManager,
            useHzAccountManager)
      }
    } catch (e: Exception) {
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, e.toString())
      throw e
    }
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun fbUserAccessToken(appId: String?): String? {
    val loggerInstanceKey = logger.instanceKey
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_FACEBOOK_SSO,
        TokenType.TOKEN_TYPE_UAT,
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false)
    val token = fbTokenFetchingHelper(loggerInstanceKey, appId, TokenType.TOKEN_TYPE_UAT)
    logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS)
    return token
  }

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  /**
   * Blocking counterpart of fbUserAccessToken, with the 15 second timeout.
   */
  override fun fbUserAccessTokenBlocking(appId: String?): String? {
    val loggerInstanceKey = logger.instanceKey
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_FACEBOOK_SSO,
        TokenType.TOKEN_TYPE_UAT,
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true)
    try {
      val token =
          CoroutineScope(ioDispatcher)
              .async {
                withTimeout(15.seconds) {
                  fbTokenFetchingHelper(loggerInstanceKey, appId, TokenType.TOKEN_TYPE_UAT)
                }
              }
              .asCompletableFuture()
              .get()

      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS)
      return token
    } catch (ex: TimeoutCancellationException) {
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, ex.toString())
      BLog.e(TAG, ex, "fbUserAccessTokenBlocking: Timed out getting FB User Access token")
      throw TimeoutException("Timed out getting FB User Access token: ${ex.message}")
    }
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun fbFamilyOfApps1PUserAccessToken(appId: String?): String? {
    val loggerInstanceKey = logger.instanceKey
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_FACEBOOK_SSO,
        TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P,
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false)
    val token =
        fbTokenFetchingHelper(
            loggerInstanceKey, appId, TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P)
    logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS)
    return token
  }

  // Blocks the caller while the token is fetched on the IO dispatcher with a 15 second timeout.
  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  override fun fbFamilyOfApps1PUserAccessTokenBlocking(appId: String?): String? {
    val instanceKey: Int = logger.getInstanceKey()
    logger.startGetToken(
        instanceKey,
        AccountType.ACCOUNT_TYPE_FACEBOOK_SSO,
        TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P,
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true)
    return try {
      val token =
            CoroutineScope(ioDispatcher)
                .async {
                  withTimeout(15.toDuration(DurationUnit.SECONDS)) {
                    fbTokenFetchingHelper(instanceKey, appId, TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P)
                  }
                }
                .asCompletableFuture()
                .get()
      logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
      token
    } catch (e: TimeoutCancellationException) {
      logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, e.toString())
      BLog.e(TAG, e, "fbFamilyOfApps1PUserAccessTokenBlocking: Timed out getting FB FOA User Access Token")
      throw TimeoutException("Timed out getting FB FOA User Access Token: ${e.message}")
    }
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun fbSessionId(appId: String?): String? {
    val instanceKey: Int = logger.getInstanceKey()
    logger.startGetToken(
        instanceKey,
        AccountType.ACCOUNT_TYPE_FACEBOOK_SSO,
        TokenType.TOKEN_TYPE_SESSION_ID,
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false)
    val fbSessionId: String? =
        fbTokenFetchingHelper(instanceKey, appId, TokenType.TOKEN_TYPE_SESSION_ID)
    logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
    return fbSessionId
  }

  // Blocks the caller while the session ID is fetched on the IO dispatcher with a 15 second timeout.
  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  override fun fbSessionIdBlocking(appId: String?): String? {
    val instanceKey: Int = logger.getInstanceKey()
    logger.startGetToken(
        instanceKey,
        AccountType.ACCOUNT_TYPE_FACEBOOK_SSO,
        TokenType.TOKEN_TYPE_SESSION_ID,
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true)
    return try {
      val token =
            CoroutineScope(ioDispatcher)
                .async {
                  withTimeout(15.toDuration(DurationUnit.SECONDS)) {
                    fbTokenFetchingHelper(instanceKey, appId, TokenType.TOKEN_TYPE_SESSION_ID)
                  }
                }
                .asCompletableFuture()
                .get()
      logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
      token
    } catch (e: TimeoutCancellationException) {
      logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, e.toString())
      BLog.e(TAG, e, "fbSessionIdBlocking: Timed out getting FB FOA session ID")
      throw TimeoutException("Timed out getting FB FOA session ID: ${e.message}")
    }
  }

  /**
   * Checks only the fb_sessionid key, the one the helper uses when appId is null; a session ID
   * cached with an appId suffix does not count. A missing or empty value gives false.
   */
  override fun hasFbSessionId(): Boolean =
      fbSecureStore.value.getStringValue("fb_sessionid")?.isNotEmpty() ?: false

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun fbUserId(): String? {
    val instanceKey: Int = logger.getInstanceKey()
    logger.startGetToken(
        instanceKey,
        AccountType.ACCOUNT_TYPE_FACEBOOK_SSO,
        TokenType.TOKEN_TYPE_USER_ID,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false)
    val fbUserId: String? = fbTokenFetchingHelper(instanceKey, null, TokenType.TOKEN_TYPE_USER_ID)
    logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
    return fbUserId
  }

  // Blocks the caller while the user ID is fetched on the IO dispatcher with a 15 second timeout.
  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  override fun fbUserIdBlocking(): String? {
    val instanceKey: Int = logger.getInstanceKey()
    logger.startGetToken(
        instanceKey,
        AccountType.ACCOUNT_TYPE_FACEBOOK_SSO,
        TokenType.TOKEN_TYPE_USER_ID,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true)
    return try {
      val token =
            CoroutineScope(ioDispatcher)
                .async {
                  withTimeout(15.toDuration(DurationUnit.SECONDS)) {
                    fbTokenFetchingHelper(instanceKey, null, TokenType.TOKEN_TYPE_USER_ID)
                  }
                }
                .asCompletableFuture()
                .get()
      logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
      token
    } catch (e: TimeoutCancellationException) {
      logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, e.toString())
      BLog.e(TAG, e, "fbUserIdBlocking: Timed out getting FB User ID")
      throw TimeoutException("Timed out getting FB User ID: ${e.message}")
    }
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun fbAccountId(): String? {
    val instanceKey: Int = logger.getInstanceKey()
    logger.startGetToken(
        instanceKey,
        AccountType.ACCOUNT_TYPE_FACEBOOK_SSO,
        TokenType.TOKEN_TYPE_ACCOUNT_ID,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false)
    val fbAccountId: String? = fbTokenFetchingHelper(instanceKey, null, TokenType.TOKEN_TYPE_ACCOUNT_ID)
    logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
    return fbAccountId
  }

  // FB Account ID
  // ---------
  override fun fbAccountIdBlocking(): String? {
    // The return inside with exits the whole function with the result, after SUCCESS has been
    // logged.
    val instanceKey = logger.instanceKey
    logger.startGetToken(
        instanceKey,
        ACCOUNT_TYPE_FACEBOOK_SSO,
        TOKEN_TYPE_ACCOUNT_ID,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true)
    try {
      // with only makes the scope the receiver for async. The scope is still created fresh for
      // each call, with no parent.
      with(CoroutineScope(ioDispatcher)) {
        val deferred = async {
          withTimeout(15.seconds) {
            fbTokenFetchingHelper(instanceKey, appId = null, tokenType = TOKEN_TYPE_ACCOUNT_ID)
          }
        }

        val future = deferred.asCompletableFuture()
        val result = future.get()
        logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
        return result
      }
    } catch (e: TimeoutCancellationException) {
      logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, e.toString())
      BLog.e(TAG, e, "fbAccountIdBlocking: Timed out getting FB Account ID")
      throw TimeoutException("Timed out getting FB Account ID: ${e.message}")
    }
  }

  // FB Profile Pic URL
  // ---------
  override suspend fun fbProfilePicUrl(): String? {
    // Passing shouldCache false sends the profile picture request straight to the account manager
    // on every call.
    val instanceKey = logger.instanceKey
    logger.startGetToken(
        instanceKey,
        ACCOUNT_TYPE_FACEBOOK_SSO,
        TOKEN_TYPE_PROFILE_PIC_URL,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false)
    val result =
        fbTokenFetchingHelper(
            instanceKey, appId = null, tokenType = TOKEN_TYPE_PROFILE_PIC_URL, shouldCache = false)
    logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
    return result
  }

  /**
   * Blocking counterpart of fbProfilePicUrl, also bypassing the cache.
   */
  override fun fbProfilePicUrlBlocking(): String? {
    val instanceKey = logger.instanceKey
    logger.startGetToken(
        instanceKey,
        ACCOUNT_TYPE_FACEBOOK_SSO,
        TOKEN_TYPE_PROFILE_PIC_URL,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true)
    try {
      with(CoroutineScope(ioDispatcher)) {
        val deferred = async {
          withTimeout(15.seconds) {
            fbTokenFetchingHelper(
                instanceKey,
                appId = null,
                tokenType = TOKEN_TYPE_PROFILE_PIC_URL,
                shouldCache = false)
          }
        }

        val future = deferred.asCompletableFuture()
        val result = future.get()
        logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
        return result
      }
    } catch (e: TimeoutCancellationException) {
      logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, e.toString())
      BLog.e(TAG, e, "fbProfilePicUrlBlocking: Timed out getting FB Profile Pic Url")
      throw TimeoutException("Timed out getting FB Profile Pic Url: ${e.message}")
    }
  }

  // FB Username
  // ----------------
  override suspend fun fbUserName(): String? {
    // Cached under fb_username.
    val instanceKey = logger.instanceKey
    logger.startGetToken(
        instanceKey,
        ACCOUNT_TYPE_FACEBOOK_SSO,
        TOKEN_TYPE_USER_NAME,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false)
    val result = fbTokenFetchingHelper(instanceKey, appId = null, tokenType = TOKEN_TYPE_USER_NAME)
    logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
    return result
  }

  /**
   * Blocking counterpart of fbUserName.
   */
  override fun fbUserNameBlocking(): String? {
    val instanceKey = logger.instanceKey
    logger.startGetToken(
        instanceKey,
        ACCOUNT_TYPE_FACEBOOK_SSO,
        TOKEN_TYPE_USER_NAME,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true)

    try {
      with(CoroutineScope(ioDispatcher)) {
        val deferred = async {
          withTimeout(15.seconds) {
            fbTokenFetchingHelper(instanceKey, appId = null, tokenType = TOKEN_TYPE_USER_NAME)
          }
        }

        val future = deferred.asCompletableFuture()
        val result = future.get()
        logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
        return result
      }
    } catch (e: TimeoutCancellationException) {
      logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, e.toString())
      BLog.e(TAG, e, "fbUserNameBlocking: Timed out getting FB Username")
      throw TimeoutException("Timed out getting FB Username: ${e.message}")
    }
  }

  // FB Account
  // ----------
  override suspend fun fbAccount(): Account? {
    // The linked-account query through authControl runs on ioDispatcher. An AuthError from it is
    // rethrown as IllegalStateException.
    try {
      return withContext(ioDispatcher) {
        // Keeps linked-account entries whose key contains FACEBOOK and whose flag is true. A map
        // whose only FACEBOOK key maps to false yields an empty result.
        val accountInfo =
            getAccountInfo()
                .filter { (key, value) ->
                  key.contains("FACEBOOK") && value
                }

        // If FB account is not linked or SSO is disabled, don't get the account.
        if (accountInfo.isEmpty()) {
          BLog.d(
              TAG,
              "fbAccount: FB account is not linked or SSO is disabled. Cannot get account",
          )
          return@withContext null
        }
        BLog.d(TAG, "fbAccount: FB account is linked and SSO is enabled. Fetching account from HzAccountManager")
        // After construction, this is the only place the fbAccount field is reassigned. When FB is
        // not linked, the field keeps its previous value and only the returned result is null.
        fbAccount =
            if (useHzAccountManager || vrAccountManager == null) {
              hzAccountManager.getDefaultAccountBlocking(ACCOUNT_TYPE_FACEBOOK_SSO)
            } else {
              vrAccountManager.getDefaultAccount(ACCOUNT_TYPE_FACEBOOK_SSO)
            }
        fbAccount
      }
    } catch (e: AuthError) {
      // The AuthError is wrapped so that callers see a RuntimeException.
      throw IllegalStateException("Error getting FB account", e)
    }
  }

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  /**
   * Opens no logging session; it runs fbAccount on ioDispatcher under the 15 second timeout and
   * blocks for the result.
   */
  override fun fbAccountBlocking(): Account? {
    try {
      return CoroutineScope(ioDispatcher).async {
        withTimeout(15.seconds) { fbAccount() }
      }.asCompletableFuture().get()
    } catch (ex: TimeoutCancellationException) {
      BLog.e(TAG, ex, "fbAccountBlocking: Timed out getting FB Accounts")
      throw TimeoutException("Timed out getting FB Accounts: ${ex.message}")
    }
  }

  /**
   * Reads the fbAccount field rather than calling fbAccount(). It therefore uses the account from
   * construction, or from the last fbAccount() call that found FB linked. It ends the session with
   * ACCOUNT_NOT_FOUND when that field is null, and with FAILURE on exceptions, which are rethrown.
   */
  suspend fun fbTokenFetchingHelper(
      loggerInstanceKey: Int,
      appId: String?,
      tokenType: String,
      shouldCache: Boolean = true
  ): String? {
    // The local copy keeps one value for the whole call, even if fbAccount() reassigns the field
    // meanwhile.
    val fbAccount = fbAccount
    return if (fbAccount == null) {
      BLog.d(TAG, "$tokenType: FB account does not exist. Cannot get access token")
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.ACCOUNT_NOT_FOUND)
      null
    } else {
      // UAT with appId 42 gives fb_uat_42, and without an appId fb_uat. USER_ID, ACCOUNT_ID and
      // USER_NAME ignore appId. Types without a branch, such as the profile picture URL, get an
      // empty key; their callers pass shouldCache false.
      val cacheKey: String =
          when (tokenType) {
            TokenType.TOKEN_TYPE_UAT -> {
              appId?.let { "fb_uat_$appId" } ?: "fb_uat"
            }
            TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P -> {
              appId?.let { "fb_foa_1p_uat_$appId" } ?: "fb_foa_1p_uat"
            }
            TokenType.TOKEN_TYPE_SESSION_ID -> {
              appId?.let { "fb_sessionid_$appId" } ?: "fb_sessionid"
            }
            TokenType.TOKEN_TYPE_USER_ID -> {
              "fb_userid"
            }
            TokenType.TOKEN_TYPE_ACCOUNT_ID -> {
              "fb_accountid"
            }
            TokenType.TOKEN_TYPE_USER_NAME -> {
              "fb_username"
            }
            else -> ""
          }

      try {
        // With shouldCache true the lookup goes through fbSecureStore under cacheKey; with false,
        // cacheKey is not used.
        if (shouldCache) {
          AccountAuthUtil.fetchTokenFromCacheOrHzAccountManager(
              fbSecureStore.value,
              null,
              hzAccountManager,
              cacheKey,
              tokenType,
              fbAccount,
              appId,
              logger,
              loggerInstanceKey,
              ioDispatcher,
              operationMode,
              vrAccountManager,
              useHzAccountManager)
        } else {
          AccountAuthUtil.getTokenFromHzAccountManager(
              hzAccountManager,
              fbAccount,
              tokenType,
              null,
              logger,
              loggerInstanceKey,
              ioDispatcher,
              vrAccountManager,
              useHzAccountManager)
        }
      } catch (e: Exception) {
        logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, e.toString())
        throw e
      }
    }
  }

  /**
   * The filter keeps only true values, so the result is true when any FACEBOOK entry is enabled
   * and false otherwise; it is never null despite the nullable type. An AuthError becomes
   * IllegalStateException.
   */
  @Throws(RuntimeException::class)
  override suspend fun isFbAccountSSOEnabled(): Boolean? {
    try {
      return withContext(ioDispatcher) {
        val accountInfo = getAccountInfo().filter { (k, v) -> k.contains("FACEBOOK") && v }
        if (accountInfo.isNotEmpty()) accountInfo.values.first() else false
      }
    } catch (ex: AuthError) {
      throw IllegalStateException("Error getting fb account sso info", ex)
    }
  }

  @Throws(
      RuntimeException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  /**
   * Blocking wrapper under the 15 second timeout; it opens no logging session.
   */
  override fun isFbAccountSSOEnabledBlocking(): Boolean? {
    try {
      return CoroutineScope(ioDispatcher).async {
        withTimeout(15.seconds) { isFbAccountSSOEnabled() }
      }.asCompletableFuture().get()
    } catch (ex: TimeoutCancellationException) {
      BLog.e(TAG, ex, "isFbAccountSSOEnabledBlocking: Timed out getting fb account sso info")
      throw TimeoutException("Timed out getting fb account sso info: ${ex.message}")
    } catch (ex: AuthError) {
      throw IllegalStateException("Error getting fb account sso info", ex)
    }
  }

  /**
   * A missing fb_sso_logout value counts as not logged out.
   */
  override fun isFbAccountLoggedOut(): Boolean {
    val isFbAccountLoggedOut = fbSecureStore.value.getBooleanValue("fb_sso_logout")

    BLog.d(TAG, "IsFbAccountLoggedOut: $isFbAccountLoggedOut")
    return isFbAccountLoggedOut ?: false
  }

  /**
   * Saves the FB logout state and notifies all registered FB account listeners of the logout or
   * login.
   */
  override fun fbAccountLoggedOut(isLoggedOut: Boolean) {
    BLog.d(TAG, "fbAccountLoggedOut set to $isLoggedOut")
    // The flag is saved before any listener is called. True notifies onLogout on each FB listener,
    // and false notifies onLogin.
    fbSecureStore.value.saveBooleanValue("fb_sso_logout", isLoggedOut)
    if (isLoggedOut) {
      for (listener in fbAccountUpdateListeners) {
        listener.onLogout()
      }
    } else {
      for (listener in fbAccountUpdateListeners) {
        listener.onLogin()
      }
    }
  }

  /**
   * Names come from linked-account keys that contain THREADS and whose flag is true.
   */
  override fun thAccountNames(): List<String> = getLinkedAccountNamesOnDevice("THREADS")

  /**
   * Clears the saved preferred name first, then calls onThPreferredAccountRemoved on each TH
   * listener.
   */
  override fun resetThPreferredAccountName() {
    thSecureStore.value.clearValue("th_preferred_account_name")
    for (listener in thPreferredAccountUpdateListeners) {
      listener.onThPreferredAccountRemoved()
    }
  }

  /**
   * Rejects a name that is not currently linked and enabled for THREADS before saving, then
   * notifies each TH listener. An AuthError during the check surfaces as IllegalStateException.
   */
  @Throws(IllegalArgumentException::class)
  override fun saveThPreferredAccountName(accountName: String) {
    val thAccountNames = getLinkedAccountNamesOnDevice("THREADS")
    if (!thAccountNames.contains(accountName)) {
      BLog.d(TAG, "saveThPreferredAccountName: TH account {$accountName} does not exist")
      throw IllegalArgumentException("TH account {$accountName} does not exist")
    }
    thSecureStore.value.saveStringValue("th_preferred_account_name", accountName)
    for (listener in thPreferredAccountUpdateListeners) {
      listener.onThPreferredAccountUpdated()
    }
  }

  // Caches the created store only when it is a real one, so a failed creation is retried on the
  // next access.
  private inner class RetryableSecureStoreLazy(private val prefName: String) : Lazy<SecureStore> {
    /**
     * Holds only a real store. A NoOpSecureStore from SecureStore.create is returned to the caller
     * but never cached.
     */
    @Volatile private var cached: SecureStore? = null

    override val value: SecureStore
      get() {
        // Once a real store is cached, reads take this path without locking; Volatile makes a
        // store cached by another thread visible here.
        cached?.let {
          return it
        }

        // Rechecks cached under the lock, so concurrent first reads create at most one real store.
        // While creation keeps yielding NoOpSecureStore, each read calls SecureStore.create again.
        synchronized(this) {
          return cached
              ?: SecureStore.create(prefName, appContext, logger)
                  .also {
                    if (it !is NoOpSecureStore) {
                      cached = it
                    }
                  }
        }
      }

    /**
     * True only after a real store has been cached; a read that got a NoOpSecureStore leaves it
     * false.
     */
    override fun isInitialized() = cached != null
  }


  /**
   * Affects later logging and cache calls made by this class. An OculusAccountAuthProvider that
   * already exists was given the mode that was current when it was built.
   */
  override fun setOperatingMode(mode: OperationMode) {
    operationMode = mode
  }

  /**
   * An empty name and a missing name are both reported as null.
   */
  override fun thPreferredAccountName(): String? {
    val accountName = thSecureStore.value.getStringValue("th_preferred_account_name")
    if (!accountName.isNullOrEmpty()) {
      return accountName
    }
    BLog.d(TAG, "getThPreferredAccountName: Threads account {$accountName} does not exist")
    return null
  }

  /**
   * Uses the same source as thAccountNames, filtered by INSTAGRAM.
   */
  override fun igAccountNames(): List<String> {
    return getLinkedAccountNamesOnDevice("INSTAGRAM")
  }

  /**
   * Clears the saved name first, then calls onIgPreferredAccountRemoved on each IG listener.
   */
  override fun resetIgPreferredAccountName() {
    igSecureStore.value.clearValue("ig_preferred_account_name")
    igPreferredAccountUpdateListeners.forEach { it.onIgPreferredAccountRemoved() }
  }

  /**
   * Validates the name against linked and enabled INSTAGRAM names before saving. An unknown name
   * throws IllegalArgumentException, and nothing is saved or notified.
   */
  @Throws(IllegalArgumentException::class)
  override fun saveIgPreferredAccountName(accountName: String) {
    when {
      !getLinkedAccountNamesOnDevice("INSTAGRAM").contains(accountName) -> {
        BLog.d(TAG, "saveIgPreferredAccountName: IG account {$accountName} does not exist")
        throw IllegalArgumentException("IG account {$accountName} does not exist")
      }
    }

    igSecureStore.value.saveStringValue("ig_preferred_account_name", accountName)
    // This local logger shadows the class field. It only brackets the listener notification with a
    // start and an end.
    val logger = UserPreferredAccountUpdateQPLogger()
    logger.preferredAccountUpdateStart()

    // onEachIndexed calls every listener and returns the same list, so size is the count passed to
    // preferredAccountUpdateEnd; three registered listeners give 3.
    val listenersNotified =
        igPreferredAccountUpdateListeners
            .onEachIndexed { _, listener -> listener.onIgPreferredAccountUpdated() }
            .size

    logger.preferredAccountUpdateEnd(listenersNotified)
  }

  override fun igPreferredAccountName(): String? {
    // An empty name and a missing name are both reported as null.
    val accountName = igSecureStore.value.getStringValue("ig_preferred_account_name")
    if (!accountName.isNullOrEmpty()) {
      return accountName
    }
    BLog.d(TAG, "getIgPreferredAccountName: IG account {$accountName} does not exist")
    return null
  }

  /**
   * Duplicates are allowed: a listener added twice is notified twice, and one remove call drops
   * only one copy.
   */
  override fun addIgPreferredAccountUpdateListener(listener: IgPreferredAccountUpdateListener) {
    igPreferredAccountUpdateListeners.add(listener)
  }

  override fun removeIgPreferredAccountUpdateListener(listener: IgPreferredAccountUpdateListener) {
    igPreferredAccountUpdateListeners.remove(listener)
  }

  override fun addThPreferredAccountUpdateListener(listener: ThPreferredAccountUpdateListener) {
    thPreferredAccountUpdateListeners.add(listener)
  }

  override fun removeThPreferredAccountUpdateListener(
      listener: ThPreferredAccountUpdateListener
  ) {
    thPreferredAccountUpdateListeners.remove(listener)
  }

  override fun addFbAccountUpdateListener(listener: FbAccountUpdateListener) {
    fbAccountUpdateListeners.add(listener)
  }

  override fun removeFbAccountUpdateListener(listener: FbAccountUpdateListener) {
    fbAccountUpdateListeners.remove(listener)
  }

  /**
   * Registration is refused after destroy. The check runs under listenerLock, so a callback cannot
   * slip in between destroy setting the flag and clearing the list.
   */
  override fun executeOnLogout(callback: () -> Unit) {
    synchronized(listenerLock) {
      if (isDestroyed) {
        BLog.d(TAG, "executeOnLogout: Skipping registration because instance is already destroyed")
        return
      }

      logoutCallbacks.add(callback)
    }
  }

  /**
   * Removal matches by equals, so pass the same function object that was registered.
   */
  override fun removeOnLogoutCallback(callback: () -> Unit) {
    synchronized(listenerLock) { logoutCallbacks.remove(callback) }
  }

  /**
   * Looks the account up by exact name among AccountManager's accounts of the IG SSO type,
   * returning null when it is absent. constructAccountObjectsLocally skips this lookup.
   */
  private fun igAccount(name: String): Account? {
    if (constructAccountObjectsLocally) {
      return Account(name, AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO)
    }

    return accountManager.getAccountsByType(AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO).find {
      it.name == name
    }
  }

  /**
   * Same lookup as igAccount, for the TH SSO type.
   */
  private fun thAccount(name: String): Account? {
    if (constructAccountObjectsLocally) {
      return Account(name, AccountType.ACCOUNT_TYPE_THREADS_SSO)
    }

    return accountManager.getAccountsByType(AccountType.ACCOUNT_TYPE_THREADS_SSO).find {
      it.name == name
    }
  }

  /**
   * Invalidates and clears every key in fbSecureStore, whatever it holds.
   */
  internal fun invalidateFbTokens(loggerInstanceKey: Int? = null) {
    BLog.d(TAG, "Invalidating FB tokens.")
    val fbKeys: Iterable<String> = fbSecureStore.value.getAllKeys()

    fbKeys.forEach { tokenKey ->
      invalidateAndClearToken(fbSecureStore.value, tokenKey, AccountType.ACCOUNT_TYPE_FACEBOOK_SSO, loggerInstanceKey)
    }
  }

  /**
   * Builds exact keys for name: for name n it matches ig_uat_n, ig_accountid_n, ig_sessionid_n and
   * ig_foa_1p_uat_n. A key with an appId suffix, such as ig_uat_n_7, equals none of these and
   * stays.
   */
  internal fun invalidateIgTokens(name: String, loggerInstanceKey: Int? = null) {
    BLog.d(TAG,  "Invalidating IG tokens for account $name")
    val igKeyNamespaces =
        listOf(
            "ig_uat",
            "ig_accountid",
            "ig_sessionid",
            "ig_foa_1p_uat",
        )
    val igKeys: Iterable<String> = igSecureStore.value.getAllKeys()

    igKeys
        .filter { igKeyNamespaces.map { it + "_" + name }.contains(it) }
        .forEach {
          invalidateAndClearToken(igSecureStore.value, it, AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO, loggerInstanceKey)
        }
  }

  /**
   * Uses the same exact matching for TH: for name n it matches th_foa_1p_uat_n, th_accountid_n,
   * th_sessionid_n and th_userid_n.
   */
  private fun invalidateTHTokens(name: String, loggerInstanceKey: Int? = null) {
    BLog.d(TAG,  "Invalidating TH tokens for account $name")
    val igKeyNamespaces =
        listOf(
            "th_foa_1p_uat",
            "th_accountid",
            "th_sessionid",
            "th_userid"
        )
    val thKeys: Iterable<String> = thSecureStore.value.getAllKeys()

    thKeys
        .filter { igKeyNamespaces.map { it + "_" + name }.contains(it) }
        .forEach {
          invalidateAndClearToken(thSecureStore.value, it, AccountType.ACCOUNT_TYPE_THREADS_SSO, loggerInstanceKey)
        }
  }

  /**
   * The prefix match covers both meta_uat and every meta_uat_ key that carries an appId.
   */
  internal fun invalidateAndClearMetaTokens(loggerInstanceKey: Int? = null) {
    val metaKeys: Iterable<String> = metaSecureStore.value.getAllKeys()

    metaKeys
        .filter { it.startsWith("meta_uat") }
        .forEach {  invalidateAndClearToken(metaSecureStore.value, it, AccountType.ACCOUNT_TYPE_META, loggerInstanceKey) }
  }

  /**
   * Calls the get-linked-accounts-info provider method through authControl and reads the
   * LinkedAccountsInfo entry. API 33 and later use the typed getSerializable overload, older
   * platforms the deprecated untyped one. An AuthError propagates to the caller.
   */
  @Throws(AuthError::class)
  private fun getAccountInfo(): Map<String, Boolean> {
    val accountInfo: Serializable?
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      val bundle =
          authControl.callContentProviderAndGetResult(
              "get-linked-accounts-info",
              null)
      accountInfo = bundle.getSerializable("LinkedAccountsInfo", HashMap::class.java)
    } else {
      @Suppress("DEPRECATION")
      val bundle =
          authControl.callContentProviderAndGetResult(
              "get-linked-accounts-info",
              null,
          )
      @Suppress("DEPRECATION") accountInfo = bundle.getSerializable("LinkedAccountsInfo")
    }

    // Any non-map value, null included, gives an empty map. The cast is unchecked, so keys and
    // values are taken as String and Boolean without inspection.
    if (accountInfo is Map<*, *>) {
      return accountInfo as Map<String, Boolean>
    }
    return emptyMap()
  }

  /**
   * Keeps entries whose key contains accountType and whose flag is true, and returns the text
   * between the first and second colon of each key; a key A:b:c gives b. A matching key without a
   * colon makes split return one element, and index 1 then throws.
   */
  private fun getLinkedAccountNamesOnDevice(accountType: String): List<String> {
    try {
      val linkedAccounts = getAccountInfo()

      return linkedAccounts
          .filter { (key, value) -> key.contains(accountType) && value }
          .map { it.key.split(":")[1] }
    } catch (e: AuthError) {
      throw IllegalStateException("Error getting linked account names for: $accountType", e)
    }
  }

  /** Internal helpers */
  private fun invalidateAndClearToken(
      secureStore: SecureStore,
      tokenKey: String,
      accountType: String,
      loggerInstanceKey: Int? = null,
  ) {
    // Logging happens only when a session key was supplied; the bulk invalidation helpers may be
    // called without one.
    loggerInstanceKey?.let { logger.startInvalidateToken(it, tokenKey, accountType) }

    // The value is read before clearValue because it is the token handed to
    // AccountManager.invalidateAuthToken.
    val token = secureStore.getStringValue(tokenKey)
    accountManager.invalidateAuthToken(accountType, token)
    secureStore.clearValue(tokenKey)

    loggerInstanceKey?.let { logger.endInvalidateToken(loggerInstanceKey, tokenKey, true) }
  }

  /**
   * Same shape as thTokenFetchingHelper, but resolves the account with igAccount and caches in
   * igSecureStore.
   */
  internal suspend fun igTokenFetchingHelper(
      loggerInstanceKey: Int,
      accountName: String,
      appId: String?,
      tokenType: String,
      shouldCache: Boolean = true
  ): String? {
    val account = igAccount(accountName)
    if (account == null) {
      BLog.d(
          TAG,
          "$tokenType: IG account {${accountName}} does not exist. Cannot get access token",
      )
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.ACCOUNT_NOT_FOUND)
      return null
    }

    // Key under which the token is cached in the secure store
    val secureStoreKey =
        when (tokenType) {
          // For name n and appId 7, UAT gives ig_uat_n_7, and without an appId ig_uat_n. Token
          // types without a branch get an empty key.
          TokenType.TOKEN_TYPE_UAT -> {
            if (appId != null) "ig_uat_${accountName}_${appId}" else "ig_uat_${accountName}"
          }
          TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P -> {
            if (appId != null) "ig_foa_1p_uat_${accountName}_${appId}"
            else "ig_foa_1p_uat_${accountName}"
          }
          TokenType.TOKEN_TYPE_SESSION_ID -> {
            if (appId != null) "ig_sessionid_${accountName}_${appId}"
            else "ig_sessionid_${accountName}"
          }
          TokenType.TOKEN_TYPE_ACCOUNT_ID -> "ig_accountid_${accountName}"
          TokenType.TOKEN_TYPE_USER_ID -> "ig_userid_${accountName}"
          else -> ""
        }

    // Each branch ends the session with FAILURE before rethrowing. The uncached branch ignores
    // secureStoreKey.
    if (shouldCache) {
      try {
        return AccountAuthUtil.fetchTokenFromCacheOrHzAccountManager(
            igSecureStore.value,
            null,
            hzAccountManager,
            secureStoreKey,
            tokenType,
            account,
            appId,
            logger,
            loggerInstanceKey,
            ioDispatcher,
            operationMode,
            vrAccountManager,
            useHzAccountManager = useHzAccountManager,
        )
      } catch (e: Exception) {
        logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, e.toString())
        throw e
      }
    } else {
      try {
        return AccountAuthUtil.getTokenFromHzAccountManager(
            hzAccountManager,
            account,
            tokenType,
            null,
            logger = logger,
            loggerInstanceKey = loggerInstanceKey,
            ioDispatcher = ioDispatcher,
            vrAccountManager = vrAccountManager,
            useHzAccountManager = useHzAccountManager,
        )
      } catch (e: Exception) {
        logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, e.toString())
        throw e
      }
    }
  }

  /**
   * Cached under th_foa_1p_uat_ followed by the name, with an underscore and the appId appended
   * when one is given.
   */
  override suspend fun thFamilyOfApps1PUserAccessToken(
      accountName: String,
      appId: String?
  ): String? {
    val thLoggerInstanceKey = logger.getInstanceKey()
    logger.startGetToken(
        thLoggerInstanceKey,
        AccountType.ACCOUNT_TYPE_THREADS_SSO,
        TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P,
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false,
    )
    return thTokenFetchingHelper(
        thLoggerInstanceKey, accountName, appId, TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P)
        .also { logger.endGetToken(thLoggerInstanceKey, GetTokenOverallStatus.SUCCESS) }
  }

  /**
   * Blocking counterpart of thFamilyOfApps1PUserAccessToken, with a 15 second timeout.
   */
  @Throws(TimeoutException::class)
  override fun thFamilyOfApps1PUserAccessTokenBlocking(
      accountName: String,
      appId: String?
  ): String? {
    val thLoggerInstanceKey = logger.getInstanceKey()
    logger.startGetToken(
        thLoggerInstanceKey,
        AccountType.ACCOUNT_TYPE_THREADS_SSO,
        TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P,
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true,
    )
    try {
      return CoroutineScope(ioDispatcher)
          .async {
            withTimeout(15.toDuration(DurationUnit.SECONDS)) {
              thTokenFetchingHelper(
                  thLoggerInstanceKey,
                  accountName,
                  appId,
                  TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P,
              )
            }
          }
          .asCompletableFuture()
          .get()
          .also { logger.endGetToken(thLoggerInstanceKey, GetTokenOverallStatus.SUCCESS) }
    } catch (e: TimeoutCancellationException) {
      logger.endGetToken(thLoggerInstanceKey, GetTokenOverallStatus.FAILURE, e.toString())
      BLog.e(
          TAG,
          e,
          "thFamilyOfApps1PUserAccessTokenBlocking: Timed out getting TH FOA Access Token",
      )
      throw TimeoutException("Timed out getting TH FOA Access Token: ${e.message}")
    }
  }

  /**
   * Suspend counterpart of thSessionIdBlocking, using the same th_sessionid key.
   */
  override suspend fun thSessionId(accountName: String, appId: String?): String? {
    val thLoggerInstanceKey = logger.getInstanceKey()
    logger.startGetToken(
        thLoggerInstanceKey,
        AccountType.ACCOUNT_TYPE_THREADS_SSO,
        TokenType.TOKEN_TYPE_SESSION_ID,
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false,
    )
    return thTokenFetchingHelper(
        thLoggerInstanceKey, accountName, appId, TokenType.TOKEN_TYPE_SESSION_ID)
        .also { logger.endGetToken(thLoggerInstanceKey, GetTokenOverallStatus.SUCCESS) }
  }
}

/**
 * Log tag for BLog: the simple name of the class.
 */
private val TAG = AccountAuthProviderImpl::class.java.simpleName

private const val TOKEN_FETCHING_TIMEOUT_IN_SECONDS = 15

private const val LINKED_ACCOUNT_REMOVED_ACTION = "com.lorletix.auth.control.linkedaccount.removed"

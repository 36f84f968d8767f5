package com.lorletix.auth.libraries.accountauth

import android.accounts.Account
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import com.facebook.debug.log.BLog
import com.lorletix.auth.libraries.accountauth.logger.AccountAuthLogger
import com.lorletix.auth.libraries.accountauth.logger.UserPreferredAccountUpdateQPLogger
import com.lorletix.auth.libraries.accountauth.securestore.NoOpSecureStore
import com.lorletix.auth.libraries.accountauth.securestore.SecureStore
import com.lorletix.authapi.AuthControl
import com.lorletix.authapi.AuthError
import java.io.Serializable
import java.util.HashMap

@SuppressLint(
    "CatchGeneralException",
    "BadSuperClassBroadcastReceiver.SecureBroadcastReceiver",
    "EndpointWithoutSwitchOff",
    "KotlinUseRawLazyDelegation",
    "KotlinGenericsCast",
    "DeprecatedMethod",
)
class AccountAuthProviderImpl : AccountAuthProvider {

  private val accountManager: AccountManager
  private val appContext: Context
  private val authControl: AuthControl

  private val logger: AccountAuthLogger
  private var operationMode: OperationMode

  // Caches the created store only when it is a real one, so a failed creation is retried on the
  // next access.
  private inner class RetryableSecureStoreLazy(private val prefName: String) : Lazy<SecureStore> {
    @Volatile private var cached: SecureStore? = null

    override val value: SecureStore
      get() {
        // Lock-free fast path: once a real store is cached, later reads return it without entering
        // the monitor.
        cached?.let {
          return it
        }

        // Re-checks under the lock so concurrent first accesses create at most one real store.
        synchronized(this) {
          return cached
              ?: SecureStore.create(prefName, appContext, logger)
                  .also {
                    // A NoOpSecureStore is returned to this caller but not kept, so the next
                    // access tries creation again.
                    if (it !is NoOpSecureStore) {
                      cached = it
                    }
                  }
        }
      }

    /**
     * Stays false while creation keeps yielding only no-op stores.
     */
    override fun isInitialized() = cached != null
  }

  private val metaSecureStore: RetryableSecureStoreLazy
  private val fbSecureStore: RetryableSecureStoreLazy
  private val igSecureStore: RetryableSecureStoreLazy
  private val thSecureStore: RetryableSecureStoreLazy


  private val igPreferredAccountUpdateListeners: MutableCollection<IgPreferredAccountUpdateListener> =
      mutableListOf()

  private val thPreferredAccountUpdateListeners: MutableCollection<ThPreferredAccountUpdateListener> =
      mutableListOf()

  private val fbAccountUpdateListeners: MutableCollection<FbAccountUpdateListener> =
      mutableListOf()

  private val listenerLock = Any()
  @Volatile private var isDestroyed: Boolean = false
  private val logoutCallbacks: MutableList<() -> Unit> = mutableListOf()

  override fun setOperatingMode(mode: OperationMode) {
    operationMode = mode
  }

  override fun thPreferredAccountName(): String? {
    val accountName = thSecureStore.value.getStringValue("th_preferred_account_name")
    // An empty stored string counts as absent, like null.
    if (!accountName.isNullOrEmpty()) {
      return accountName
    }
    BLog.d(TAG, "getThPreferredAccountName: Threads account {$accountName} does not exist")
    return null
  }

  override fun igAccountNames(): List<String> {
    return getLinkedAccountNamesOnDevice("INSTAGRAM")
  }

  override fun resetIgPreferredAccountName() {
    igSecureStore.value.clearValue("ig_preferred_account_name")
    // Listeners run after the value is cleared, so a read from them sees no preferred account.
    igPreferredAccountUpdateListeners.forEach { it.onIgPreferredAccountRemoved() }
  }

  @Throws(IllegalArgumentException::class)
  override fun saveIgPreferredAccountName(accountName: String) {
    when {
      // Validated before saving, so on an unknown name the stored value is left unchanged.
      !getLinkedAccountNamesOnDevice("INSTAGRAM").contains(accountName) -> {
        BLog.d(TAG, "saveIgPreferredAccountName: IG account {$accountName} does not exist")
        throw IllegalArgumentException("IG account {$accountName} does not exist")
      }
    }

    igSecureStore.value.saveStringValue("ig_preferred_account_name", accountName)
    val logger = UserPreferredAccountUpdateQPLogger()
    logger.preferredAccountUpdateStart()

    // onEachIndexed returns the same collection, so size equals the number of listeners called.
    val listenersNotified =
        igPreferredAccountUpdateListeners
            .onEachIndexed { _, listener -> listener.onIgPreferredAccountUpdated() }
            .size

    logger.preferredAccountUpdateEnd(listenersNotified)
  }

  override fun igPreferredAccountName(): String? {
    val accountName = igSecureStore.value.getStringValue("ig_preferred_account_name")
    if (!accountName.isNullOrEmpty()) {
      return accountName
    }
    BLog.d(TAG, "getIgPreferredAccountName: IG account {$accountName} does not exist")
    return null
  }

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

  override fun executeOnLogout(callback: () -> Unit) {
    synchronized(listenerLock) {
      // Callbacks registered after destruction are dropped without error.
      if (isDestroyed) {
        BLog.d(TAG, "executeOnLogout: Skipping registration because instance is already destroyed")
        return
      }

      logoutCallbacks.add(callback)
    }
  }

  override fun removeOnLogoutCallback(callback: () -> Unit) {
    synchronized(listenerLock) { logoutCallbacks.remove(callback) }
  }

  private fun igAccount(name: String): Account? {
    // Builds the Account without querying AccountManager, so one is returned even for a name not
    // registered on the device.
    if (constructAccountObjectsLocally) {
      return Account(name, AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO)
    }

    // Null when no account of this type has the given name.
    return accountManager.getAccountsByType(AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO).find {
      it.name == name
    }
  }

  private fun thAccount(name: String): Account? {
    if (constructAccountObjectsLocally) {
      return Account(name, AccountType.ACCOUNT_TYPE_THREADS_SSO)
    }

    return accountManager.getAccountsByType(AccountType.ACCOUNT_TYPE_THREADS_SSO).find {
      it.name == name
    }
  }

  private fun invalidateFbTokens(loggerInstanceKey: Int? = null) {
    BLog.d(TAG, "Invalidating FB tokens.")
    // Every key in the FB store is invalidated; there is no per-account filter.
    val fbKeys: Iterable<String> = fbSecureStore.value.getAllKeys()

    fbKeys.forEach { tokenKey ->
      invalidateAndClearToken(fbSecureStore.value, tokenKey, AccountType.ACCOUNT_TYPE_FACEBOOK_SSO, loggerInstanceKey)
    }
  }

  private fun invalidateIgTokens(name: String, loggerInstanceKey: Int? = null) {
    BLog.d(TAG,  "Invalidating IG tokens for account $name")
    val igKeyNamespaces =
        listOf(
            "ig_uat",
            "ig_accountid",
            "ig_sessionid",
            "ig_foa_1p_uat",
        )
    val igKeys: Iterable<String> = igSecureStore.value.getAllKeys()

    // Keys must equal "<namespace>_<name>" exactly: for name "bob", "ig_uat_bob" matches but
    // "ig_uat_bobby" does not.
    igKeys
        .filter { igKeyNamespaces.map { it + "_" + name }.contains(it) }
        .forEach {
          invalidateAndClearToken(igSecureStore.value, it, AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO, loggerInstanceKey)
        }
  }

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

  private fun invalidateAndClearMetaTokens(loggerInstanceKey: Int? = null) {
    val metaKeys: Iterable<String> = metaSecureStore.value.getAllKeys()

    metaKeys
        .filter { it.startsWith("meta_uat") }
        .forEach {  invalidateAndClearToken(metaSecureStore.value, it, AccountType.ACCOUNT_TYPE_META, loggerInstanceKey) }
  }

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

    // A null or non-map result is read as no linked accounts, which makes every name fail the
    // check in saveIgPreferredAccountName.
    if (accountInfo is Map<*, *>) {
      return accountInfo as Map<String, Boolean>
    }
    return emptyMap()
  }

  private fun getLinkedAccountNamesOnDevice(accountType: String): List<String> {
    try {
      val linkedAccounts = getAccountInfo()

      return linkedAccounts
          .filter { (key, value) -> key.contains(accountType) && value }
          .map { it.key.split(":")[1] }
    } catch (e: AuthError) {
      // AuthError becomes an unchecked IllegalStateException, so callers such as
      // saveIgPreferredAccountName can throw it besides IllegalArgumentException.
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
    // Start and end events are logged only when a logger key is given; the end event always
    // reports success.
    loggerInstanceKey?.let { logger.startInvalidateToken(it, tokenKey, accountType) }

    // The token is read before clearValue, since clearing first would leave nothing to invalidate.
    val token = secureStore.getStringValue(tokenKey)
    accountManager.invalidateAuthToken(accountType, token)
    secureStore.clearValue(tokenKey)

    loggerInstanceKey?.let { logger.endInvalidateToken(loggerInstanceKey, tokenKey, true) }
  }
}

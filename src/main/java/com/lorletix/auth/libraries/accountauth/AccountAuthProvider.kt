/*
 * Most lookups come in pairs: a suspend form and a *Blocking form with the same parameters. The ig
 * and th lookups take an account name to choose one of several accounts, while the oc, meta and fb
 * ones take none. Optional appId parameters default to null, so callers may leave them out. Beyond
 * the lookups, the interface keeps preferred ig and th account names and the fb logged-out flag,
 * and it holds the listeners and logout callbacks told about them. setOperatingMode picks how
 * later lookups use the caches.
 */
package com.lorletix.auth.libraries.accountauth

import android.accounts.Account

/**
 * Account tokens and ids of the accounts on the device (Oculus, Meta, Facebook, Instagram,
 * Threads). Suspend calls run on the caller's context; each *Blocking twin blocks the calling
 * thread for at most TOKEN_FETCHING_TIMEOUT_IN_SECONDS.
 */
interface AccountAuthProvider {
  var useHzAccountManager: Boolean

  var constructAccountObjectsLocally: Boolean

  /**
   * Suspends, so it must be called from a coroutine; the logger's isPrefetched flag lets
   * prefetched requests be told apart from on-demand ones.
   */
  suspend fun prefetchOCTokens()

  fun destroy()

  fun explicitlyInvalidateOCMetaTokens()

  fun explicitlyInvalidateFBTokens()

  /**
   * Only the ig and th invalidations take an account name, matching the lookups of those types,
   * which can address several accounts.
   */
  fun explicitlyInvalidateIGTokens(accountName: String)

  fun explicitlyInvalidateTHTokens(accountName: String)

  /**
   * Invalidates by token value rather than by account type, for a caller that holds a token but
   * not the account it came from.
   */
  fun explicitlyInvalidateToken(token: String)

  /**
   * Leaving appId at its null default leaves the app id unspecified; the token itself is nullable,
   * so callers must handle its absence.
   */
  suspend fun ocUserAccessToken(appId: String? = null): String?

  fun ocUserAccessTokenBlocking(appId: String? = null): String?

  suspend fun ocDeviceScopedUserAccessToken(appId: String? = null): String?

  fun ocDeviceScopedUserAccessTokenBlocking(appId: String? = null): String?

  suspend fun ocUserId(): String?

  fun ocUserIdBlocking(): String?

  fun ocAccount(): Account?

  suspend fun metaUserAccessToken(appId: String? = null): String?

  fun metaUserAccessTokenBlocking(appId: String? = null): String?

  suspend fun metaUserId(): String?

  fun metaUserIdBlocking(): String?

  suspend fun metaAccountId(): String?

  fun metaAccountIdBlocking(): String?

  suspend fun isMetaF3StatusEligibleForFlow(flowType: String): Boolean

  /**
   * Takes no flow type, unlike its replacement, which asks per flow.
   */
  @Deprecated("Use isMetaF3StatusEligibleForFlow(flowType) instead")
  suspend fun metaF3Status(): Boolean

  /**
   * ocAccount and metaAccount are plain calls with no suspend or Blocking pair.
   */
  fun metaAccount(): Account?

  suspend fun isOcUserLoggedIn(): Boolean?

  fun isOcUserLoggedInBlocking(): Boolean?

  suspend fun igUserAccessToken(accountName: String, appId: String? = null): String?

  fun igUserAccessTokenBlocking(accountName: String, appId: String? = null): String?

  suspend fun igFamilyOfApps1PUserAccessToken(accountName: String, appId: String? = null): String?

  fun igFamilyOfApps1PUserAccessTokenBlocking(accountName: String, appId: String? = null): String?

  suspend fun igSessionId(accountName: String, appId: String? = null): String?

  fun igSessionIdBlocking(accountName: String, appId: String? = null): String?

  suspend fun igAccountId(accountName: String): String?

  fun igAccountIdBlocking(accountName: String): String?

  suspend fun igUserId(accountName: String): String?

  fun igUserIdBlocking(accountName: String): String?

  suspend fun igProfilePicUrl(accountName: String): String?

  fun igProfilePicUrlBlocking(accountName: String): String?

  fun thSessionIdBlocking(accountName: String, appId: String? = null): String?

  suspend fun thAccountId(accountName: String): String?

  fun thAccountIdBlocking(accountName: String): String?

  suspend fun thUserId(accountName: String): String?

  fun thUserIdBlocking(accountName: String): String?

  suspend fun thProfilePicUrl(accountName: String): String?

  fun thProfilePicUrlBlocking(accountName: String): String?

  suspend fun fbUserAccessToken(appId: String? = null): String?

  fun fbUserAccessTokenBlocking(appId: String? = null): String?

  suspend fun fbFamilyOfApps1PUserAccessToken(appId: String? = null): String?

  fun fbFamilyOfApps1PUserAccessTokenBlocking(appId: String? = null): String?

  suspend fun fbSessionId(appId: String? = null): String?

  fun fbSessionIdBlocking(appId: String? = null): String?

  fun hasFbSessionId(): Boolean

  /**
   * Like the other fb lookups, this takes no account name, so it addresses a single account.
   */
  suspend fun fbUserId(): String?

  fun fbUserIdBlocking(): String?

  suspend fun fbAccountId(): String?

  fun fbAccountIdBlocking(): String?

  suspend fun fbProfilePicUrl(): String?

  fun fbProfilePicUrlBlocking(): String?

  suspend fun fbUserName(): String?

  fun fbUserNameBlocking(): String?

  suspend fun fbAccount(): Account?

  fun fbAccountBlocking(): Account?

  suspend fun isFbAccountSSOEnabled(): Boolean?

  fun isFbAccountSSOEnabledBlocking(): Boolean?

  fun isFbAccountLoggedOut(): Boolean

  /**
   * Sets the flag that isFbAccountLoggedOut returns; the fb listeners hear onLogin or onLogout.
   */
  fun fbAccountLoggedOut(isLoggedOut: Boolean)

  fun thAccountNames(): List<String>

  /**
   * Resetting and saving drive the Removed and Updated callbacks of the th listeners.
   */
  fun resetThPreferredAccountName()

  fun saveThPreferredAccountName(accountName: String)

  /**
   * The mode applies to lookups made after the call.
   */
  fun setOperatingMode(mode: OperationMode)

  /**
   * Nullable, so callers must handle the case of no preferred name.
   */
  fun thPreferredAccountName(): String?

  fun igAccountNames(): List<String>

  fun resetIgPreferredAccountName()

  fun saveIgPreferredAccountName(accountName: String)

  fun igPreferredAccountName(): String?

  fun addIgPreferredAccountUpdateListener(listener: IgPreferredAccountUpdateListener)

  /**
   * Pair each add with a remove of the same listener object.
   */
  fun removeIgPreferredAccountUpdateListener(listener: IgPreferredAccountUpdateListener)

  fun addThPreferredAccountUpdateListener(listener: ThPreferredAccountUpdateListener)

  fun removeThPreferredAccountUpdateListener(listener: ThPreferredAccountUpdateListener)

  fun addFbAccountUpdateListener(listener: FbAccountUpdateListener)

  fun removeFbAccountUpdateListener(listener: FbAccountUpdateListener)

  /**
   * Removing needs the same function value that was passed here, since a freshly written lambda is
   * a different object.
   */
  fun executeOnLogout(callback: () -> Unit)

  fun removeOnLogoutCallback(callback: () -> Unit)

  /**
   * Follows the th pattern of an account name plus an optional appId; thSessionId pairs with
   * thSessionIdBlocking, which is declared above.
   */
  suspend fun thFamilyOfApps1PUserAccessToken(accountName: String, appId: String? = null): String?

  fun thFamilyOfApps1PUserAccessTokenBlocking(accountName: String, appId: String? = null): String?

  suspend fun thSessionId(accountName: String, appId: String? = null): String?
}

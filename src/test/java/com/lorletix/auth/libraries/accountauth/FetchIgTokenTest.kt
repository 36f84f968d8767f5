/*
 * Tests that AccountAuthProviderImpl reads a named account's profile picture address from the
 * account service on every call. The account must exist both in the shadowed AccountManager and in
 * StandInAccounts, which holds its data. Replacing the data between calls shows that nothing is
 * cached, and asking for an unknown name gives null. tearDown clears the store that the test
 * classes share.
 */
package com.lorletix.auth.libraries.accountauth

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import com.lorletix.auth.libraries.accountauth.logger.AccountAuthQuickPerformanceLogger
import com.lorletix.authapi.AuthControl
import com.lorletix.os.VrAccountManager
import horizonos.supplement.accountauth.HzAccountManager
import horizonos.supplement.accountauth.StandInAccounts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FetchIgTokenTest {
  private val app: Application = RuntimeEnvironment.getApplication()

  /**
   * The account store lives for the whole process, so it is emptied after each test.
   */
  @After
  fun tearDown() {
    StandInAccounts.clear()
  }

  /** The profile picture's address of the named account is asked of the account service every time. */
  @Test
  fun profilePicUrlComesFreshFromTheAccountService() {
    // Built the same way as in AccountAuthProviderImplTest, with VrAccountManager present.
    val provider =
        AccountAuthProviderImpl(
            app,
            AccountManager.get(app),
            AuthControl(app),
            HzAccountManager.getInstance(app),
            AccountAuthQuickPerformanceLogger(),
            Dispatchers.Unconfined,
            vrAccountManager = VrAccountManager(app))
    // Without this entry in the platform AccountManager, the lookup would find no account named
    // ig.
    shadowOf(AccountManager.get(app)).addAccount(Account("ig", AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO))
    StandInAccounts.add(AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO, "ig", mapOf("profile_pic_url" to "pic-1"))
    assertEquals("pic-1", runBlocking { provider.fetchIgProfilePicUrlToken(1, "ig") })

    // Overwrites the stored data for the same account. A cached value would still say pic-1.
    StandInAccounts.add(AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO, "ig", mapOf("profile_pic_url" to "pic-2"))
    assertEquals("pic-2", runBlocking { provider.fetchIgProfilePicUrlToken(2, "ig") })
    // No account has this name, so the expected result is null, not an error.
    assertNull(runBlocking { provider.fetchIgProfilePicUrlToken(3, "someone else") })
  }
}

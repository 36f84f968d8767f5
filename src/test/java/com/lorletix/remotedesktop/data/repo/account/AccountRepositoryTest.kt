package com.lorletix.remotedesktop.data.repo.account

import android.app.Application
import android.os.Looper
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.auth.libraries.accountauth.AccountType
import com.lorletix.graphql.standin.StandInGraphQLServer
import com.lorletix.remotedesktop.graphql.GRAPHQL_SERVER_PROPERTY
import com.meta.common.appcontext.AppContext
import horizonos.supplement.accountauth.StandInAccounts
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The panel's account header query as the app joins it through DI: AccountRepository, its
 * GraphQLExecutor, the AccessTokenProvider and the AccountAuthProvider, down to the account
 * service's stand-in account and the stand-in GraphQL server on loopback.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountRepositoryTest {
  private val server =
      StandInGraphQLServer(listOf(StandInGraphQLServer.Account("oc-token-7", "Ada Byron", "ada@example.org")))

  @After
  fun tearDown() {
    System.clearProperty(GRAPHQL_SERVER_PROPERTY)
    StandInAccounts.clear()
    server.shutdown()
  }

  /** Runs the call off the main thread and idles the main looper, where the executor switches. */
  private fun <T> fetch(block: suspend () -> T): Result<T> {
    val call = CoroutineScope(Dispatchers.Default).async { runCatching { block() } }
    val end = System.currentTimeMillis() + 10_000
    while (!call.isCompleted) {
      check(System.currentTimeMillis() < end) { "timed out" }
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
    return runBlocking { call.await() }
  }

  @Test
  fun aRejectedTokenIsDroppedAndTheNextFetchGetsTheAccountsName() {
    AppContext.set(RuntimeEnvironment.getApplication())
    server.start()
    System.setProperty(GRAPHQL_SERVER_PROPERTY, server.url())
    StandInAccounts.add(AccountType.ACCOUNT_TYPE_OCULUS, "ada", mapOf("" to "stale"))
    val repository =
        ApplicationScope.get<AccountRepository>(
                UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_account_AccountRepository_ULSEP_BINDING_ID)
            .get()

    // the server refuses the token, the retry with the same account fails too
    val refused = fetch { repository.fetchAccountInfo() }
    assertTrue(refused.exceptionOrNull()?.message.orEmpty().contains("OAuthException"))

    // the account service now hands out a valid token: the cached one and its executor were dropped
    StandInAccounts.add(AccountType.ACCOUNT_TYPE_OCULUS, "ada", mapOf("" to "oc-token-7"))
    val info = fetch { repository.fetchAccountInfo() }.getOrThrow()
    assertEquals("Ada Byron", info.name)
    assertEquals("ada@example.org", info.email)
  }
}

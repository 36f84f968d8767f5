package com.lorletix.auth.libraries.accountauth

import android.accounts.AccountManager
import android.app.Application
import com.google.common.util.concurrent.MoreExecutors
import com.lorletix.auth.libraries.accountauth.logger.AccountAuthQuickPerformanceLogger
import com.lorletix.authapi.AuthControl
import com.lorletix.graphql.oculus.executor.OculusSchemaGraphQLQueryExecutor
import com.lorletix.graphql.oculus.okhttp.OculusSchemaOkHttpNetworker
import com.lorletix.graphql.oculus.remote_desktop.RDPAOculusAccountInfoQueryImpl
import com.lorletix.graphql.oculus.remote_desktop.RDPAOculusAccountInfoQueryResponse
import com.lorletix.graphql.standin.StandInGraphQLServer
import com.lorletix.os.VrAccountManager
import com.lorletix.remotedesktop.graphql.GRAPHQL_SERVER_PROPERTY
import com.lorletix.remotedesktop.graphql.providesOkHttpClient
import horizonos.supplement.accountauth.HzAccountManager
import horizonos.supplement.accountauth.StandInAccounts
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountAuthProviderImplTest {
  private val app: Application = RuntimeEnvironment.getApplication()

  /**
   * Both the account store and the system property live for the whole process, so without this a
   * later test would see this test's accounts and server address.
   */
  @After
  fun tearDown() {
    System.clearProperty(GRAPHQL_SERVER_PROPERTY)
    StandInAccounts.clear()
  }

  /** Built as the provider method builds it, on the OS SDK's account manager. */
  private fun provider(vrAccountManager: VrAccountManager? = VrAccountManager(app)) =
      AccountAuthProviderImpl(
          app,
          AccountManager.get(app),
          AuthControl(app),
          HzAccountManager.getInstance(app),
          AccountAuthQuickPerformanceLogger(),
          Dispatchers.Unconfined,
          vrAccountManager = vrAccountManager)

  @Test
  fun signedInAccountsTokenFetchesItsNameFromTheGraphQLServer() {
    // A signed-in account whose token, oc-token-7, is the one the server below knows. Any other
    // token would get the server's OAuth error instead of data.
    StandInAccounts.add(AccountType.ACCOUNT_TYPE_OCULUS, "ada", mapOf("" to "oc-token-7"))
    val server = StandInGraphQLServer(listOf(StandInGraphQLServer.Account("oc-token-7", "Ada Byron", "ada@example.org")))
    server.start()
    System.setProperty(GRAPHQL_SERVER_PROPERTY, server.url())
    try {
      // Fetches the token through the provider, so the test covers the path from the account store
      // to the query.
      val token = runBlocking { provider().ocUserAccessToken() }
      // As the panel's GraphQLExecutor builds its oculus_schema executor from the token.
      val executor =
          OculusSchemaGraphQLQueryExecutor.getInstance(
              OculusSchemaOkHttpNetworker(providesOkHttpClient(), "https://graph.lorletix.com/graphql", token, null, null),
              app)
      // Bridges the executor's success and failure callbacks into one future, so the test can
      // block on the outcome.
      val done = CompletableFuture<Any>()
      executor.execute(
          RDPAOculusAccountInfoQueryImpl.Builder().build(),
          { done.complete(it.getResult()) },
          { done.completeExceptionally(it) },
          MoreExecutors.directExecutor())

      // The timeout makes a request that never answers fail the test after 10 seconds instead of
      // hanging it.
      val response = done.get(10, TimeUnit.SECONDS) as RDPAOculusAccountInfoQueryResponse
      // The server builds this name from the account matched by the token, so it shows that the
      // right token was sent.
      assertEquals("Ada Byron", response.viewer?.frlmAccount?.fullName)
    } finally {
      // Stops the server even when an assertion fails, so its port and threads do not outlive the
      // test.
      server.shutdown()
    }
  }

  @Test
  fun missingAccountsGiveNoTokenAndInvalidationFetchesAgain() {
    // No accounts have been added yet, so every lookup below runs against an empty store.
    val provider = provider()
    assertNull(runBlocking { provider.metaUserAccessToken(null) })
    assertNull(runBlocking { provider.ocUserAccessToken() })
    // On the OS SDK path a missing Oculus account is "logged out"; on the account service's path
    // it is unknown (null).
    assertFalse(runBlocking { provider.isOcUserLoggedIn() }!!)
    // With VrAccountManager set to null, the same empty store gives null instead of false.
    assertNull(runBlocking { provider(vrAccountManager = null).isOcUserLoggedIn() })

    // Adds a second entry under user_id, which metaUserId returns as 42.
    StandInAccounts.add(AccountType.ACCOUNT_TYPE_META, "ada", mapOf("" to "meta-1", "user_id" to "42"))
    val signedIn = provider()
    assertEquals("meta-1", runBlocking { signedIn.metaUserAccessToken(null) })
    assertEquals("42", runBlocking { signedIn.metaUserId() })

    // The store now holds meta-2, but the test expects the provider to keep returning the value it
    // already read until it is invalidated.
    StandInAccounts.add(AccountType.ACCOUNT_TYPE_META, "ada", mapOf("" to "meta-2"))
    // After invalidation, the next read goes back to the store and returns meta-2.
    signedIn.explicitlyInvalidateOCMetaTokens()
    assertEquals("meta-2", runBlocking { signedIn.metaUserAccessToken(null) })
  }
}

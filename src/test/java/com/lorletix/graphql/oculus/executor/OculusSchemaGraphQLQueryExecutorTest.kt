package com.lorletix.graphql.oculus.executor

import android.accounts.Account
import android.accounts.AccountManager
import com.facebook.graphql.query.interfaces.IGraphQLQueryExecutor
import com.facebook.graphql.query.interfaces.IGraphQLRequest
import com.facebook.graphql.query.interfaces.IGraphQLResult
import com.google.common.util.concurrent.MoreExecutors
import com.lorletix.auth.libraries.accountauth.OculusAccountAuthProvider
import com.lorletix.auth.libraries.accountauth.logger.AccountAuthLogger
import com.lorletix.auth.libraries.accountauth.logger.GetTokenFromCacheStatus
import com.lorletix.auth.libraries.accountauth.logger.GetTokenOverallStatus
import com.lorletix.auth.libraries.accountauth.securestore.AppMemSecureStore
import com.lorletix.graphql.frl.executor.FrlSchemaGraphQLQueryExecutor
import com.lorletix.graphql.frl.remote_desktop.RDPASendAppDownloadEmailQueryImpl
import com.lorletix.graphql.frl.remote_desktop.RDPASendAppDownloadEmailResponse
import com.lorletix.graphql.oculus.okhttp.OculusSchemaOkHttpNetworker
import com.lorletix.graphql.oculus.remote_desktop.RDPAOculusAccountInfoQueryImpl
import com.lorletix.graphql.oculus.remote_desktop.RDPAOculusAccountInfoQueryResponse
import com.lorletix.graphql.standin.StandInGraphQLServer
import com.lorletix.remotedesktop.graphql.GRAPHQL_SERVER_PROPERTY
import com.lorletix.remotedesktop.graphql.providesOkHttpClient
import horizonos.supplement.accountauth.HzAccountManager
import horizonos.supplement.accountauth.StandInAccounts
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The library is tested on its own; the apps' Application classes are another part's.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OculusSchemaGraphQLQueryExecutorTest {
  private val server =
      StandInGraphQLServer(listOf(StandInGraphQLServer.Account("oc-token-7", "Ada Byron", "ada@example.org")))

  @Before
  fun setUp() {
    server.start()
    System.setProperty(GRAPHQL_SERVER_PROPERTY, server.url())
    StandInAccounts.add("com.lorletix", "ada", mapOf("" to "oc-token-7"))
  }

  @After
  fun tearDown() {
    System.clearProperty(GRAPHQL_SERVER_PROPERTY)
    StandInAccounts.clear()
    server.shutdown()
  }

  private fun <T> fetch(executor: IGraphQLQueryExecutor, request: IGraphQLRequest<T>): Result<IGraphQLResult<T>> {
    val done = CompletableFuture<Result<IGraphQLResult<T>>>()
    executor.execute(
        request,
        { done.complete(Result.success(it)) },
        { done.complete(Result.failure(it)) },
        MoreExecutors.directExecutor())
    return done.get(10, TimeUnit.SECONDS)
  }

  private fun networker(token: String?) =
      OculusSchemaOkHttpNetworker(providesOkHttpClient(), "https://graph.lorletix.com/graphql", token, null, null)

  @Test
  fun accountInfoQueryWithTheAccountsTokenReturnsItsName() {
    val app = RuntimeEnvironment.getApplication()
    val provider =
        OculusAccountAuthProvider(
            app,
            NoLogger,
            HzAccountManager.getInstance(app),
            AccountManager.get(app),
            AppMemSecureStore(),
            Dispatchers.Unconfined)
    val token = provider.ocUserAccessTokenBlocking(null)
    val executor = OculusSchemaGraphQLQueryExecutor.getInstance(networker(token), app)

    val result = fetch(executor, RDPAOculusAccountInfoQueryImpl.Builder().build()).getOrThrow()

    val response = result.getResult() as RDPAOculusAccountInfoQueryResponse
    assertEquals("Ada Byron", response.viewer?.frlmAccount?.fullName)
    assertEquals("ada@example.org", response.viewer?.frlmAccount?.accountEmail?.emailAddress)
  }

  @Test
  fun rejectedTokenAndEmailVariablesFollowTheRequest() {
    val app = RuntimeEnvironment.getApplication()
    // An unknown token fails with the OAuth error text the executor's retry looks for.
    val rejected =
        fetch(OculusSchemaGraphQLQueryExecutor.getInstance(networker("stale"), app),
            RDPAOculusAccountInfoQueryImpl.Builder().build())
    assertTrue(rejected.exceptionOrNull()?.message.orEmpty().contains("OAuthException"))

    // The builder's variables reach the server: a known app is sent, another is refused.
    val frl = FrlSchemaGraphQLQueryExecutor.getInstance(networker("oc-token-7"), app)
    val sent =
        fetch(frl, RDPASendAppDownloadEmailQueryImpl.Builder().setSessionId("s-1").setApp("MQRD").build())
    assertTrue((sent.getOrThrow().getResult() as RDPASendAppDownloadEmailResponse).xfrRdpaEmailDownloadLink)
    val refused =
        fetch(frl, RDPASendAppDownloadEmailQueryImpl.Builder().setSessionId("s-1").setApp("OTHER").build())
    assertFalse((refused.getOrThrow().getResult() as RDPASendAppDownloadEmailResponse).xfrRdpaEmailDownloadLink)
    assertEquals(listOf(StandInGraphQLServer.SentEmail("ada@example.org", "MQRD", "s-1")), server.sentEmails)
  }

  private object NoLogger : AccountAuthLogger {
    override fun getInstanceKey() = 1
    override fun startGetToken(instanceKey: Int, accountType: String, tokenType: String, appId: String?, processName: String?, operationMode: String, isPrefetched: Boolean, isBlocking: Boolean) {}
    override fun endGetToken(instanceKey: Int, status: GetTokenOverallStatus, errorMessage: String?) {}
    override fun startInitializeCache(instanceKey: Int, cacheName: String) {}
    override fun endInitializeCache(instanceKey: Int, isSuccess: Boolean, errorMessage: String?) {}
    override fun startGetTokenFromCache(instanceKey: Int, cacheKey: String) {}
    override fun endGetTokenFromCache(instanceKey: Int, status: GetTokenFromCacheStatus, errorMessage: String?) {}
    override fun startGetTokenFromVrAccountManager(instanceKey: Int, account: Account) {}
    override fun endGetTokenFromVrAccountManager(instanceKey: Int, isSuccess: Boolean, errorMessage: String?) {}
    override fun startGetTokenFromHzAccountManager(instanceKey: Int, account: Account) {}
    override fun endGetTokenFromHzAccountManager(instanceKey: Int, isSuccess: Boolean, errorMessage: String?) {}
    override fun startSaveTokenInCache(instanceKey: Int) {}
    override fun startSaveTokenInMemCache(instanceKey: Int) {}
    override fun endSaveTokenInCache(instanceKey: Int, isSuccess: Boolean, errorMessage: String?) {}
    override fun endSaveTokenInMemCache(instanceKey: Int, isSuccess: Boolean, errorMessage: String?) {}
    override fun logCachedTokenExpired(instanceKey: Int, cacheKey: String, lastUpdateTime: Long) {}
    override fun startInvalidateToken(instanceKey: Int, cacheKey: String, accountType: String) {}
    override fun endInvalidateToken(instanceKey: Int, cacheKey: String, isSuccess: Boolean, errorMessage: String?) {}
    override fun startExplicitTokenInvalidation(instanceKey: Int, accountType: String, accountName: String?) {}
    override fun endExplicitTokenInvalidation(instanceKey: Int, isSuccess: Boolean, errorMessage: String?) {}
  }
}

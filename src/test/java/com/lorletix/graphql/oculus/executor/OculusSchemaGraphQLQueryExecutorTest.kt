/*
 * Tests the schema query executors against StandInGraphQLServer over loopback. setUp starts the
 * server and sets GRAPHQL_SERVER_PROPERTY to its url, and tearDown clears the property and stops
 * the server, so each test gets a fresh server. fetch turns the executor's callback API into a
 * blocking call that returns either the result or the error. The tests check three things: an
 * unknown token gets the OAuth error, query variables reach the server and decide its answer, and
 * a wrapper built on the oculus networker can drive the facebook-schema executor.
 */
package com.lorletix.graphql.oculus.executor

import com.facebook.graphql.minimal.service.interfaces.ICall
import com.facebook.graphql.minimal.service.interfaces.IOkHttpClient
import com.facebook.graphql.minimal.service.interfaces.IRequest
import com.facebook.graphql.query.interfaces.IGraphQLQueryExecutor
import com.facebook.graphql.query.interfaces.IGraphQLRequest
import com.facebook.graphql.query.interfaces.IGraphQLResult
import com.facebook.graphql.query.interfaces.IPersistedQueryProvider
import com.google.common.util.concurrent.MoreExecutors
import com.lorletix.graphql.facebook.executor.FacebookSchemaGraphQLQueryExecutor
import com.lorletix.graphql.facebook.interfaces.IOculusGraphQLFacebookSchemaNetworker
import com.lorletix.graphql.frl.executor.FrlSchemaGraphQLQueryExecutor
import com.lorletix.graphql.frl.remote_desktop.RDPASendAppDownloadEmailQueryImpl
import com.lorletix.graphql.frl.remote_desktop.RDPASendAppDownloadEmailResponse
import com.lorletix.graphql.oculus.okhttp.OculusSchemaOkHttpNetworker
import com.lorletix.graphql.oculus.remote_desktop.RDPAOculusAccountInfoQueryImpl
import com.lorletix.graphql.oculus.remote_desktop.RDPAOculusAccountInfoQueryResponse
import com.lorletix.graphql.standin.StandInGraphQLServer
import com.lorletix.remotedesktop.graphql.GRAPHQL_SERVER_PROPERTY
import com.lorletix.remotedesktop.graphql.providesOkHttpClient
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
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
  /**
   * The server knows a single account, reached by token oc-token-7. Any other token gets the OAuth
   * error.
   */
  private val server =
      StandInGraphQLServer(listOf(StandInGraphQLServer.Account("oc-token-7", "Ada Byron", "ada@example.org")))

  @Before
  fun setUp() {
    server.start()
    System.setProperty(GRAPHQL_SERVER_PROPERTY, server.url())
  }

  @After
  fun tearDown() {
    System.clearProperty(GRAPHQL_SERVER_PROPERTY)
    server.shutdown()
  }

  /**
   * Puts success and failure into one Result, so a test can check an error without catching it.
   * Callbacks run on the direct executor. If neither callback fires within 10 seconds, get throws
   * and the test fails.
   */
  private fun <T> fetch(executor: IGraphQLQueryExecutor, request: IGraphQLRequest<T>): Result<IGraphQLResult<T>> {
    val done = CompletableFuture<Result<IGraphQLResult<T>>>()
    executor.execute(
        request,
        { done.complete(Result.success(it)) },
        { done.complete(Result.failure(it)) },
        MoreExecutors.directExecutor())
    return done.get(10, TimeUnit.SECONDS)
  }

  /**
   * Every executor in these tests is built on this networker. The token is sent with each request,
   * and the server looks up the account by it.
   */
  private fun networker(token: String?) =
      OculusSchemaOkHttpNetworker(providesOkHttpClient(), "https://graph.lorletix.com/graphql", token, null, null)

  @Test
  fun rejectedTokenAndEmailVariablesFollowTheRequest() {
    val app = RuntimeEnvironment.getApplication()
    // An unknown token fails with the OAuth error text the executor's retry looks for.
    val rejected =
        fetch(OculusSchemaGraphQLQueryExecutor.getInstance(networker("stale"), app),
            RDPAOculusAccountInfoQueryImpl.Builder().build())
    // The server answers an unknown token with an error of type OAuthException, and the test
    // checks that this text reaches the failure's message.
    assertTrue(rejected.exceptionOrNull()?.message.orEmpty().contains("OAuthException"))

    // The builder's variables reach the server: a known app is sent, another is refused.
    val frl = FrlSchemaGraphQLQueryExecutor.getInstance(networker("oc-token-7"), app)
    // The server sends the email only for app MRLINK or MQRD with a non-empty session_id, and
    // records each one it sends.
    val sent =
        fetch(frl, RDPASendAppDownloadEmailQueryImpl.Builder().setSessionId("s-1").setApp("MQRD").build())
    assertTrue((sent.getOrThrow().getResult() as RDPASendAppDownloadEmailResponse).xfrRdpaEmailDownloadLink)
    // The app OTHER gives false, and nothing is added to sentEmails.
    val refused =
        fetch(frl, RDPASendAppDownloadEmailQueryImpl.Builder().setSessionId("s-1").setApp("OTHER").build())
    assertFalse((refused.getOrThrow().getResult() as RDPASendAppDownloadEmailResponse).xfrRdpaEmailDownloadLink)
    // Only the MQRD request is recorded, sent to the email of the account that owns the token.
    assertEquals(listOf(StandInGraphQLServer.SentEmail("ada@example.org", "MQRD", "s-1")), server.sentEmails)
  }

  @Test
  fun facebookSchemaExecutorSendsThroughItsNetworker() {
    // Implements the facebook-schema networker interface by delegating every IOkHttpClient call to
    // an oculus networker that uses the known token.
    val facebookNetworker =
        object :
            IOculusGraphQLFacebookSchemaNetworker<
                IRequest, Any, IRequest.IBody.IBuilder, IRequest.IHeaders.IBuilder<*>, ICall>,
            IOkHttpClient by networker("oc-token-7") {}
    // The lambda gives the persisted query provider back the value it receives, unchanged.
    val executor = FacebookSchemaGraphQLQueryExecutor(facebookNetworker, IPersistedQueryProvider { it })
    val info = fetch(executor, RDPAOculusAccountInfoQueryImpl.Builder().build())
    assertEquals(
        "Ada Byron", (info.getOrThrow().getResult() as RDPAOculusAccountInfoQueryResponse).viewer?.frlmAccount?.fullName)
  }
}

/*
 * Runs GraphQL requests against two endpoints, one per schema, and suspends the caller until a
 * result or failure arrives. A public fetch call passes a lambda to executeWithRetry. The lambda
 * gets a cached executor from its getter, building one with the current access token if none
 * exists. It then hands that executor to fetchGraphQLResultInternal, which turns the executor's
 * callbacks into a coroutine result. The two nullable executor fields are the shared state:
 * getters read and fill them on the main dispatcher. An invalid-token error clears them and the
 * provider's tokens before one more attempt, so that attempt builds executors from the provider
 * again.
 */
package com.lorletix.remotedesktop.graphql

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log
import com.facebook.debug.log.BLog
import com.facebook.graphql.query.interfaces.IGraphQLQueryExecutor
import com.facebook.graphql.query.interfaces.IGraphQLRequest
import com.facebook.graphql.query.interfaces.IGraphQLResult
import com.facebook.inject.ScopedOn
import com.facebook.inject.Ultralight
import com.facebook.kinject.ApplicationScope
import com.facebook.kinject.Lazy
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL.id
import com.google.common.util.concurrent.MoreExecutors
import com.meta.common.appcontext.AppContext
import com.lorletix.graphql.frl.executor.FrlSchemaGraphQLQueryExecutor
import com.lorletix.graphql.oculus.executor.OculusSchemaGraphQLQueryExecutor
import com.lorletix.graphql.oculus.okhttp.OculusSchemaOkHttpNetworker
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.auth.AccessTokenProvider
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

private const val TAG = "GraphQLExecutor"
// GraphQL endpoint and path for oculus_schema
private const val OCULUS_GRAPHQL_ENDPOINT = "https://graph.lorletix.com/graphql"
// GraphQL endpoint and path for frl_schema
private const val FRL_GRAPHQL_ENDPOINT = "https://meta.graph.meta.com/graphql"

@ScopedOn(Application::class)
class GraphQLExecutor @Inject constructor() {
  /**
   * Resolved through its injection binding only on first access, which here happens when a getter
   * builds an executor.
   */
  private val okHttpClient: OkHttpClient by
      Lazy(
          Ultralight.Lazy<OkHttpClient>(
              id._UL__ULSEP_okhttp3_OkHttpClient_ULSEP_BINDING_ID, 0.toByte()))
  /**
   * Supplies the token each new executor is built with, and has its cached tokens dropped when a
   * request fails with an invalid-token error.
   */
  private val accessTokenProvider: AccessTokenProvider by
      ApplicationScope.get(id._UL__ULSEP_com_lorletix_remotedesktop_auth_AccessTokenProvider_ULSEP_BINDING_ID)

  /**
   * Null until first built, after clearExecutors, or while construction keeps failing; once set,
   * it is reused for every request on its schema until cleared.
   */
  private var oculusGraphQLExecutor: IGraphQLQueryExecutor? = null
  private var frlGraphQLExecutor: IGraphQLQueryExecutor? = null

  /**
   * Fetch oculus_schema GraphQL result with auto token invalidation and retry.
   *
   * @see fetchGraphQLResultInternal
   */
  suspend fun <T> fetchOculusResult(
      queryTag: String,
      request: IGraphQLRequest<T>
  ): IGraphQLResult<T>? =
      executeWithRetry(
          fetch = {
            fetchGraphQLResultInternal(
                getOculusGraphqlQLExecutor() ?: return@executeWithRetry null,
                queryTag,
                request)
          })

  /**
   * Fetch frl_schema GraphQL result with auto token invalidation and retry.
   *
   * @see fetchGraphQLResultInternal
   */
  suspend fun <T> fetchFrlResult(queryTag: String, request: IGraphQLRequest<T>): IGraphQLResult<T>? =
      executeWithRetry(
          fetch = {
            fetchGraphQLResultInternal(
                getFrlGraphqlQLExecutor() ?: return@executeWithRetry null,
                queryTag,
                request)
          })

  /**
   * Central retry wrapper for GraphQL requests.
   * 1. Execute fetch lambda.
   * 2. On invalid-token errors, invalidate cached tokens + executors and retry once.
   * 3. Any other exception propagates to caller.
   */
  private suspend fun <T> executeWithRetry(fetch: suspend () -> IGraphQLResult<T>?): IGraphQLResult<T>? =
      try {
        // Runs the whole fetch lambda, getter then request; a null from the getter (executor could
        // not be built) is returned as is with no retry, since only thrown failures reach the
        // catch.
        fetch()
      } catch (e: Throwable) {
        // Only failures whose message passes isInvalidTokenError get a retry; anything else, such
        // as a network error, is rethrown unchanged.
        if (isInvalidTokenError(e)) {
          BLog.e(TAG, "Invalid token, invalidating tokens and retrying...")
          // Executors capture a token when built, so they are cleared as well; the second fetch
          // then rebuilds them from the provider after this invalidation.
          accessTokenProvider.invalidateTokens()
          clearExecutors()
          // The lambda reruns from the start, so its getter sees a null field and builds a new
          // executor; a second invalid-token error is not caught here and reaches the caller.
          fetch()  // second (and final) attempt – may throw again
        } else {
          throw e
        }
      }

  /** Drop cached IGraphQLQueryExecutor instances so they will be re-created on next use. */
  private fun clearExecutors() {
    oculusGraphQLExecutor = null
    frlGraphQLExecutor = null
  }

  /**
   * Internal helper that actually executes a GraphQL request against a given executor and
   * suspends until one of its callbacks fires.
   *
   * @return IGraphQLResult<T> the GraphQL result on success; the failure is rethrown
   */
  private suspend fun <T> fetchGraphQLResultInternal(
      executor: IGraphQLQueryExecutor,
      queryTag: String,
      request: IGraphQLRequest<T>
  ): IGraphQLResult<T> {
    // The continuation must be resumed exactly once, since resuming it twice throws, so this
    // relies on the executor invoking only one of the two callbacks, once.
    return suspendCoroutine { continuation ->
      BLog.d(TAG, "[$queryTag] Start to fetch graphql result.")
      // The direct executor runs the callbacks on whichever thread completes the request. Resuming then
      // dispatches back to the caller's context.
      executor.execute(
          request,
          object : IGraphQLQueryExecutor.OnSuccessCallback<T> {
            override fun invoke(result: IGraphQLResult<T>) {
              BLog.d(TAG, "[$queryTag] Successfully fetched graphql result.")
              continuation.resume(result)
            }
          },
          object : IGraphQLQueryExecutor.OnFailureCallback {
            override fun invoke(throwable: Throwable) {
              BLog.e(TAG, "[$queryTag] Failed to fetch GraphQL result", throwable)
              // The failure surfaces as a throw from this suspending call, which is how
              // executeWithRetry receives it and can test its message.
              continuation.resumeWithException(throwable)
            }
          },
          MoreExecutors.directExecutor())
    }
  }

  @SuppressLint("CatchGeneralException")
  private suspend fun getOculusGraphqlQLExecutor(): IGraphQLQueryExecutor? =
      withContext(Dispatchers.Main) {
        // A cached executor is returned without asking the token provider again; the field is
        // checked and set on the main dispatcher.
        if (oculusGraphQLExecutor != null) {
          return@withContext oculusGraphQLExecutor
        }
        return@withContext try {
          // Fetching the token sits inside the try, so a failure here is logged and reported the
          // same way as a failure to build the executor.
          val accessToken = accessTokenProvider.ocAccessToken()
          oculusGraphQLExecutor =
              OculusSchemaGraphQLQueryExecutor.getInstance(
                  OculusSchemaOkHttpNetworker(
                      okHttpClient,
                      OCULUS_GRAPHQL_ENDPOINT,
                      accessToken,
                      null,
                      null),
                  AppContext.requireApplication())
          oculusGraphQLExecutor
        } catch (e: Exception) {
          BLog.e(TAG, "Fail to init OculusSchemaGraphQLQueryExecutor.", e)
          RemoteDesktopTelemetry.event("graphql_executor_init_failed")
              .subcategory("oculus_schema")
              .message("Fail to init OculusSchemaGraphQLQueryExecutor")
              .exception(e.javaClass.canonicalName ?: "Exception")
              .success(false)
              .log(TAG, Log.ERROR)
          // The field stays null, so the next request tries to build the executor again; the fetch
          // caller gets null rather than an exception.
          null
        }
      }

  @SuppressLint("CatchGeneralException")
  private suspend fun getFrlGraphqlQLExecutor(): IGraphQLQueryExecutor? =
      withContext(Dispatchers.Main) {
        if (frlGraphQLExecutor != null) {
          return@withContext frlGraphQLExecutor
        }
        return@withContext try {
          // Same steps as the oculus getter but with the frl token and endpoint; the networker
          // type is shared and only the executor class differs.
          val accessToken = accessTokenProvider.frlAccessToken()
          frlGraphQLExecutor =
              FrlSchemaGraphQLQueryExecutor.getInstance(
                  OculusSchemaOkHttpNetworker(
                      okHttpClient,
                      FRL_GRAPHQL_ENDPOINT,
                      accessToken,
                      null,
                      null),
                  AppContext.requireApplication())
          frlGraphQLExecutor
        } catch (e: Exception) {
          BLog.e(TAG, "Fail to init FrlSchemaGraphQLQueryExecutor.", e)
          RemoteDesktopTelemetry.event("graphql_executor_init_failed")
              .subcategory("frl_schema")
              .message("Fail to init FrlSchemaGraphQLQueryExecutor")
              .exception(e.javaClass.canonicalName ?: "Exception")
              .success(false)
              .log(TAG, Log.ERROR)
          // Returning null here ends the fetch lambda early, so fetchFrlResult yields null without
          // attempting a retry.
          null
        }
      }

  // ---------- Helpers ----------
  private fun isInvalidTokenError(throwable: Throwable): Boolean {
    // Matches by substring of the message, so a throwable with a null message is never a token
    // error; a message containing OAuthException anywhere matches, while one mentioning only OAuth
    // does not.
    return throwable.message?.contains("Invalid OAuth") == true ||
        throwable.message?.contains("OAuthException") == true
  }
}

/*
 * Extends the minimal GraphQL service with optional debug logging of SDP negotiation traffic. When
 * the flag is on, httpCallback wraps the parent's callback so that, for the
 * HorizonNegotiateSDPMutation call, the response headers and request parameters are written to
 * TraceLog before the response is passed on. onGetResponseBodyString logs only bodies that contain
 * the negotiate marker. With the flag off, both methods add nothing to the parent's behavior.
 */
package com.lorletix.graphql.shared.service

import com.facebook.cloudstreaming.log.TraceLog
import com.facebook.graphql.minimal.service.MinimalGraphQLService
import com.facebook.graphql.minimal.service.interfaces.ICall
import com.facebook.graphql.minimal.service.interfaces.ICallback
import com.facebook.graphql.minimal.service.interfaces.IHttpClient
import com.facebook.graphql.minimal.service.interfaces.IResponse
import com.facebook.graphql.query.interfaces.IGraphQLQueryExecutor
import com.facebook.graphql.query.interfaces.IGraphQLRequest
import com.facebook.graphql.query.interfaces.IPersistedQueryProvider
import java.io.IOException
import java.util.concurrent.Executor

class OculusMinimalGraphQLService(
    httpClient: IHttpClient<ICall>,
    persistedQueryProvider: IPersistedQueryProvider
) :
    MinimalGraphQLService(httpClient, persistedQueryProvider) {

    private val TAG = OculusMinimalGraphQLService::class.java.simpleName
    // When enabled, HorizonNegotiateSDPMutation traffic is dumped to TraceLog
    private val enableDumpResponse = false

    override fun <T> httpCallback(
        request: IGraphQLRequest<T>,
        onSuccess: IGraphQLQueryExecutor.OnSuccessCallback<T>,
        onFailure: IGraphQLQueryExecutor.OnFailureCallback,
        executor: Executor
    ): ICallback {
        // The parent's callback is built first so the wrapper below can delegate to it; with
        // dumping off it is returned untouched.
        val callback = super.httpCallback(request, onSuccess, onFailure, executor)
        if (!enableDumpResponse) {
            return callback
        }

        // The wrapper only adds logging: every response and failure is still forwarded to the
        // parent callback, so request results are unaffected.
        return object : ICallback {
            @Throws(IOException::class)
            override fun onResponse(call: ICall, response: IResponse?) {
                if (response != null) {
                    // Errors while dumping are caught and logged here, so they never stop the
                    // response from being forwarded below.
                    try {
                        if ("HorizonNegotiateSDPMutation" == request.callName) {
                            val responseHeader = response.header()
                            TraceLog.i(TAG, "onGetResponseHeaders: %s", responseHeader.string())
                            // Parameters are joined as key:value pairs, each followed by a comma,
                            // e.g. {a=1, b=2} gives a:1,b:2, with a trailing comma.
                            val parameters = request.queryParams.paramsCopy
                            val parametersStr = StringBuilder()
                            parameters.forEach { (key, value) ->
                                parametersStr.append("$key:$value,")
                            }
                            TraceLog.i(TAG, "onGetRequest: %s", parametersStr.toString())
                        }
                    } catch (e: Exception) {
                        TraceLog.log(TAG, null, e, "Exception dumping response")
                    }
                }
                // This runs whether the response was null, the dump was skipped, or the dump
                // threw.
                callback.onResponse(call, response)
            }

            override fun onFailure(call: ICall, e: Exception) {
                callback.onFailure(call, e)
            }
        }
    }

    override fun onGetResponseBodyString(responseBody: String) {
        // Returns early unless dumping is on and the body is non-empty and contains the SDP
        // negotiate marker, so only matching bodies are logged in full.
        if (!enableDumpResponse || responseBody.isEmpty() ||
            !responseBody.contains("xoc_horizon_negotiate_sdp")) {
            return
        }
        TraceLog.i(TAG, "onGetResponseBodyString: %s", responseBody)
    }
}

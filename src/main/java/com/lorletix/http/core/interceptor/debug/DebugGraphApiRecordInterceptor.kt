package com.lorletix.http.core.interceptor.debug

import com.lorletix.common.systemprop.debug.graphapirecord.GraphApiRecordHelper
import com.lorletix.http.core.interceptor.utils.HostUtils
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Carries the Graph API record token; it is attached only to first-party requests.
 */
private val GRAPH_API_RECORD_TOKEN_HEADER = "X-FB-GRAPH-API-RECORD-TOKEN"

class DebugGraphApiRecordInterceptor : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val originalRequest: Request = chain.request()
    val host = originalRequest.url.host ?: throw NullPointerException()

    // Both conditions must hold before the token is attached, so third-party servers never see it
    // and requests go out unchanged without a token.
    if (!HostUtils.isFirstPartyHost(host) || !GraphApiRecordHelper.hasGraphApiRecordAccessToken()) {
      // The host is a third party server or we don't have access token.
      // Just execute the original request.
      return chain.proceed(originalRequest)
    }

    // Append the access token to the current request
    val requestWithAuth: Request =
      originalRequest
        .newBuilder()
        .header(GRAPH_API_RECORD_TOKEN_HEADER, GraphApiRecordHelper.getGraphApiRecordAccessToken())
        .build()

    return chain.proceed(requestWithAuth)
  }
}

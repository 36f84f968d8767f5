/*
 * OkHttp interceptor that reroutes first-party requests to an on-demand environment when
 * OnDemandHelper holds an access token. Third-party hosts, and requests made while no token is
 * present, pass through unchanged. Otherwise the token is added as a header and listed hosts are
 * swapped for their at-od counterpart. The response is returned after a warning is logged if it
 * came back as 401.
 */
package com.lorletix.http.core.interceptor.debug

import com.facebook.debug.log.BLog
import com.lorletix.common.systemprop.debug.ondemand.OnDemandHelper
import com.lorletix.http.core.interceptor.utils.HostUtils
import java.io.IOException
import java.util.NoSuchElementException
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

private const val ON_DEMAND_TOKEN_HEADER = "X-FB-Atod-Token"
private const val TAG = "DebugOnDemandInterceptor"

class DebugOnDemandInterceptor : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val originalRequest: Request = chain.request()
    val url = originalRequest.url
    val host = url.host ?: throw NullPointerException()

    if (!HostUtils.isFirstPartyHost(host)) {
      // The host is a third party server.
      // Just execute the original request.
      return chain.proceed(originalRequest)
    }

    // Failures from the token check surface as NullPointerException or NoSuchElementException and
    // are rewrapped as IOException, the only checked type intercept declares.
    try {
      if (!OnDemandHelper.hasOnDemandAccessToken()) {
        return chain.proceed(originalRequest)
      }
    } catch (error: NullPointerException) {
      throw IOException(error.message)
    } catch (error: NoSuchElementException) {
      throw IOException(error.message)
    }

    // Append the access token and change the host to the current request
    val requestWithAuth: Request.Builder = originalRequest.newBuilder()

    // The builder starts from the original URL, so scheme, path and query are kept and only the
    // host is replaced.
    val urlBuilder: HttpUrl.Builder = url.newBuilder()
    // Listed hosts get "at-od" after their first label, e.g. graph.lorletix.com becomes
    // graph.at-od.lorletix.com. meta.graph.meta.com instead becomes meta.at-od.graph.meta.com. Other
    // first-party hosts keep their name but still receive the token.
    val finalHost =
        when (host) {
          "graph.facebook.com" -> "graph.at-od.facebook.com"
          "graph.lorletix.com" -> "graph.at-od.lorletix.com"
          "meta.graph.meta.com" -> "meta.at-od.graph.meta.com"
          "graph.work.meta.com" -> "graph.at-od.work.meta.com"
          "graph.facebook-hardware.com" -> "graph.at-od.facebook-hardware.com"
          "graph.workplace.com" -> "graph.at-od.workplace.com"
          "www.lorletix.com" -> "www.at-od.lorletix.com"
          "realitylabs-graph.lorletix.com" -> "realitylabs-graph.at-od.lorletix.com"
          "graph.instagram.com" -> "graph.at-od.instagram.com"
          "i.instagram.com" -> "i.at-od.instagram.com"
          else -> host
        }
    // For unlisted first-party hosts this sets the same host back, leaving the URL as it was.
    urlBuilder.host(finalHost)

    // header() replaces any token header already on the request rather than adding a second value.
    requestWithAuth.header(ON_DEMAND_TOKEN_HEADER, OnDemandHelper.getOnDemandAccessToken())
    requestWithAuth.url(urlBuilder.build())

    val response = chain.proceed(requestWithAuth.build())
    // A 401 is only logged; the response is still returned to the caller and the request is not
    // retried.
    if (response.code == 401) {
      BLog.w(
          TAG,
          "The OnDemand auth token has expired. Please re-run `maui debug ondemand --start` again, or run `maui debug ondemand --stop` to disable routing requests to your ondemand")
    }

    return response ?: throw NullPointerException()
  }
}

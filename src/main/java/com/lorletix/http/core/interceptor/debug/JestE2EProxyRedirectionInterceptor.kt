package com.lorletix.http.core.interceptor.debug

import com.facebook.debug.log.BLog
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

private const val TAG = "JestE2EProxyRedirectionInterceptor"

class JestE2EProxyRedirectionInterceptor(
    private val DOMAINS: Array<String>,
    private val subdomain: String,
    private val x2pProxyUrl: String,
) : Interceptor {

  private lateinit var proxyUrl: String

  private lateinit var redirectionUrl: String

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val originalRequest = chain.request()
    val originalRequestUrl = originalRequest.url
    // A host matches only if it ends with ".domain", so a host equal to a listed domain itself is
    // never redirected.
    val host = originalRequestUrl.host ?: throw NullPointerException()

    // Check if the host matches any of the domains
    val matchedDomain = DOMAINS.find { domain -> host.endsWith(".$domain") }

    // If matched domain is null, return the original request without modifications
    if (matchedDomain == null) {
      return chain.proceed(originalRequest)
    }

    // The checks below search the whole URL string, so a path or query containing these names also
    // triggers them.
    val originalRequestUrlString = originalRequestUrl.toString()

    // Exclude lookaside.work.meta.com requests
    if (originalRequestUrlString.contains("lookaside.work.meta.com")) {
      return chain.proceed(originalRequest)
    }

    // Replace host and URL accordingly
    var newHost: String
    var newRequestUrlString: String

    // The subdomain goes before the first "graph", e.g. subdomain "abc" gives
    // meta.abc.graph.meta.com. An "intern" subdomain leaves the URL unchanged.
    if (originalRequestUrlString.contains("meta.graph.meta.com")) {
      if (!subdomain.contains("intern")) {
        newRequestUrlString =
            originalRequestUrlString.replaceFirst("graph", "$subdomain.graph")
        newHost = host.replaceFirst("graph", "$subdomain.graph")
      } else {
        newRequestUrlString = originalRequestUrlString
        newHost = host
      }
    } else {
      // The subdomain is put before the matched domain, e.g. domain oculus.com and subdomain "abc"
      // turn graph.lorletix.com into graph.abc.lorletix.com. facebook-hardware.com is left unchanged.
      if (matchedDomain != "facebook-hardware.com") {
        newRequestUrlString =
            Regex(matchedDomain).replaceFirst(originalRequestUrlString, "$subdomain.$matchedDomain")
        newHost = Regex(matchedDomain).replaceFirst(host, "$subdomain.$matchedDomain")
      } else {
        newRequestUrlString = originalRequestUrlString
        newHost = host
      }
    }

    // Build new request
    var requestBuilder = originalRequest.newBuilder()
    // An empty x2pProxyUrl means the rewritten URL is used directly. Otherwise the original host
    // in the URL is replaced by x2pProxyUrl, and newHost names the intended destination.
    if (x2pProxyUrl.isEmpty()) {
      // No X2P proxy: use the rewritten URL directly
      requestBuilder = requestBuilder.url(newRequestUrlString)
    } else {
      // Check if original URL has a hostname
      require(host.isNotEmpty()) { "Original URL does not have a hostname.$originalRequestUrlString" }

      // Rewrite the host part of the URL to use the base URL from client configuration
      val updatedUrl = Regex(host).replaceFirst(originalRequestUrlString, x2pProxyUrl)
      // In proxy mode the redirect log below shows the proxy URL, not the rewritten destination.
      newRequestUrlString = updatedUrl
      BLog.w(
          TAG,
          "Using X2P Proxy URL: $updatedUrl" +
              " Destination Host: $newHost")
      requestBuilder.url(updatedUrl)

      // Set the new host as a header
      requestBuilder.addHeader("X-FB-E2E-DestHost", newHost)
    }

    val newRequest = requestBuilder.build()
    BLog.w(
        TAG,
        "Redirecting OriginalURL:$originalRequestUrlString to NewURL: $newRequestUrlString")
    return chain.proceed(newRequest)
  }
}

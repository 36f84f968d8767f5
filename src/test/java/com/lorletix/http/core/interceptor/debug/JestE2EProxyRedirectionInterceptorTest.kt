/*
 * Checks that the proxy redirection interceptor rewrites the host of a request whose domain is
 * listed. A second, terminal interceptor records the request that reaches it and answers 200
 * itself, so the call never goes to the network.
 */
package com.lorletix.http.core.interceptor.debug

import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JestE2EProxyRedirectionInterceptorTest {
  @Test
  fun matchedHostGetsTheSubdomain() {
    var sent: Request? = null
    val client =
        OkHttpClient.Builder()
            .addInterceptor(JestE2EProxyRedirectionInterceptor(arrayOf("lorletix.com"), "abc", ""))
            .addInterceptor { chain ->
              sent = chain.request()
              // Building a response here ends the chain. The empty body keeps execute() and
              // close() working without a server.
              Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("")
                  .body("".toResponseBody()).build()
            }
            .build()
    client.newCall(Request.Builder().url("https://graph.lorletix.com/graphql").build()).execute().close()
    // graph.lorletix.com ends in the listed lorletix.com, so abc is put in front of that domain,
    // giving graph.abc.lorletix.com; the scheme and path are unchanged.
    assertEquals("https://graph.abc.lorletix.com/graphql", sent?.url.toString())
  }
}

// Stand-in (test and start-harness side, as MockWebServer needs JUnit) for the GraphQL backend the apps query (account info, download-link emails). A
// MockWebServer on loopback; the accounts it knows (token, name, email) and the store's app
// listings (by package name) are given as input. Each answer is built from the request itself:
// the persisted query id (client_doc_id), its variables and the OAuth token of the Authorization
// header (or the access_token field). Point the app at it with the setting
// com.lorletix.remotedesktop.graphql.GRAPHQL_SERVER_PROPERTY = url().
package com.lorletix.graphql.standin

import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject

class StandInGraphQLServer(accounts: List<Account>, private val listings: Map<String, Listing> = emptyMap()) {
  data class Account(val token: String, val fullName: String, val email: String)

  /** An app's store listing, as the consent step shows it. */
  data class Listing(val appName: String, val shortDescription: String = "", val longDescription: String = "")

  /** A download-link email the server was asked to send. */
  data class SentEmail(val to: String, val app: String, val sessionId: String)

  private val accountsByToken = accounts.associateBy { it.token }
  private val server = MockWebServer()
  val sentEmails = CopyOnWriteArrayList<SentEmail>()

  init {
    server.dispatcher =
        object : Dispatcher() {
          override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
  }

  fun start() = server.start(java.net.InetAddress.getLoopbackAddress(), 0)

  fun shutdown() = server.shutdown()

  /** The base URL to give the app's setting. */
  fun url(): String = server.url("/").toString()

  private fun answer(request: RecordedRequest): MockResponse {
    // a probe of the server: its status line, no body
    if (request.method == "HEAD") return MockResponse()
    val form = parseForm(request.body.readUtf8())
    val token = request.getHeader("Authorization")?.removePrefix("OAuth ")?.trim()
    val account = accountsByToken[token] ?: form["access_token"]?.let { accountsByToken[it] }
    if (account == null) {
      return json(
          JSONObject()
              .put(
                  "error",
                  JSONObject()
                      .put("message", "Invalid OAuth access token.")
                      .put("type", "OAuthException")
                      .put("code", 190)))
    }
    val variables = form["variables"]?.let { JSONObject(it) } ?: JSONObject()
    val data =
        when (form["client_doc_id"]) {
          "RDPAOculusAccountInfoQuery" ->
              JSONObject()
                  .put(
                      "viewer",
                      JSONObject()
                          .put("user", JSONObject().put("display_name", account.fullName))
                          .put(
                              "frlm_account",
                              JSONObject()
                                  .put("full_name", account.fullName)
                                  .put(
                                      "account_email",
                                      JSONObject().put("email_address", account.email))))
          "RDPAViewerAccountInfoQuery" ->
              JSONObject()
                  .put(
                      "viewer",
                      JSONObject()
                          .put(
                              "account",
                              JSONObject()
                                  .put(
                                      "account_email",
                                      JSONObject().put("email_address", account.email))))
          "RDPASendAppDownloadEmail" -> {
            val app = variables.optString("app")
            val sessionId = variables.optString("session_id")
            val sent = (app == "MRLINK" || app == "MQRD") && sessionId.isNotEmpty()
            if (sent) sentEmails.add(SentEmail(account.email, app, sessionId))
            JSONObject().put("xfr_rdpa_email_download_link", sent)
          }
          "StoreAppListingQuery" ->
              JSONObject()
                  .put(
                      "app_store_listing",
                      listings[variables.optString("package_name")]?.let {
                        JSONObject()
                            .put("appName", it.appName)
                            .put("shortDescription", it.shortDescription)
                            .put("longDescription", it.longDescription)
                      } ?: JSONObject.NULL)
          else -> null
        }
    if (data == null) {
      val error =
          JSONObject()
              .put("message", "Unknown persisted query ${form["client_doc_id"]}")
              .put("severity", "CRITICAL")
      return json(JSONObject().put("errors", JSONArray().put(error)))
    }
    return json(JSONObject().put("data", data))
  }

  private fun json(body: JSONObject) =
      MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())

  private fun parseForm(body: String): Map<String, String> =
      body
          .split('&')
          .filter { it.isNotEmpty() }
          .associate {
            val key = it.substringBefore('=')
            val value = it.substringAfter('=', "")
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
          }
}

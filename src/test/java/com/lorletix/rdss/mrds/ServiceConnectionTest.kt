package com.lorletix.rdss.mrds

import com.lorletix.rdss.Failure
import com.lorletix.rdss.IService
import com.lorletix.rdss.Success
import com.lorletix.rdss.model.rdssresult.RdssResultCode
import java.util.Collections
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ServiceConnectionTest {

  @After
  fun forgetComputers() {
    System.clearProperty("rdss.remoteComputers")
  }

  @Test
  fun eachReplyReachesTheRequestWithItsId() = runBlocking {
    // The service stand-in plays these computers: Desk is paired, Laptop is not.
    System.setProperty(
        "rdss.remoteComputers",
        "name=Desk; address=desk.test; paired=true|name=Laptop; address=laptop.test; paired=false")
    val errors = Collections.synchronizedList(mutableListOf<Pair<RdssResultCode, String>>())
    val connection =
        withTimeout(10_000) {
          Service()
              .bind(IService.BindOptions(RuntimeEnvironment.getApplication(), "session", "test")) {
                  result,
                  method,
                  _ ->
                errors += result.code to method
              }
        }

    // Two requests in flight at once: the service refuses one and grants the other, and each
    // caller gets its own answer.
    val results =
        withTimeout(10_000) {
          listOf("mqrd://laptop.test/Laptop", "mqrd://desk.test/Desk")
              .map { id -> async { connection.unpair(id) } }
              .awaitAll()
        }
    assertEquals(
        RdssResultCode.ERROR_REMOTE_SERVER_UNREGISTER_FAILED, (results[0] as Failure).error.code)
    assertTrue(results[1] is Success)
    // Desk is unpaired now, so asking again fails.
    val again = withTimeout(10_000) { connection.unpair("mqrd://desk.test/Desk") }
    assertEquals(RdssResultCode.ERROR_REMOTE_SERVER_UNREGISTER_FAILED, (again as Failure).error.code)
    // Only the refused requests are reported to the error handler (after their caller resumes).
    withTimeout(5_000) { while (errors.size < 2) delay(10) }
    assertEquals(
        List(2) { RdssResultCode.ERROR_REMOTE_SERVER_UNREGISTER_FAILED to "OnMrdsServiceResponseEvent" },
        errors.toList())
    connection.close()
  }
}

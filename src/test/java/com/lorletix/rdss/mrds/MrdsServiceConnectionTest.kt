/*
 * Drives ServiceConnection end to end under Robolectric: each test binds a Service with an error
 * handler, discovers a computer described by the RemoteComputers system property, and then
 * connects, disconnects, hides displays or closes. The connection flow is collected on an IO
 * coroutine, and the test body waits on CompletableDeferred values or polls shared lists, so
 * events are gathered and checked on different threads. A failed request returns a Failure to its
 * caller, and some failures also reach the bind handler, whose codes collect in errors. setUp and
 * tearDown set and clear the property, so each test starts from one paired computer with two
 * displays.
 */
package com.lorletix.rdss.mrds

import android.app.Application
import com.lorletix.hoststandins.RemoteComputers
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.rdss.DiscoveryEvent
import com.lorletix.rdss.DiscoveryOptions
import com.lorletix.rdss.Failure
import com.lorletix.rdss.IService
import com.lorletix.rdss.Success
import com.lorletix.rdss.model.rdssresult.RdssResultCode
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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

/** The Java MQRD provider: the panel's client of the service app's MRDS server over runtime IPC. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MrdsServiceConnectionTest {
  /**
   * Synchronized because the handler passed to bind runs on a connection thread while the test
   * reads the list; only the result code is kept from each report.
   */
  private val errors = Collections.synchronizedList(mutableListOf<RdssResultCode>())

  @Before
  fun setUp() {
    // A paired computer with two displays, which the first test expects as two
    // DisplayChangedEvents in this order: 1920x1080, then 2560x1440.
    System.setProperty(
        RemoteComputers.PROPERTY,
        "name=Desk PC; platform=Windows; address=desk.local; paired=true; displays=1920x1080,2560x1440")
  }

  @After
  fun tearDown() {
    // Cleared after each test so that the setUp value, or a test's own override such as the
    // refused-challenge one, does not leak into later tests in the same JVM.
    System.clearProperty(RemoteComputers.PROPERTY)
  }

  /**
   * Fails the test after 10 s if binding never completes; the cast assumes bind hands back this
   * package's ServiceConnection and throws ClassCastException otherwise.
   */
  private suspend fun bind(): ServiceConnection =
      withTimeout(10_000) {
        Service().bind(IService.BindOptions(RuntimeEnvironment.getApplication(), "session", "debug")) {
            error, _, _ ->
          errors += error.code
        } as ServiceConnection
      }

  /**
   * first stops collecting once one ComputerAvailable arrives, which cancels the discovery flow;
   * any other discovery events before it are skipped.
   */
  private suspend fun discover(connection: ServiceConnection) =
      withTimeout(10_000) {
        connection
            .discoverServers(DiscoveryOptions(true, false, false))
            .filterIsInstance<DiscoveryEvent.ComputerAvailable>()
            .first()
      }

  @Test
  fun discoversTheComputerConnectsAndReceivesItsDisplays() = runBlocking {
    val connection = bind()
    val found = discover(connection)
    assertEquals("Desk PC", found.info.name)

    val displays = mutableListOf<ConnectionEvent.DisplayChangedEvent>()
    val bothShown = CompletableDeferred<Unit>()
    val session =
        launch(Dispatchers.IO) {
          connection
              .connectToRemoteServer(found.info.id, "connection-1", "Rtc", "Lan", false, "", 0, 0)
              .collect {
                // Completes on exactly the second display; a third event makes the size 3 and
                // skips complete, so later display changes cannot disturb the assertion.
                if (it is ConnectionEvent.DisplayChangedEvent && displays.add(it) && displays.size == 2) {
                  bothShown.complete(Unit)
                }
              }
        }
    // The test waits here and not on the collector, which only ends when session is cancelled.
    withTimeout(10_000) { bothShown.await() }
    assertEquals(
        listOf(1920 to 1080, 2560 to 1440), displays.map { it.resolution.x to it.resolution.y })

    // while connected, a request that fails is returned to its caller; hiding a display that is
    // not shown is no error to report
    val hidden = withTimeout(10_000) { connection.hideDisplay(found.info.id, 1) }
    assertEquals(RdssResultCode.ERROR_DISPLAY_ALREADY_HIDDEN, (hidden as Failure).error.code)
    assertEquals(emptyList<RdssResultCode>(), errors.toList())
    // Cancelling the collecting coroutine ends the connection flow; without it runBlocking would
    // wait for its launched child forever, and the same holds in the other tests.
    session.cancel()
  }

  @Test
  fun aDisconnectTheServiceGrantsReturnsSuccess() = runBlocking {
    val connection = bind()
    val found = discover(connection)
    val shown = CompletableDeferred<Unit>()
    val session =
        launch(Dispatchers.IO) {
          connection.connectToRemoteServer(found.info.id, "connection-1", "Rtc", "Lan", false, "", 0, 0)
              .collect { if (it is ConnectionEvent.DisplayChangedEvent) shown.complete(Unit) }
        }
    withTimeout(10_000) { shown.await() }
    // Called while the collector is still active, so the request goes over a live connection;
    // passing result.toString() as the message shows the Failure if one comes back.
    val result = withTimeout(10_000) { connection.disconnectFromServer(found.info.id, "user") }
    assertTrue(result.toString(), result is Success)
    session.cancel()
  }

  /** The PIN challenge stays on the unpaired computer until its person refuses it: no pairing. */
  @Test
  fun aRefusedChallengeEndsTheConnectionUnpaired() = runBlocking {
    // Replaces setUp's paired computer with an unpaired one; tearDown still clears it.
    System.setProperty(RemoteComputers.PROPERTY, "name=Hall PC; platform=Windows; address=hall.local")
    val hall = RemoteComputers.find("Hall PC")!!
    // Null leaves the challenge unanswered, so the test can see status 2 before it refuses.
    hall.challengeAnswer = null
    val connection = bind()
    val states = CopyOnWriteArrayList<Int>()
    val session =
        launch(Dispatchers.IO) {
          // Discovery runs inside the launched coroutine, after challengeAnswer has already been
          // set to null.
          connection.connectToRemoteServer(discover(connection).info.id, "connection-1", "Rtc", "Lan", false, "", 0, 0)
              .collect { if (it is ConnectionEvent.ConnectStateChangedEvent) states += it.statusCode }
        }
    withTimeout(10_000) { while (2 !in states) delay(10) } // connected, the challenge shown
    hall.challengeAnswer = false
    // Polls the last status rather than membership, because the sequence must end on 0 after the
    // refusal.
    withTimeout(10_000) { while (states.last() != 0) delay(10) }
    // Exactly three status changes in this order; a repeated or extra status fails the test.
    assertEquals(listOf(1, 2, 0), states.toList())
    assertFalse(hall.paired)
    session.cancel()
  }

  @Test
  fun aRequestOutsideAConnectionFailsAndIsReported() = runBlocking {
    val connection = bind()
    val found = discover(connection)
    val result = withTimeout(10_000) { connection.hideDisplay(found.info.id, 1) }
    assertEquals(RdssResultCode.ERROR_REMOTE_SERVER_NOT_CONNECTED, (result as Failure).error.code)
    // the handler hears of it right after the caller resumes
    withTimeout(10_000) { while (errors.isEmpty()) delay(10) }
    // Exactly one report, so the failure reaches the handler once and not twice.
    assertEquals(listOf(RdssResultCode.ERROR_REMOTE_SERVER_NOT_CONNECTED), errors.toList())
  }

  /** Closing the connection answers a request whose reply has not come back yet. */
  @Test
  fun closeAnswersARequestStillWaitingForItsReply() = runBlocking {
    // reported opens when the handler starts and release lets it return; together they keep the
    // reply-reading thread inside the handler.
    val reported = CountDownLatch(1)
    val release = CountDownLatch(1)
    // Reporting the first failure holds the thread that reads replies, so the next reply waits.
    val connection =
        withTimeout(10_000) {
          Service().bind(IService.BindOptions(RuntimeEnvironment.getApplication(), "session", "debug")) {
              _, _, _ ->
            reported.countDown()
            // The 10 s limit frees the reply thread even if the test fails before counting release
            // down.
            release.await(10, TimeUnit.SECONDS)
          } as ServiceConnection
        }
    val found = discover(connection)
    // This request fails outside a connection, so its report is what triggers the blocking
    // handler.
    withTimeout(10_000) { connection.hideDisplay(found.info.id, 1) }
    reported.await(10, TimeUnit.SECONDS)
    // UNDISPATCHED runs the call up to its first suspension at once, so the request is already
    // waiting for its reply before close runs.
    val waiting = async(start = CoroutineStart.UNDISPATCHED) { connection.hideDisplay(found.info.id, 1) }
    // close runs while the reply thread is still blocked, so only close can answer the waiting
    // request.
    connection.close()
    release.countDown()
    val result = withTimeout(10_000) { waiting.await() }
    // ERROR_INSTANCE_NOT_CONNECTED, not the server's own reply code, shows that close answered the
    // request.
    assertEquals(RdssResultCode.ERROR_INSTANCE_NOT_CONNECTED, (result as Failure).error.code)
  }
}

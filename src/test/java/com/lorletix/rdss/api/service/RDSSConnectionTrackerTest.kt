/*
 * Tests RDSSConnectionTracker's retry and reconnection rules using a scripted connect function, a
 * shared server event flow and a fake list of paired servers. Each connect call is logged as
 * (skipAuthentication, type) and answered from a queue, which falls back to a connect failure once
 * it is empty. At most three retries follow the first attempt, each with type retry_v1, and a
 * successful retry publishes its attempt number. Reconnection needs a first rendered frame and an
 * AVAILABLE paired server. It waits a second for an offline server and emits RECONNECTING then
 * RECONNECTED. A code listed in either whitelist turns off the matching behaviour.
 */
package com.lorletix.rdss.api.service

import com.lorletix.rdss.api.DiscoveryAPI
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.computer.MrdsRemoteServerCompatibilityStatus
import com.lorletix.rdss.model.config.IRDSSConfig
import com.lorletix.rdss.model.rdssresult.RdssResult
import com.lorletix.rdss.model.rdssresult.RdssResultCode
import com.lorletix.rdss.model.status.ServerEvent
import com.lorletix.rdss.model.status.StreamingStatus
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RDSSConnectionTrackerTest {

  /** The settings the tracker reads: no wait between retries, a one-second challenge timeout. */
  private class Settings : IRDSSConfig {
    override fun getAppBuildFlavor() = "test"
    override fun getInputSuppressionThrottlePeriodMs() = 0
    override fun getMinimumRetryDurationMs() = 0L
    override fun getRetryWhitelist() = ""
    override fun getRetryWhitelistMsft() = ""
    override fun getReconnectionWhitelist() = ""
    override fun getReconnectionWhitelistMsft() = ""
    override fun getStreamStatusBufferSize() = 16
    /**
     * Both challenge timeouts are 1, which bounds the wait for an offline server in the
     * reconnection test.
     */
    override fun getConnectionChallengeTimeout() = 1
    override fun getConnectionChallengeTimeoutMRLink() = 1
    override fun getStreamingCharacteristicPollIntervalMs() = 0
    override fun getSessionId() = "session"
    override fun isHDMIServiceProviderEnabled() = false
    override fun isJavaMrdsServiceProviderEnabled() = false
    override fun isJavaMsftServiceProviderEnabled() = false
    override fun isStreamingCharacteristicsEnabled() = false
    override fun getEnableDiscoWirelessTransport() = false
    override fun getEnableMRLinkUsbSupport() = false
    override fun getEnableDiscoUsbTransport() = false
    override fun getUseRDPAOffline() = false
    override fun getEnrolledInMrLink() = false
    override fun getEthernetOverUsbAllowedFlow(): Flow<Boolean> = flowOf(false)
    override fun getRunIPCDisconnectionOnDifferentThread() = false
  }

  private class Discovery : DiscoveryAPI {
    /**
     * Tests replace this list to make pc1 AVAILABLE or OFFLINE between reconnect attempts.
     */
    override val pairedServers = MutableStateFlow<List<MrdsRemoteComputer>>(emptyList())
    override val hasDiscoveryStartedForMoriarty = false
    override fun startDiscovery() {}
    override fun stopDiscovery() {}
    override fun startDiscoveryForMoriarty() {}
    override fun resetDiscoveryForMoriarty() {}
    override fun unregisterServer(remoteComputerId: String) {}
  }

  private val connectFailed = RdssResult.from(RdssResultCode.ERROR_REMOTE_SERVER_CONNECT_FAILED)
  private val success = RdssResult.from(RdssResultCode.SUCCESS)

  /** Records every connect call as (skipAuthentication, type) and answers from [answers]. */
  private val calls = mutableListOf<Pair<Boolean, String>>()
  /**
   * Reassigned for each scenario; once it is empty, every further call gets connectFailed.
   */
  private var answers = ArrayDeque<RdssResult>()
  private val connect: (Boolean, String) -> RdssResult = { skip, type ->
    calls += skip to type
    answers.removeFirstOrNull() ?: connectFailed
  }

  /**
   * The extra buffer lets up to 16 events be emitted without suspending while a collector lags;
   * events emitted with no subscriber are still dropped.
   */
  private val serverEvents = MutableSharedFlow<ServerEvent>(extraBufferCapacity = 16)
  /**
   * The attempt number the tracker publishes; null means none is published.
   */
  private val attempts = MutableStateFlow<Int?>(null)
  private val discovery = Discovery()

  /**
   * Every tracker shares the same calls, answers, flows and discovery, so scenarios in one test
   * see each other's state unless it is cleared.
   */
  private fun tracker(retryWhitelist: String = "", reconnectionWhitelist: String = "") =
      RDSSConnectionTracker(
          config = Settings(),
          connect = connect,
          serverEvents = serverEvents,
          attemptFlow = attempts,
          retryWhitelist = retryWhitelist,
          reconnectionWhitelist = reconnectionWhitelist,
          discoveryService = discovery,
          serverUri = "pc1")

  /**
   * Only serverUri and compatibilityStatus differ from EMPTY; pc1 matches the serverUri each
   * tracker is built with.
   */
  private fun paired(status: MrdsRemoteServerCompatibilityStatus) =
      MrdsRemoteComputer.EMPTY.copy(serverUri = "pc1", compatibilityStatus = status)

  @Test
  fun failedConnectionsAreRetriedThreeTimesUnlessTheCodeIsListed() {
    val tracker = tracker()
    answers = ArrayDeque(listOf(connectFailed))
    // initialConnect makes one call that does not skip authentication and has an empty type, and
    // it publishes no attempt number.
    assertEquals(connectFailed, tracker.initialConnect())
    assertEquals(listOf(false to ""), calls)
    assertNull(attempts.value)

    // Each retry runs at once (no minimum duration) and reports its result to runAfter.
    val results = mutableListOf<RdssResult>()
    // attemptRetry returns true when it made a retry and hands that retry's result to the
    // callback.
    repeat(3) { assertTrue(tracker.attemptRetry(connectFailed) { results += it }) }
    // Each retry skips authentication and uses the type retry_v1.
    assertEquals(List(3) { true to "retry_v1" }, calls.drop(1))
    assertEquals(List(3) { connectFailed }, results)
    // The budget is spent: no fourth retry, and the published attempt number is cleared.
    attempts.value = 3
    assertFalse(tracker.attemptRetry(connectFailed) {})
    assertNull(attempts.value)
    assertFalse(tracker.attemptRetry(success) {})

    // A successful attempt publishes its number.
    answers = ArrayDeque(listOf(connectFailed, success))
    val second = tracker()
    second.initialConnect()
    second.attemptRetry(connectFailed) {}
    // The retry succeeded on attempt 1, so 1 is published; close clears it again.
    assertEquals(1, attempts.value)
    second.close()
    assertNull(attempts.value)

    // A code in the retry list is not retried.
    calls.clear()
    // The list is split on commas, and the code still matches with a leading space and an
    // unrelated entry x beside it.
    val listed = tracker(retryWhitelist = " ${connectFailed.code.value}, x")
    assertFalse(listed.attemptRetry(connectFailed) {})
    // A listed code is refused before connect is ever called.
    assertEquals(listOf<Pair<Boolean, String>>(), calls)
    tracker.close()
    listed.close()
  }

  @Test
  fun reconnectionNeedsAFirstFrameAndAnAvailablePairedServer() = runBlocking {
    val tracker = tracker()
    // Before any frame was rendered a lost stream is not reconnected.
    discovery.pairedServers.value = listOf(paired(MrdsRemoteServerCompatibilityStatus.AVAILABLE))
    // pc1 is AVAILABLE, but no FIRST_FRAME_RENDERED has arrived yet, so the reconnect is refused.
    assertFalse(tracker.attemptReconnect(connectFailed))

    // Waits until the tracker subscribes to serverEvents; an emit made before that would have no
    // subscriber and be lost.
    withTimeout(5_000) { while (serverEvents.subscriptionCount.value == 0) delay(10) }
    serverEvents.emit(ServerEvent.Status(StreamingStatus.FIRST_FRAME_RENDERED))
    withTimeout(5_000) { while (!tracker.isFirstFrameReceived()) delay(10) }

    // Started UNDISPATCHED so this collector subscribes before attemptReconnect emits, and it
    // captures the next two statuses.
    val statuses =
        async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
          serverEvents.take(2).toList().map { it.status }
        }
    // The reconnect makes one call that skips authentication and uses type reconnection_v1, and it
    // leaves the tracker reconnecting.
    assertTrue(tracker.attemptReconnect(connectFailed))
    assertTrue(tracker.isReconnecting)
    assertEquals(listOf(true to "reconnection_v1"), calls)
    // A second loss while reconnecting starts nothing new.
    assertFalse(tracker.attemptReconnect(connectFailed))
    // Ends the reconnecting state and emits RECONNECTED after the earlier RECONNECTING.
    tracker.setReconnected()
    assertFalse(tracker.isReconnecting)
    assertEquals(
        listOf(StreamingStatus.RECONNECTING, StreamingStatus.RECONNECTED),
        withTimeout(5_000) { statuses.await() })

    // An offline server is waited for (one second here), then given up on.
    discovery.pairedServers.value = listOf(paired(MrdsRemoteServerCompatibilityStatus.OFFLINE))
    // With pc1 OFFLINE, the call waits out the one-second timeout and returns false without
    // calling connect.
    assertFalse(tracker.attemptReconnect(connectFailed))
    assertFalse(tracker.isReconnecting)
    // A server that comes back while waited for is reconnected.
    val reconnect = async(Dispatchers.Default) { tracker.attemptReconnect(connectFailed) }
    delay(100)
    discovery.pairedServers.value = listOf(paired(MrdsRemoteServerCompatibilityStatus.AVAILABLE))
    assertTrue(withTimeout(5_000) { reconnect.await() })
    // Only the reconnect that waited for the returning server adds a call; the one that timed out
    // added none.
    assertEquals(2, calls.size)

    // Codes in the reconnection list are never reconnected.
    val listed = tracker(reconnectionWhitelist = "${connectFailed.code.value}")
    assertFalse(listed.attemptReconnect(connectFailed))
    tracker.close()
    listed.close()
  }
}

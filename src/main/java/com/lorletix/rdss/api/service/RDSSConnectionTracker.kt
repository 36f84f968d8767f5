package com.lorletix.rdss.api.service

import com.facebook.common.time.AwakeTimeSinceBootClock
import com.facebook.common.time.MonotonicClock
import com.facebook.debug.log.BLog
import com.lorletix.rdss.api.DiscoveryAPI
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.rdss.model.config.IRDSSConfig
import com.lorletix.rdss.model.rdssresult.RdssResult
import com.lorletix.rdss.model.status.ServerEvent
import com.lorletix.rdss.model.status.StreamingStatus
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetryConnections
import java.io.Closeable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Class responsible for managing connection and retry logic for RDSS connections.
 */
class RDSSConnectionTracker(
    private val config: IRDSSConfig,
    connect: (Boolean, String) -> RdssResult,
    private val serverEvents: MutableSharedFlow<ServerEvent>,
    private val attemptFlow: MutableStateFlow<Int?>,
    retryWhitelist: String = "",
    reconnectionWhitelist: String = "",
    private val discoveryService: DiscoveryAPI,
    private val serverUri: String,
) : Closeable {

    companion object {
        private const val TAG = "RDSSConnectionTracker"
        private const val MAX_RETRIES = 3
        private const val RETRY_TYPE = "retry_v1"
        private const val MAX_RECONNECTIONS = 10
        private const val NO_RECONNECTION = ""
        private const val RECONNECTION_TYPE = "reconnection_v1"
    }

    // Connection attempt management
    private var connectionTime = 0L
    internal var currentRetry: Job? = null

    // Retry tracking
    private var _connectionAttempt = 0
    private var _reconnectCount = 0

    var isReconnecting = false

    private val monotonicClock: MonotonicClock = AwakeTimeSinceBootClock.get()

    // Tracks whether the first frame has been rendered
    private var isFirstFrameReceived = false

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    // Parse and cache the whitelist
    private var retryWhitelistSet: Set<Int>
    private var reconnectionWhitelistSet: Set<Int>
    /**
     * Inside this initializer, `connect` refers to the constructor parameter, not this property,
     * so the lambda wraps the supplied function without recursing. It stamps connectionTime before
     * each attempt, which attemptRetry uses to space retries.
     */
    private val connect: (Boolean, String) -> RdssResult = { isRetry, reconnectType ->
        connectionTime = monotonicClock.now()
        val result = connect(isRetry, reconnectType)
        if (result.isSuccess) {
            // Publish the attempt number only if the connection was successful
            attemptFlow.value = _connectionAttempt
        }
        result
    }
    init {
        // Entries that don't parse as integers are dropped, so "3, 7,x" gives {3, 7} and an empty
        // string gives an empty set.
        retryWhitelistSet = retryWhitelist.split(",")
            .mapNotNull { it.trim().toIntOrNull() }
            .toSet()
        BLog.i(TAG, "retryWhitelistSet $retryWhitelistSet")
        reconnectionWhitelistSet = reconnectionWhitelist.split(",")
            .mapNotNull { it.trim().toIntOrNull() }
            .toSet()
        BLog.i( TAG, "reconnectionWhitelistSet $reconnectionWhitelistSet")

        // Monitor first frame events in a coroutine
        scope.launch {
            // Suspends until the first FIRST_FRAME_RENDERED event and then stops collecting.
            // close() cancels it if that event never arrives.
            serverEvents.first { it.status == StreamingStatus.FIRST_FRAME_RENDERED }
            isFirstFrameReceived = true
            BLog.i( "RDSSConnectionTracker", "First frame received, reconnection feature is turned on")
        }
    }

    /**
     * Cancels any delayed retry and the first-frame watcher, then clears the published attempt
     * number.
     */
    override fun close() {
        scope.cancel()
        attemptFlow.value = null
    }

    /**
     * Performs the initial connection attempt to a remote computer.
     * Resets all retry tracking and attempts to connect.
     *
     * @return The RdssResult of the connection attempt
     */
    public fun initialConnect(): RdssResult {
        // Starts a new connection with zero retries and zero reconnects used.
        _connectionAttempt = 0
        _reconnectCount = 0
        val initialConnection = connect(false, NO_RECONNECTION)
        return initialConnection
    }

    /**
     * Determines if a retry should be attempted for the given connection result.
     */
    private fun shouldRetry(rdssResult: RdssResult): Boolean {
        if (rdssResult.isSuccess) {
            return false
        }
        // Codes listed in retryWhitelist stop retrying. A failure whose code is in the set is
        // never retried.
        if (retryWhitelistSet.contains(rdssResult.code.value)) {
            BLog.i(TAG, "Connection result ${rdssResult} cannot be retried")
            return false
        }
        // _connectionAttempt is incremented before each retry. With MAX_RETRIES 3, attempts 1 to 3
        // are made and the next failure stops here.
        if (_connectionAttempt >= MAX_RETRIES) {
            BLog.i( TAG, "Max retries reached, not retrying connection")
            return false
        }
        return true
    }


    /**
     * Checks if a retry is currently pending.
     *
     * @return true if a retry is scheduled and active, false otherwise
     */
    fun isRetryPending(): Boolean {
        return currentRetry?.isActive == true
    }

    /**
     * Retries the connection if the failed result allows it, waiting until the minimum
     * retry duration since the last connection attempt has passed.
     *
     * @param rdssResult The failed connection result to process
     * @param runAfter Called with the result of the retried connection
     * @return true if a retry was performed or scheduled, false otherwise
     */
    fun attemptRetry(rdssResult: RdssResult, runAfter: (RdssResult) -> Unit): Boolean  {
        if (!shouldRetry(rdssResult)) {
            // No further retry will happen, so the published attempt number is cleared.
            attemptFlow.value = null
            return false
        }

        // A delayed retry is already queued. Another call reports true without scheduling a second
        // one.
        if (isRetryPending()) {
            BLog.i(TAG, "A retry is already scheduled")
            return true
        }

        // Create a function to execute the actual retry
        val initiateRetry = {
            _connectionAttempt++
            BLog.i(
                TAG,
                "Retrying connection $_connectionAttempt/$MAX_RETRIES for $rdssResult"
            )
            val retryResult = connect(true, RETRY_TYPE)
            RemoteDesktopTelemetryConnections.logConnectionRetried(
                TAG,
                rdssResult.toString(),
                _connectionAttempt,
                MAX_RETRIES,
                retryResult.isSuccess
            )
            BLog.i(
                TAG,
                "retry connectToRemoteComputer result [${retryResult}]"
            )
            runAfter(retryResult)
        }

        // Time left before a retry is allowed, measured from the start of the last attempt. With
        // minimumRetryDurationMs 2000, last attempt at 10000 and now 10500, it waits 1500 ms. At
        // zero or below, the retry runs synchronously on the caller's thread.
        val remaining = config.getMinimumRetryDurationMs() + connectionTime - monotonicClock.now()
        if (remaining > 0) {
            currentRetry = scope.launch {
                BLog.i( TAG, "Waiting $remaining ms before retrying connection")
                delay(remaining)
                initiateRetry()
                // Runs only after the retry completes. If the scope is cancelled first, the job
                // becomes inactive and isRetryPending still reports false.
                currentRetry = null
            }
        } else {
            initiateRetry()
        }
        return true
    }

    /**
     * Attempts to reconnect to the server.
     * - Never retries if first frame was never received
     * - Only allows up to MAX_RECONNECTIONS per connection
     * - Waits up to connectionChallengeTimeout for the paired server to be available
     * 
     * @param rdssResult The current connection result
     * @return true if a reconnection was attempted, false otherwise
     */
    suspend fun attemptReconnect(rdssResult: RdssResult): Boolean {
        // Returns false rather than true here, unlike attemptRetry's pending case.
        if (isReconnecting) {
            BLog.i(TAG, "A reconnect is already scheduled")
            return false
        }

        if (rdssResult.isSuccess) {
            return false
        }

        if (reconnectionWhitelistSet.contains(rdssResult.code.value)) {
                BLog.i(TAG, "Connection result ${rdssResult} cannot be reconnected")
                return false
        }
        // Each reconnect gives the following connection a fresh retry budget.
        _connectionAttempt = 0
        // _reconnectCount is reset only by initialConnect and grows on every reconnect started,
        // successful or not. This caps reconnects at MAX_RECONNECTIONS per initial connection.
        if (_reconnectCount >= MAX_RECONNECTIONS) {
            BLog.i( TAG, "Max retries reached, not reconnecting")
            return false
        }
        // Never retry if first frame was never received
        if (!isFirstFrameReceived) {
            BLog.i( TAG, "First frame is not received, not reconnecting")
            return false
        }

        // Get the current paired server if it exists, newest match first
        val currentPairedServers = discoveryService.pairedServers.value
        // When several paired entries share this serverUri, the last one in the list is used.
        val currentComputer = currentPairedServers.findLast { it.serverUri == serverUri }
        
        if (currentComputer == null) {
            BLog.i( TAG, "No paired server found, not reconnecting")
            isReconnecting = false
            return false
        }

        // Attempt reconnection immediately if server is available, otherwise wait
        isReconnecting = true
        // tryEmit never suspends, and its result is ignored.
        serverEvents.tryEmit(ServerEvent.Status(StreamingStatus.RECONNECTING))
        _reconnectCount++
        BLog.i(TAG, "serverUri: ${serverUri}, currentServerUri: ${currentComputer.serverUri}, currentServerStatus: ${currentComputer.compatibilityStatus}")
        if (currentComputer.compatibilityStatus.canStream()) {
            // Server is immediately available, attempt reconnection
            performReconnection(rdssResult)
        } else {
            // MRLink servers use their own timeout. Both values are in seconds.
            val connectionChallengeTimeout = if (currentComputer.serverType == MrdsServiceType.MRLink) {
                config.getConnectionChallengeTimeoutMRLink()
            } else {
                config.getConnectionChallengeTimeout()
            }
            val serverAvailable = waitForServerAvailable(connectionChallengeTimeout)

            if (!serverAvailable) {
                BLog.i( TAG, "Server is not available after waiting $connectionChallengeTimeout seconds, not reconnecting")
                isReconnecting = false
                return false
            }
            performReconnection(rdssResult)
        }

        return true
    }

    /**
     * Performs the actual reconnection attempt.
     */
    private fun performReconnection(rdssResult: RdssResult) {
        val reconnectResult = connect(true, RECONNECTION_TYPE)
        RemoteDesktopTelemetryConnections.logReconnectionAttempt(
            "RDSSConnectionTracker", rdssResult.toString(), reconnectResult.isSuccess
        )
        BLog.i(
            TAG,
            "Reconnection attempt: connectToRemoteComputer result [${reconnectResult}]"
        )
    }

    /**
     * Waits for the server to become available within the specified timeout using flow-based approach.
     * 
     * @param timeoutSeconds Maximum time to wait in seconds
     * @return true if server becomes available, false if timeout is reached
     */
    private suspend fun waitForServerAvailable(timeoutSeconds: Int): Boolean {
        BLog.i( TAG, "Server is not available, waiting up to $timeoutSeconds seconds for it to become available")
        
        // Seconds to milliseconds, e.g. 30 becomes 30000. On timeout withTimeoutOrNull yields
        // null, so the comparison returns false.
        return withTimeoutOrNull(timeoutSeconds * 1000L) {
            discoveryService.pairedServers.first { servers ->
                val computer = servers.findLast { it.serverUri == serverUri }
                computer?.compatibilityStatus?.canStream() == true
            }
            BLog.i( TAG, "Server became available")
            true
        } == true
    }

    /**
     * Emits the RECONNECTED status and clears the reconnecting flag.
     * Called when reconnection is successful.
     */
    public fun setReconnected() {
        serverEvents.tryEmit(ServerEvent.Status( StreamingStatus.RECONNECTED))
        RemoteDesktopTelemetryConnections.logSuccessfulReconnect(TAG)
        // isReconnecting stays true after performReconnection until this call clears it. While it
        // is set, attemptReconnect returns false.
        isReconnecting = false
    }

    /**
     * Returns true if the first frame has been received and reconnection is enabled.
     */
    public fun isFirstFrameReceived(): Boolean = isFirstFrameReceived
}

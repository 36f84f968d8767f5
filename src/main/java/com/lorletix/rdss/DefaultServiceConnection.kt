/*
 * Stands in for a real remote-display service connection: every member satisfies the
 * [IServiceConnection] contract without contacting any server. Each call ignores its arguments,
 * and most write one BLog line under TAG. The two flow-returning calls close their channel at
 * once, so collectors finish without receiving any event. disconnectFromServer and
 * notifyWindowState report Success(Unit), close() only logs, and the remaining calls return a
 * Failure carrying ERROR_FUNCTION_UNSUPPORTED and the method's name. No state is kept, so calls
 * can happen in any order and any number of times, and the open class lets a subclass override
 * only what it supports.
 */
package com.lorletix.rdss

import android.media.tv.TvView
import android.util.Size
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Surface
import com.facebook.debug.log.BLog
import com.lorletix.rdss.model.display.DisplayLayout
import com.lorletix.rdss.model.displaypose.MrdsDisplayWindow
import com.lorletix.rdss.model.layout.Pixels
import com.lorletix.rdss.model.rdssresult.RdssResult
import com.lorletix.rdss.model.rdssresult.RdssResultCode
import com.lorletix.rdss.model.remoteinput.Latency
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution
import com.lorletix.remotedesktop.inputforwarding.models.PCVRInputState
import com.lorletix.remotedesktop.inputforwarding.models.WindowState
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * One tag shared by every log call in this class, so all of its output can be filtered together.
 */
private const val TAG = "rdss.DefaultServiceConnection"

/** Placeholder implementation of [IServiceConnection]. Flows close right away and most operations
 * fail with [RdssResultCode.ERROR_FUNCTION_UNSUPPORTED]. */
open class DefaultServiceConnection : IServiceConnection() {
    /**
     * Reported as UNKNOWN because this connection has no transport behind it.
     */
    override val connectionType: ConnectionType = ConnectionType.UNKNOWN

    @Throws(IOException::class)
    override fun close() {
        BLog.i(TAG, "close")
    }

    /**
     * The builder body runs once per collection, so every collector gets its own log line followed
     * by an immediately completed, empty flow.
     */
    override suspend fun discoverServers(options: DiscoveryOptions) = callbackFlow<DiscoveryEvent> {
        BLog.i(TAG, "discoverServers")
        // Inside callbackFlow this resolves to the ProducerScope channel's close(), not the
        // class's close(). Closing before the block returns is what stops callbackFlow from
        // throwing IllegalStateException for a missing awaitClose.
        close()
    }

    override suspend fun unpair(computerId: String): Result<Unit, RdssResult> {
        BLog.i(TAG, "unpair")
        // Every failure in this class is built the same way: the unsupported code plus the method
        // name as message, so a caller's log shows which call was refused.
        return Failure(
            RdssResult.from(
                RdssResultCode.ERROR_FUNCTION_UNSUPPORTED,
                message = "unpair"
            )
        )
    }

    /**
     * None of the eight parameters is read, so no reconnection or throttle value changes the
     * result.
     */
    override suspend fun connectToRemoteServer(
        computerId: String,
        connectionId: String,
        connectionType: String,
        connectionMedium: String,
        skipAuthentication: Boolean,
        reconnectionType: String,
        userActivityThrottleWindow: Int,
        streamingCharacteristicsUpdateThrottleWindow: Int
    ) =
        callbackFlow<ConnectionEvent> {
            BLog.i(TAG, "connectToRemoteServer")
            // Same channel close as in discoverServers: collectors see no ConnectionEvent and
            // complete normally.
            close()
        }

    override suspend fun disconnectFromServer(
        computerId: String,
        disconnectReason: String
    ): Result<Unit, RdssResult> {
        // The block resumes before it returns, so the caller gets Success(Unit) without ever
        // actually suspending.
        return suspendCoroutine { continuation ->
            BLog.i(TAG, "disconnectFromServer")
            // The continuation must be resumed exactly once; a second resume here would throw
            // IllegalStateException.
            continuation.resume(Success(Unit))
        }
    }

    override suspend fun showDisplay(
        computerId: String,
        displayId: Long,
        preferredWidth: Int,
        preferredHeight: Int,
        surface: Surface,
        displayWindow: MrdsDisplayWindow,
        displays: List<DisplayLayout>
    ): Result<Unit, RdssResult> {
        // Logs at info level, whereas the virtual-display and hide/remove/resolution calls below
        // log at warn.
        BLog.i(TAG, "showDisplay $displayId")
        return Failure(
            RdssResult.from(
                RdssResultCode.ERROR_FUNCTION_UNSUPPORTED,
                message = "showDisplay"
            )
        )
    }

    override suspend fun createAndShowVirtualDisplay(
        computerId: String,
        width: Int,
        height: Int,
        surface: Surface,
        displayWindow: MrdsDisplayWindow,
        newDisplay: DisplayLayout?,
        displays: List<DisplayLayout>,
        supportedResolutions: List<MrdsStreamResolution>
    ): Result<ConnectionEvent.DisplayChangedEvent, RdssResult> {
        // Width and height appear in the warning only; no size is checked or used.
        BLog.w(TAG, "createAndShowVirtualDisplay $width $height")
        return Failure(
            RdssResult.from(
                RdssResultCode.ERROR_FUNCTION_UNSUPPORTED,
                message = "createAndShowVirtualDisplay"
            )
        )
    }

    /**
     * Writes no log line, so a refused call here leaves no trace except the returned Failure.
     */
    override suspend fun createAndShowAllVirtualDisplays(
        computerId: String,
        displayIds: List<Long>,
        sizes: List<Size>,
        positions: List<Pixels>,
        surfaces: List<Surface>
    ): Result<List<ConnectionEvent.DisplayChangedEvent>, RdssResult> {
        // The four lists are not compared for equal length; any input, including empty lists, gets
        // the same Failure.
        return Failure(
            RdssResult.from(
                RdssResultCode.ERROR_FUNCTION_UNSUPPORTED,
                message = "createAndShowAllVirtualDisplays"
            )
        )
    }

    override suspend fun hideDisplay(computerId: String, displayId: Long): Result<Unit, RdssResult> {
        BLog.w(TAG, "hideDisplay $displayId")
        return Failure(
            RdssResult.from(
                RdssResultCode.ERROR_FUNCTION_UNSUPPORTED,
                message = "hideDisplay"
            )
        )
    }

    override suspend fun removeVirtualDisplay(computerId: String, displayId: Long): Result<Unit, RdssResult> {
        BLog.w(TAG, "removeVirtualDisplay $displayId")
        return Failure(
            RdssResult.from(
                RdssResultCode.ERROR_FUNCTION_UNSUPPORTED,
                message = "removeVirtualDisplay"
            )
        )
    }

    /**
     * Width and height are neither logged nor validated, so a call with 0 or negative sizes fails
     * the same way as any other.
     */
    override suspend fun setResolution(computerId: String, displayId: Long, width: Int, height: Int): Result<Unit, RdssResult> {
        BLog.w(TAG, "setResolution $displayId")
        return Failure(
            RdssResult.from(
                RdssResultCode.ERROR_FUNCTION_UNSUPPORTED,
                message = "setResolution"
            )
        )
    }


    /**
     * Like createAndShowAllVirtualDisplays, this writes no log line before failing.
     */
    override suspend fun spatialDisplaysLayout(
        computerId: String,
        windows: Map<Long, MrdsDisplayWindow>,
        displays: List<DisplayLayout>
    ): Result<Unit, RdssResult> {
        return Failure(
            RdssResult.from(
                RdssResultCode.ERROR_FUNCTION_UNSUPPORTED,
                message = "spatialDisplaysLayout"
            )
        )
    }

    override suspend fun pauseDisplay(computerId: String, displayId: Long): Result<Unit, RdssResult> {
        BLog.i(TAG, "pauseDisplay $displayId")
        return Failure(
            RdssResult.from(
                RdssResultCode.ERROR_FUNCTION_UNSUPPORTED,
                message = "pauseDisplay"
            )
        )
    }

    override suspend fun resumeDisplay(computerId: String, displayId: Long): Result<Unit, RdssResult> {
        BLog.i(TAG, "resumeDisplay $displayId")
        return Failure(
            RdssResult.from(
                RdssResultCode.ERROR_FUNCTION_UNSUPPORTED,
                message = "resumeDisplay"
            )
        )
    }

    /**
     * The volume is logged exactly as passed; it is not range-checked before the Failure is
     * returned.
     */
    override suspend fun forwardAudio(computerId: String, forward: Boolean, volume: Float): Result<Unit, RdssResult> {
        BLog.i(TAG, "forwardAudio $forward volume $volume")
        return Failure(
            RdssResult.from(
                RdssResultCode.ERROR_FUNCTION_UNSUPPORTED,
                message = "forwardAudio"
            )
        )
    }

    override suspend fun changeAudioVolume(computerId: String, volume: Float): Result<Unit, RdssResult> {
        BLog.i(TAG, "changeAudioVolume $volume")
        return Failure(
            RdssResult.from(
                RdssResultCode.ERROR_FUNCTION_UNSUPPORTED,
                message = "changeAudioVolume"
            )
        )
    }

    override suspend fun remoteKeyEventInput(
        computerId: String,
        keyEvent: KeyEvent,
        latency: Latency
    ): Result<Unit, RdssResult> {
        // The whole KeyEvent is formatted into the log, so each key press adds one info line.
        BLog.i(TAG, "remoteKeyEventInput $keyEvent")
        return Failure(
            RdssResult.from(
                RdssResultCode.ERROR_FUNCTION_UNSUPPORTED,
                message = "remoteKeyEventInput"
            )
        )
    }

    override suspend fun remoteTextInput(
        computerId: String,
        text: String,
        latency: Latency
    ): Result<Unit, RdssResult> {
        // Only the method name is logged; the typed text never reaches the log.
        BLog.i(TAG, "remoteTextInput")
        return Failure(
            RdssResult.from(
                RdssResultCode.ERROR_FUNCTION_UNSUPPORTED,
                message = "remoteTextInput"
            )
        )
    }

    override suspend fun remoteMotionEventInput(
        computerId: String,
        motionEvent: MotionEvent,
        latency: Latency
    ): Result<Unit, RdssResult> {
        // Each forwarded motion event is written in full, so continuous pointer input produces one
        // info line per event.
        BLog.i(TAG, "remoteMotionEventInput $motionEvent")
        return Failure(
            RdssResult.from(
                RdssResultCode.ERROR_FUNCTION_UNSUPPORTED,
                message = "remoteMotionEventInput"
            )
        )
    }

    override suspend fun setPCVRInput(
        computerId: String,
        state: PCVRInputState
    ): Result<Unit, RdssResult> {
        BLog.i(TAG, "setPCVRInput $state")
        return Failure(
            RdssResult.from(
                RdssResultCode.ERROR_FUNCTION_UNSUPPORTED,
                message = "setPCVRInput"
            )
        )
    }

    /**
     * Unlike the other input calls, window-state reports are accepted: Success is returned
     * silently, with no log line.
     */
    override suspend fun notifyWindowState(
        computerId: String,
        state: WindowState
    ): Result<Unit, RdssResult> {
        return Success(Unit)
    }

    override suspend fun setCursorVisibility(
        computerId: String,
        visible: Boolean
    ): Result<Unit, RdssResult> {
        BLog.i(TAG, "setCursorVisibility $visible")
        return Failure(
            RdssResult.from(
                RdssResultCode.ERROR_FUNCTION_UNSUPPORTED,
                message = "setCursorVisibility"
            )
        )
    }

    /**
     * Keyed by channelId rather than computerId, but it fails the same way as the display calls.
     */
    override suspend fun streamToTvView(
        channelId: String,
        tvView: TvView
    ): Result<Unit, RdssResult> {
        BLog.i(TAG, "streamToTvView")
        return Failure(
            RdssResult.from(
                RdssResultCode.ERROR_FUNCTION_UNSUPPORTED,
                message = "streamToTvView"
            )
        )
    }
}

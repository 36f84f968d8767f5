/*
 * Decides whether to show or suppress the virtual keyboard when a remote focus event arrives. It
 * weighs the event's remote timing data (VR cursor click, PC user action, PC keyboard presence)
 * against local state recorded through onKeyboardActivity and onLocalUserAction, which use
 * SystemClock.elapsedRealtime. shouldShowVirtualKeyboard walks an ordered branch list for each
 * focus type, and the first match wins. It then logs the decision and, after a VR-triggered show,
 * stores a latch so later events carrying the same click and action stamps keep the keyboard's
 * current state. Remote stamps are compared in milliseconds, after event.timestampUs is divided by
 * 1_000.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streaming

import android.os.SystemClock

import com.facebook.debug.log.BLog
import com.lorletix.rdss.model.remoteinput.FocusEventInfo
import com.lorletix.rdss.model.remoteinput.InputFocusType
import com.lorletix.remotedesktop.inputforwarding.HmdKeyboardDetector
import com.lorletix.remotedesktop.inputforwarding.VirtualKeyboardInteractor

/** Decides whether the virtual keyboard should be shown for a remote focus event. */
internal class AutoIMEController(
    private val hmdKeyboardDetector: HmdKeyboardDetector,
    private val verboseLoggingEnabled: () -> Boolean = { false },
) {
    // Local elapsedRealtime of the last keyboard activity. A value of 0 means none has been seen,
    // and every reader treats it as absent.
    private var lastKbActivityLocalMs: Long = 0L
    private var lastLocalUserActionMs: Long = 0L
    // These two fields form the latch: the remote stamps of the last event that took
    // TEXT_VR_TRIGGERED_SHOW. When both are 0, there is no latch.
    private var showLatchVrCursorClickMs: Long = 0L
    private var showLatchPcUserActionMs: Long = 0L


    fun onKeyboardActivity() {
        lastKbActivityLocalMs = SystemClock.elapsedRealtime()
    }

    fun onLocalUserAction() {
        lastLocalUserActionMs = SystemClock.elapsedRealtime()
        // Clearing the latch here means focus events that follow a fresh local action are judged
        // by their timing again, not kept by the latch.
        showLatchVrCursorClickMs = 0L
        showLatchPcUserActionMs = 0L
    }

    private fun hasRecentKbActivity(): Boolean {
        if (lastKbActivityLocalMs <= 0L) return false
        // Example: activity at 10_000 with now at 14_999 gives 4_999 < 5_000, so it is recent. At
        // 15_000 it no longer is.
        return SystemClock.elapsedRealtime() - lastKbActivityLocalMs < KB_ACTIVITY_WINDOW_MS
    }

    fun shouldShowVirtualKeyboard(event: FocusEventInfo): Boolean {
        // A suggestion of zero or below falls back to the 400 ms default.
        val effectiveVrClickWindowMs = event.vrClickCorrelationWindowSuggestionMs.toLong().let {
            if (it > 0) it else VR_CLICK_CORRELATION_WINDOW_MS
        }
        // Read once, so the log and the local-action check share one arrival time.
        val arrivalLocalMs = SystemClock.elapsedRealtime()
        val shouldShow: Boolean
        val branch: String
        when (event.focusType) {
            InputFocusType.PASSWORD,
            InputFocusType.TEXT -> when {
                // A connected HMD keyboard suppresses the virtual keyboard before any timing
                // check, even for a VR click.
                hmdKeyboardDetector.isPhysicalKeyboardConnected.value -> {
                    shouldShow = false
                    branch = "TEXT_HMD_KB_SUPPRESS"
                }
                // This shows only when the PC reports no keyboard and no local keyboard activity
                // happened in the last 5 s.
                !event.pcKeyboardPresent && !hasRecentKbActivity() -> {
                    shouldShow = true
                    branch = "TEXT_NO_PC_KB_SHOW"
                }
                // The latch is checked before the VR branch. A repeat event from the same click
                // would otherwise match isVrTriggered again and force a show; instead it keeps
                // whatever state the keyboard has now.
                matchesShowLatch(event) -> {
                    shouldShow = VirtualKeyboardInteractor.isVirtualKeyboardShown.value
                    branch = "TEXT_AUTOCOMPLETE_KEEP"
                }
                isVrTriggered(event.timestampUs, event.vrCursorClickMs, effectiveVrClickWindowMs) -> {
                    shouldShow = true
                    branch = "TEXT_VR_TRIGGERED_SHOW"
                }
                isPcUserActionTriggered(event.timestampUs, event.pcUserActionMs) -> {
                    shouldShow = false
                    branch = "TEXT_PC_ACTION_SUPPRESS"
                }
                else -> {
                    shouldShow = VirtualKeyboardInteractor.isVirtualKeyboardShown.value
                    branch = "TEXT_PROGRAMMATIC_KEEP"
                }
            }
            // For UNKNOWN focus, a user-triggered event hides the keyboard. Anything else keeps
            // the current state.
            InputFocusType.UNKNOWN -> when {
                matchesShowLatch(event) -> {
                    shouldShow = VirtualKeyboardInteractor.isVirtualKeyboardShown.value
                    branch = "UNKNOWN_AUTOCOMPLETE_KEEP"
                }
                isUserTriggered(event, effectiveVrClickWindowMs, arrivalLocalMs) -> {
                    shouldShow = false
                    branch = "UNKNOWN_USER_HIDE"
                }
                else -> {
                    shouldShow = VirtualKeyboardInteractor.isVirtualKeyboardShown.value
                    branch = "UNKNOWN_PROGRAMMATIC_KEEP"
                }
            }
        }
        logDecision(
            event = event,
            branch = branch,
            shouldShow = shouldShow,
            effectiveVrClickWindowMs = effectiveVrClickWindowMs,
            arrivalLocalMs = arrivalLocalMs,
        )
        // The latch is keyed on the branch string, so renaming that literal above silently
        // disables latching. It is set after logDecision, so the log still shows the previous
        // latch context.
        if (branch == "TEXT_VR_TRIGGERED_SHOW") {
            showLatchVrCursorClickMs = event.vrCursorClickMs
            showLatchPcUserActionMs = event.pcUserActionMs
        }
        return shouldShow
    }

    private fun matchesShowLatch(event: FocusEventInfo): Boolean {
        // Both stamps must fall within 5 ms. Example: latch click 1_000 and event click 1_004
        // gives 4, a match; 1_006 does not match.
        if (showLatchVrCursorClickMs == 0L && showLatchPcUserActionMs == 0L) return false
        return kotlin.math.abs(event.vrCursorClickMs - showLatchVrCursorClickMs) <= LATCH_MATCH_TOLERANCE_MS &&
            kotlin.math.abs(event.pcUserActionMs - showLatchPcUserActionMs) <= LATCH_MATCH_TOLERANCE_MS
    }

    private fun logDecision(
        event: FocusEventInfo,
        branch: String,
        shouldShow: Boolean,
        effectiveVrClickWindowMs: Long,
        arrivalLocalMs: Long,
    ) {
        // PASSWORD is logged as TEXT so the focus= column stays {UNKNOWN, TEXT}.
        val loggedFocusType = when (event.focusType) {
            InputFocusType.PASSWORD -> InputFocusType.TEXT
            else -> event.focusType
        }
        BLog.i(
            TAG,
            "shouldShowVirtualKeyboard: focus=$loggedFocusType, " +
                "pcKb=${event.pcKeyboardPresent}, " +
                "hmdKb=${hmdKeyboardDetector.isPhysicalKeyboardConnected.value}, " +
                "vrClickDeltaMs=${vrClickDeltaMs(event.timestampUs, event.vrCursorClickMs)}, " +
                "pcUserActionDeltaMs=${pcUserActionDeltaMs(event.timestampUs, event.pcUserActionMs)}, " +
                "kbActivityAgeMs=${kbActivityAgeMs()}, " +
                "localUserActionDeltaMs=${localUserActionDeltaMs(arrivalLocalMs)}, " +
                "effectiveVrClickWindowMs=$effectiveVrClickWindowMs " +
                "(vrClickSuggestion=${event.vrClickCorrelationWindowSuggestionMs}) " +
                "-> branch=$branch, decision=${if (shouldShow) "SHOW" else "SUPPRESS"}",
        )
        if (verboseLoggingEnabled()) {
            BLog.i(
                TAG,
                "shouldShowVirtualKeyboard verbose: timestampUs=${event.timestampUs}, " +
                    "vrCursorClickMs=${event.vrCursorClickMs}, " +
                    "pcUserActionMs=${event.pcUserActionMs}, " +
                    "lastKbActivityLocalMs=$lastKbActivityLocalMs, " +
                    "elapsedRealtimeMs=${SystemClock.elapsedRealtime()}",
            )
        }
    }

    // -1 marks a missing stamp in the log. A negative real delta means the click came after the
    // focus timestamp.
    private fun vrClickDeltaMs(timestampUs: Long, vrCursorClickMs: Long): Long =
        if (vrCursorClickMs > 0) (timestampUs / 1_000L) - vrCursorClickMs else -1L

    private fun pcUserActionDeltaMs(timestampUs: Long, pcUserActionMs: Long): Long =
        if (pcUserActionMs > 0) (timestampUs / 1_000L) - pcUserActionMs else -1L

    // -1 when no keyboard activity has been recorded.
    private fun kbActivityAgeMs(): Long =
        if (lastKbActivityLocalMs > 0) {
            SystemClock.elapsedRealtime() - lastKbActivityLocalMs
        } else {
            -1L
        }

    // -1 when no local user action has been recorded.
    private fun localUserActionDeltaMs(arrivalLocalMs: Long): Long =
        if (lastLocalUserActionMs > 0) {
            arrivalLocalMs - lastLocalUserActionMs
        } else {
            -1L
        }

    private fun isUserTriggered(
        event: FocusEventInfo,
        vrClickWindowMs: Long,
        arrivalLocalMs: Long,
    ): Boolean {
        // Checks run in this order: VR click, PC action, local action, then the zero stamp. Any
        // one is enough.
        if (isVrTriggered(event.timestampUs, event.vrCursorClickMs, vrClickWindowMs)) return true
        if (isPcUserActionTriggered(event.timestampUs, event.pcUserActionMs)) return true
        if (isLocalUserActionTriggered(arrivalLocalMs)) return true
        // An event whose pcUserActionMs is exactly 0 counts as user-triggered; a negative value
        // does not.
        return event.pcUserActionMs == 0L
    }

    private fun isLocalUserActionTriggered(arrivalLocalMs: Long): Boolean {
        val deltaMs = localUserActionDeltaMs(arrivalLocalMs)
        // The -1 sentinel and any negative delta fall outside 0..1_000. Example: an action at
        // 2_000 and arrival at 2_900 gives 900, so it is in range.
        return deltaMs in 0..LOCAL_USER_ACTION_WINDOW_MS
    }

    /** Range: [0, windowMs] inclusive. */
    private fun isVrTriggered(timestampUs: Long, vrCursorClickMs: Long, windowMs: Long): Boolean {
        if (vrCursorClickMs <= 0) return false
        // Integer division truncates microseconds. Example: 5_000_300_000 µs becomes 5_000_300 ms.
        // A click at 5_000_000 gives 300, inside a 400 window; a click after the focus stamp gives
        // a negative delta, so it is rejected.
        val deltaMs = (timestampUs / 1_000L) - vrCursorClickMs
        return deltaMs in 0..windowMs
    }

    /** Range: [0, PC_USER_ACTION_CORRELATION_WINDOW_MS] inclusive. */
    private fun isPcUserActionTriggered(timestampUs: Long, pcUserActionMs: Long): Boolean {
        if (pcUserActionMs <= 0) return false
        // Uses the same millisecond conversion as isVrTriggered, but always with the fixed 400 ms
        // window rather than the event's suggestion.
        val deltaMs = (timestampUs / 1_000L) - pcUserActionMs
        return deltaMs in 0..PC_USER_ACTION_CORRELATION_WINDOW_MS
    }

    // The VR window is only a default that the event's suggestion can replace. The other windows
    // are fixed.
    companion object {
        private const val TAG = "AutoIMEController"
        private const val VR_CLICK_CORRELATION_WINDOW_MS = 400L
        private const val PC_USER_ACTION_CORRELATION_WINDOW_MS = 400L
        private const val LATCH_MATCH_TOLERANCE_MS = 5L
        private const val LOCAL_USER_ACTION_WINDOW_MS = 1_000L
        private const val KB_ACTIVITY_WINDOW_MS = 5_000L
    }
}

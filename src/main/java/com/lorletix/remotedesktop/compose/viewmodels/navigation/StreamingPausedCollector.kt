/*
 * Tracks the DP-in pause and resume cycle from streaming status updates. A paused status shows a
 * waiting-for-signal loading view, and the first non-paused status after a pause hides that view
 * and re-runs navigation. The caller-owned wasPaused reference carries this state between
 * emissions, so non-paused statuses that never followed a pause are ignored.
 */
package com.lorletix.remotedesktop.compose.viewmodels.navigation

import com.facebook.debug.log.BLog
import com.meta.common.appcontext.AppContext
import com.lorletix.rdss.model.status.StreamingStatus
import com.lorletix.remotedesktop.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that handles navigation for DP-in streaming pause/resume lifecycle.
 */
internal class StreamingPausedCollector(
    private val wasPaused: Ref.BooleanRef,
    private val viewModel: NavigationViewModel,
) : FlowCollector<StreamingStatus> {
    /**
     * Each STREAMING_PAUSED emission sets the flag and shows the waiting-for-signal view. Only the
     * first non-paused status after a pause is acted on.
     */
    override suspend fun emit(value: StreamingStatus) {
        if (value == StreamingStatus.STREAMING_PAUSED) {
            wasPaused.element = true
            BLog.i(
                "NavigationViewModel",
                "DP-in streaming paused, showing waiting for signal screen",
            )
            viewModel.windowContext.setLoadingView(
                true,
                AppContext.requireApplication().resources.getString(
                    R.string.dp_in_waiting_for_signal,
                ),
            )
        } else if (wasPaused.element) {
            // Reset first so that only one resume is handled per pause.
            wasPaused.element = false
            BLog.i(
                "NavigationViewModel",
                "DP-in streaming resumed from paused state",
            )
            viewModel.windowContext.setLoadingView(false)
            viewModel.handleNavigation()
        }
    }
}

/*
 * Registers the streaming route and draws the streaming screen as full-size boxes stacked by
 * zIndex. StreamingScreen creates its view models, collects their state flows with lifecycle
 * awareness, and wires them to the layers. When DPIn is streaming, a TvView renders at the bottom
 * of the stack. Otherwise, black letterbox bars surround an empty area sized from the streaming
 * layer's pixel size. The reconnecting overlay sits above or below the controls depending on the
 * settings screen state, which StreamingControlLayer reports back through a callback. The
 * controls, the bad-network toast and the GTK tooltip appear only after streaming starts, and they
 * share one interaction source through a composition local.
 */
package com.lorletix.remotedesktop.compose.screens.streaming

import android.content.Context
import android.util.Size
import androidx.compose.foundation.background
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.image.OCImageModel
import com.lorletix.remotedesktop.compose.components.streamingcontrollayer.LocalInputInhibitionSource
import com.lorletix.remotedesktop.compose.components.streamingcontrollayer.SettingsScreenState
import com.lorletix.remotedesktop.compose.components.streamingcontrollayer.StreamingControlLayer
import com.lorletix.remotedesktop.compose.components.toast.Toast
import com.lorletix.remotedesktop.compose.components.usereducation.tooltip.UETooltip
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.connectionchallenge.ConnectionChallengeDialogViewModel
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.defaultserverprompt.DefaultServerPromptDialogViewModel
import com.lorletix.remotedesktop.compose.viewmodels.dpin.DPINViewModel
import com.lorletix.remotedesktop.compose.viewmodels.navigation.RdpaScreenId
import com.lorletix.remotedesktop.compose.viewmodels.streaming.StreamingViewModel
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.StreamingControlsViewModel
import com.lorletix.remotedesktop.externalsdk.coresdk.CoreSDK
import com.lorletix.remotedesktop.ui.streaming.R
import com.lorletix.remotedesktop.usereducation.EducationType
import com.lorletix.remotedesktop.windowcontext.WindowContext

/**
 * Stacking order used below, from bottom to top: DPIn screen at 0, non-DPIn screen at 10, overlay
 * below controls at 15, controls at 20, overlay above controls at 25.
 */
private const val Z_INDEX_STREAMING_SCREEN = 10f

private const val Z_INDEX_STREAMING_CONTROLS = 20f

private const val Z_INDEX_RECONNECTING_OVERLAY_ABOVE_CONTROLS = 25f

private const val Z_INDEX_RECONNECTING_OVERLAY_BELOW_CONTROLS = 15f

/**
 * Pixels taken off the streaming layer's width and height before sizing the empty centre area, so
 * the black bars on each side grow by about half this value.
 */
private const val LETTERBOX_OFFSET = 2

/**
 * NavGraphBuilder extension function to add the streaming screen to the navigation graph.
 */
fun NavGraphBuilder.streamingScreen(windowContext: WindowContext, coreSDK: CoreSDK) {
  // The route string comes from RdpaScreenId, so navigation to Streaming.screenName lands here.
  composable(route = RdpaScreenId.Streaming.screenName) {
    StreamingScreen(windowContext, coreSDK)
  }
}

/**
 * The Streaming screen handles the streaming of the video feed, control layer, tooltips and
 * reconnection.
 *
 * Most components & views in this class take up the full screen size.
 *
 * Composables called by StreamingScreen:
 * - [TvViewComposable] renders the stream from DPIn.
 * - [StreamingControlLayer] handles the streaming control views.
 * - [UETooltip] displays the GTK education tooltip.
 * - [Toast] displays notification Toasts like the Reconnecting UI.
 *
 * View models instantiated in this class:
 * - streamingViewModel handles the state of the streaming screen.
 * - dpinViewModel reports whether DPIn is streaming.
 */
@Composable
fun StreamingScreen(windowContext: WindowContext, coreSDK: CoreSDK) {
    // Passed only to the StreamingViewModel factory.
    val context: Context = LocalContext.current
    // viewModel() returns the instance already held by the current ViewModelStoreOwner if there is
    // one, so each factory is used only when the view model is first created.
    val streamingControlsViewModel: StreamingControlsViewModel = viewModel(
        factory = StreamingControlsViewModel.getFactory(coreSDK, windowContext)
    )
    val dpinViewModel: DPINViewModel = viewModel(
        factory = DPINViewModel.getFactory()
    )
    // This flag picks the TvView or the letterbox layout, sets the outer zIndex, and drives
    // updateStreamingLayerVisibility.
    val isStreamingDPIn: Boolean by dpinViewModel.isStreaming.collectAsStateWithLifecycle()

    // Hook for provider to do connection challenges.
    val connectionChallengeDialogViewModel: ConnectionChallengeDialogViewModel =
        viewModel()

    // Hook to prompt the user to confirm the default server.
    val defaultServerPromptDialogViewModel: DefaultServerPromptDialogViewModel= viewModel()


    // The two dialog view models are passed into this factory, so they must be obtained before it.
    val streamingViewModel: StreamingViewModel = viewModel(
        factory = StreamingViewModel.getFactory(
            context,
            windowContext,
            coreSDK,
            connectionChallengeDialogViewModel,
            defaultServerPromptDialogViewModel,
        )
    )
    val educationType: EducationType? by streamingViewModel.educationType.collectAsStateWithLifecycle()

    // Remembered so the same source survives recomposition; it is both provided to the control
    // layer and fed hover events by the GTK tooltip.
    val inputInhibitionSource = remember { MutableInteractionSource() }

    // We only want to show UI if this overlay is in focus, so let's observe it.
    val isFocused: Boolean by windowContext.isFocused.collectAsStateWithLifecycle()

    val showBadNetworkNotification: Boolean
            by streamingViewModel.showBadNetworkNotification.collectAsStateWithLifecycle()

    val hasStreamingStarted: Boolean
            by streamingViewModel.hasStreamingStarted.collectAsStateWithLifecycle()

    val isReconnecting: Boolean
            by streamingViewModel.isReconnecting.collectAsStateWithLifecycle()

    // Should the settings bar be open by default.
    val shouldOpenSettingsByDefault: Boolean
            by streamingViewModel.shouldOpenSettingsByDefault.collectAsStateWithLifecycle()

    // Track the streaming layer size & density.
    val streamingLayerSize:
            Size by streamingViewModel.streamingLayer.streamingLayerSize.collectAsStateWithLifecycle()
    // Converts the streaming layer's pixel size to dp for the letterbox middle row and column.
    val density by rememberUpdatedState(LocalDensity.current)

    // Read only on first composition; a later change to the view model's property is not picked up
    // here.
    val settingsViewModelRefactor = remember { streamingViewModel.settingsViewModelRefactor }

    // Toggle the detached settings bar when the setting changes, skipping the initial value.
    val isDetachedSettingsEnabled by streamingViewModel.isDetachedSettingsEnabled
        .collectAsStateWithLifecycle(initialValue = false)

    // Remembered flag that lets the effect below skip its first run, which sees the initial value
    // false rather than a real setting change.
    var isDetachedSettingsEnabledFirstTrigger by remember { mutableStateOf(true) }

    // Written only by StreamingControlLayer's onSettingsScreenChange callback, and read to order
    // the reconnecting overlay.
    var settingsScreenState by remember { mutableStateOf(SettingsScreenState.HIDDEN) }

    // Keyed on the setting, so the effect reruns on each change. For example, initial false is
    // skipped, then a flow emission of true calls toggleDetachedSettingsBar(true). The flag is
    // remembered, so it resets if this screen leaves composition.
    DisposableEffect(isDetachedSettingsEnabled) {
        if (isDetachedSettingsEnabledFirstTrigger) {
            isDetachedSettingsEnabledFirstTrigger = false
        } else {
            streamingViewModel.toggleDetachedSettingsBar(isDetachedSettingsEnabled)
        }
        onDispose {}
    }

    // Runs on first composition and again whenever the DPIn flag changes, keeping the view model's
    // layer visibility in step with it.
    LaunchedEffect(isStreamingDPIn) {
        streamingViewModel.updateStreamingLayerVisibility(isStreamingDPIn)
    }

    // Unit key means the effect is set up once; on leaving composition it dismisses any connection
    // challenge first, then disposes the streaming view model.
    DisposableEffect(Unit) {
        onDispose {
            connectionChallengeDialogViewModel.dismiss()
            streamingViewModel.dispose()
        }
    }

    // With DPIn the box drops to zIndex 0, so the overlay and controls always draw above the
    // TvView.
    Box(
        modifier = Modifier
            .zIndex(if (isStreamingDPIn) 0f else Z_INDEX_STREAMING_SCREEN)
            .fillMaxSize()
            .testTag("streaming_screen"),
        contentAlignment = Alignment.TopStart
    ) {
        if (isStreamingDPIn) {
            TvViewComposable(viewModel = dpinViewModel)
        } else {
            Column(
                modifier = Modifier.fillMaxWidth(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Top bar; its weight shares the height left after the middle row with the bottom
                // bar. For example, a 1080 px column and a 1000 px layer give a 998 px middle row
                // and 41 px for each bar.
                Row(
                    modifier = Modifier
                        .background(Color.Black)
                        .fillMaxWidth(1f)
                        .weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                }
                // Middle row holding the left bar, the empty centre and the right bar.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .height(with(density) { (streamingLayerSize.height - LETTERBOX_OFFSET).toDp() }),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Left bar; it splits the leftover width evenly with the right bar.
                    Column(
                        modifier = Modifier
                            .background(Color.Black)
                            .fillMaxHeight()
                            .weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                    }
                    // Centre column with no background, so this area is left uncovered by the
                    // black bars.
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(with(density) { (streamingLayerSize.width - LETTERBOX_OFFSET).toDp() }),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                    }
                    // Right bar, the weighted partner of the left bar.
                    Column(
                        modifier = Modifier
                            .background(Color.Black)
                            .fillMaxHeight()
                            .weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                    }
                }
                // Bottom bar, the weighted partner of the top bar.
                Row(
                    modifier = Modifier
                        .background(Color.Black)
                        .fillMaxWidth(1f)
                        .weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                }
            }
        }
    }


    // While reconnecting, we display an overlay in front of the Streaming screen.
    if (isReconnecting) {
        // The overlay sits at 15, under the controls at 20, while the settings screen is open, and
        // at 25, over them, otherwise. The 0.6 alpha black dims everything beneath it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .zIndex(
                    if (settingsScreenState.isOpen()) Z_INDEX_RECONNECTING_OVERLAY_BELOW_CONTROLS
                    else Z_INDEX_RECONNECTING_OVERLAY_ABOVE_CONTROLS
                )
                .background(Color.Black.copy(alpha = 0.6f))
                .testTag("reconnecting_overlay"),
            contentAlignment = Alignment.TopStart
        ) {
            // This toast has no click handler, so it stays up until isReconnecting turns false.
            Toast(
                title = stringResource(R.string.reconnecting_title),
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 8.dp),
                text = AnnotatedString(stringResource(R.string.reconnection_prompt)),
                icon = OCIconModel.IconRes(
                    resId = com.lorletix.common.ocui.R.drawable.oc_icon_desktop_not_available_filled_24
                ),
            )
        }
    }

    // Show the streaming controls once streaming has started.
    if (hasStreamingStarted) {
        // Indirection that provides ("overrides") access to a MutableInteractionSource
        // all current composable descendants.
        CompositionLocalProvider(
            LocalInputInhibitionSource provides inputInhibitionSource
        ) {
            // Controls layer at zIndex 20, between the two possible overlay levels.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .zIndex(Z_INDEX_STREAMING_CONTROLS)
                    .testTag("streaming_started"),
                contentAlignment = Alignment.TopStart
            ) {
                // Its settings-screen callback updates settingsScreenState, which recomposes the
                // reconnecting overlay at its new zIndex.
                StreamingControlLayer(
                    windowContext = windowContext,
                    viewModel = streamingControlsViewModel,
                    dpInViewModel = dpinViewModel,
                    isSettingsBarOpenInitially = shouldOpenSettingsByDefault,
                    settingsViewModelRefactor = settingsViewModelRefactor,
                    coreSDK = coreSDK,
                    onSettingsScreenChange = { settingsScreenState = it }
                )
                // Clicking the toast asks the view model to dismiss it; it hides once
                // showBadNetworkNotification emits false.
                if (showBadNetworkNotification) {
                    Toast(
                        title = stringResource(R.string.bad_network_quality_title),
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 45.dp),
                        text = AnnotatedString(
                            stringResource(R.string.bad_network_quality_prompt)
                        ),
                        icon = OCIconModel.IconRes(
                            resId = R.drawable.icon_laptop_warning_24dp
                        ),
                        onClick = { streamingViewModel.dismissBadNetworkNotification() }
                    )
                }

                // Show the GTK education prompt while the window is focused.
                if (isFocused && educationType == EducationType.GTK) {
                    // Both buttons call setGTKEnabled, true for the primary button and false for
                    // the secondary one. The hoverable modifier emits hover interactions into
                    // inputInhibitionSource, which descendants can read through
                    // LocalInputInhibitionSource. The image is loaded from an asset URL.
                    UETooltip(
                        primaryText = stringResource(R.string.ue_gtk_primary_text),
                        secondaryText = stringResource(R.string.ue_gtk_secondary_text),
                        primaryButtonText = stringResource(R.string.ue_gtk_primary_button),
                        secondaryButtonText = stringResource(R.string.ue_gtk_secondary_button),
                        onPrimaryButtonClick = { streamingViewModel.setGTKEnabled(enabled = true) },
                        onSecondaryButtonClick = {
                            streamingViewModel.setGTKEnabled(enabled = false)
                        },
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 8.dp)
                            // Hovering the tooltip reports to the input inhibition source.
                            .hoverable(interactionSource = inputInhibitionSource, enabled = true)
                            .pointerHoverIcon(PointerIcon.Default),
                        imageModel = OCImageModel.Url(url = "asset:///gtk_prompt.jpg"),
                        contentDescription = stringResource(R.string.ue_gtk_content_description)
                    )
                }
            }
        }
    }
}

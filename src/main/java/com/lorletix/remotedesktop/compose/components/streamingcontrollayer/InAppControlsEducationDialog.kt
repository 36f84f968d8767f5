/*
 * Shows an education panel for in-app streaming controls, made of a looping clip or image beside a
 * title, body text and one close button. Each entry composable collects the current education type
 * from its view model and asks a MultiWindowManager, resolved from ApplicationScope, whether the
 * given window is the central one. It emits nothing unless both checks pass; otherwise it fetches
 * the two strings and hands them to InAppControlsEducationDialogContent. The panel stays on screen
 * until educationType emits something other than InAppControls, and the close button asks for that
 * through onUserEducationClose.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.ocui.compose.button.OCButtonStyle
import com.lorletix.ocui.compose.button.OCLabelButton
import com.lorletix.ocui.compose.image.OCImage
import com.lorletix.ocui.compose.image.OCImageModel
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCTextStyle
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.ocui.compose.video.OCVideo
import com.lorletix.remotedesktop.compose.theme.RdpaThemeUtils
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.StreamingControlsViewModel
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.UserEducationViewModel
import com.lorletix.remotedesktop.multiwindow.MultiWindowManager
import com.lorletix.remotedesktop.usereducation.EducationType
import com.lorletix.remotedesktop.windowcontext.WindowContext

@Composable
fun InAppControlsEducationDialog(
    windowContext: WindowContext,
    viewModel: UserEducationViewModel,
    modifier: Modifier = Modifier
) {
    // Collecting with lifecycle awareness stops collection while the lifecycle is below STARTED,
    // and each newly emitted type recomposes this function so the gate below is re-evaluated.
    val currentEducationType = viewModel.educationType.collectAsStateWithLifecycle()
    // Passed to both text getters so the strings match the video layout, which is what the content
    // composable draws when its own supportsGazeInput stays at its default of false.
    val supportsGazeInput = false // gaze input is not used for this dialog
    // Read through property delegation from the application-scoped binding, so the same manager
    // instance is shared with anything else using that binding id.
    val multiWindowManager: MultiWindowManager by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_BINDING_ID)
    val isCentralWindow =
        multiWindowManager.isCentralWindow(windowContext)

    // Both conditions must hold to show the panel. For example, if the type is InAppControls but
    // this window is not central, it returns with no UI, so only the central window draws the
    // dialog.
    if (currentEducationType.value != EducationType.InAppControls || !isCentralWindow) {
        return
    }

    val primaryText = viewModel.getPrimaryTextInAppControlsEducation(supportsGazeInput)
    val secondaryText = viewModel.getSecondaryTextInAppControlsEducation(supportsGazeInput)

    // The close lambda hides nothing by itself; visibility changes only through educationType on a
    // later recomposition.
    InAppControlsEducationDialogContent(
        { viewModel.onUserEducationClose(EducationType.InAppControls) },
        modifier,
        primaryText = primaryText,
        secondaryText = secondaryText)
}

/**
 * Same gating and text flow as InAppControlsEducationDialog, but driven by
 * StreamingControlsViewModel; changes to one usually need mirroring in the other.
 */
@Deprecated("Use InAppControlsEducationDialog with UserEducationViewModel instead")
@Composable
fun InAppControlsEducationDialogDeprecated(
    windowContext: WindowContext,
    viewModel: StreamingControlsViewModel,
    modifier: Modifier = Modifier
) {
    val currentEducationType = viewModel.educationType.collectAsStateWithLifecycle()
    val supportsGazeInput = false // gaze input is not used for this dialog
    val multiWindowManager: MultiWindowManager by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_BINDING_ID)
    val isCentralWindow =
        multiWindowManager.isCentralWindow(windowContext)

    // Returning early here emits no composables, so callers can place this unconditionally in
    // their layout.
    if (currentEducationType.value != EducationType.InAppControls || !isCentralWindow) {
        return
    }

    val primaryText = viewModel.getPrimaryTextInAppControlsEducation(supportsGazeInput)
    val secondaryText = viewModel.getSecondaryTextInAppControlsEducation(supportsGazeInput)

    InAppControlsEducationDialogContent(
        { viewModel.onUserEducationClose(EducationType.InAppControls) },
        modifier,
        primaryText = primaryText,
        secondaryText = secondaryText)
}

/**
 * Null texts render as empty strings through orEmpty, so callers may pass missing strings without
 * a crash. The caller owns dismissal: the panel has no internal visible state and only forwards
 * button clicks to onClose.
 */
@Composable
fun InAppControlsEducationDialogContent(
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    supportsGazeInput: Boolean = false,
    primaryText: String? = "",
    secondaryText: String? = ""
) {
    val density = LocalDensity.current
    // Int.toDp inside the density scope treats these numbers as pixels, so the panel keeps a fixed
    // pixel size on every screen density. For example, at density 2.0, 316 px becomes 158 dp.
    val rowPadding = with(density) { 24.toDp() }
    val contentWidth = with(density) { 316.toDp() }
    // The panel is 320 px tall with gaze artwork and 192 px otherwise.
    val contentHeight =
        with(
            density
        ) { (if (supportsGazeInput) 320 else 192).toDp() }
    // The total row width is the media width plus the text width: 316 + 518 = 834 px without gaze,
    // or 316 + 700 = 1016 px with it.
    val textWidth = with(density) { (if (supportsGazeInput) 700 else 518).toDp() }

    // The background corner radius reuses the 24 px rowPadding value. The text column's
    // padding(24.dp) is in dp instead, so the two differ on any density other than 1.0.
    Row(modifier
        .background(
            shape = RoundedCornerShape(CornerSize(rowPadding)),
            color = RdpaThemeUtils.resolveColorAttribute(com.lorletix.common.ocui.R.attr.ocBackgroundPrimaryStop1)
        )
        .width(width = contentWidth + textWidth)
        .height(height = contentHeight),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        content = {
            if (supportsGazeInput) {
                // The image is clipped with only its start corners rounded, so its left edge
                // follows the rounded background while its right edge meets the text column
                // squarely. Crop fills the 316 px wide box without letterboxing.
                OCImage(
                    model = OCImageModel.Url("asset:///RD_gaze_pinch_edu.png"),
                    contentDescription = null,
                    modifier = Modifier
                        .size(
                            width = contentWidth, height = contentHeight
                        )
                        .clip(
                            shape = RoundedCornerShape(
                                topStart = rowPadding,
                                topEnd = 0.dp,
                                bottomEnd = 0.dp,
                                bottomStart = rowPadding
                            )
                        ),
                    contentScale = ContentScale.Crop
                )
            } else {
                // Uses the same size and clip as the gaze image so both branches leave the text
                // column at the same offset. A still placeholder asset is supplied alongside the
                // bundled video.
                OCVideo(
                    modifier = Modifier
                        .size(
                            width = contentWidth, height = contentHeight
                        )
                        .clip(
                            shape = RoundedCornerShape(
                                topStart = rowPadding,
                                topEnd = 0.dp,
                                bottomEnd = 0.dp,
                                bottomStart = rowPadding
                            )
                        ),
                    videoUrl = "asset:///edu_in_app_menu.mp4",
                    placeholderUrl = "asset:///RD_controls_edu.webp",
                    contentDescription = null,
                )
            }

            Column(
                modifier = Modifier
                    .width(width = textWidth)
                    .fillMaxHeight()
                    .padding(24.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
                content = {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start,
                        content = {
                            OCText(
                                text = primaryText.orEmpty(),
                                style = OCTypography.body1.merge(fontWeight = FontWeight.Bold),
                                color = OCTextColor.Primary
                            )
                            OCText(
                                text = secondaryText.orEmpty(),
                                style = OCTypography.body2,
                                color = OCTextColor.Secondary
                            )
                        })
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(1f),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top,
                        content = {
                            OCLabelButton(
                                text = stringResource(com.lorletix.remotedesktop.ui.streaming.R.string.in_app_controls_education_button_text),
                                onClick = onClose,
                                style = OCButtonStyle.Primary,
                            )
                        })
                })
        })
}

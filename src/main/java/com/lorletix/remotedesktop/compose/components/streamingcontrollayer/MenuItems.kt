/*
 * Builds the rows of the streaming control menus as Compose functions: an icon button with a
 * delayed hover tooltip, a general titled row with optional subtitle and trailing slot, a menu row
 * built on that general row, and two fixed-width audio rows holding a toggle or a volume slider.
 * MenuItem hands all layout to FlexibleMenuItem and only supplies the trailing side note, chevron
 * or spinner. The audio rows keep no state for the values they show: toggle and slider positions
 * come from the AudioInfo passed in, and changes go out through callbacks, so the caller must pass
 * updated info back for the display to change. Each item reads hover from its own remembered
 * MutableInteractionSource and uses it to show either a tooltip or an overlay tint. Corner shapes
 * come from ShapeUtils, chosen by position flags.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.meta.gaze.compose.modifier.node.GazeHoverTooltipScopeImpl
import com.meta.gaze.compose.modifier.node.SystemHoverTooltipElement
import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.button.OCButtonStyle
import com.lorletix.ocui.compose.button.OCIconButton
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.icon.OCTintedIcon
import com.lorletix.ocui.compose.input.OCSlider
import com.lorletix.ocui.compose.input.OCSliderState
import com.lorletix.ocui.compose.input.OCToggle
import com.lorletix.ocui.compose.performance.OCIndeterminateProgressRing
import com.lorletix.ocui.compose.performance.OCProgressRingSize
import com.lorletix.ocui.compose.popup.OCAnchor
import com.lorletix.ocui.compose.popup.OCAnchorAlignment
import com.lorletix.ocui.compose.popup.OCTooltip
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.compose.theme.RdpaThemeUtils
import com.lorletix.remotedesktop.data.model.audio.AudioInfo

import kotlinx.coroutines.delay

/**
 * Fixed width shared by AudioMenuItem and AudioVolumeMenuItem, so the toggle row and the slider
 * row line up when stacked.
 */
private const val AUDIO_MENU_ITEM_WIDTH_DP = 300

/**
 * Adds hover detection through the given interaction source and reports the current hover value to
 * onHover. The interaction source must be the same one the caller reads elsewhere for the two to
 * agree.
 */
fun Modifier.hoverableWithState(
    interactionSource: MutableInteractionSource,
    onHover: (isHovered: Boolean) -> Unit
): Modifier =
    this.composed {
        // Collecting as state makes this composed block recompose whenever hover starts or ends,
        // which is what makes onHover run again with the new value.
        val isHovered = interactionSource.collectIsHoveredAsState()
        // Runs during composition, not from an event callback, so onHover is called on every
        // recomposition of this modifier and not only when hover changes.
        onHover(isHovered.value)
        Modifier.hoverable(interactionSource)
    }

@Composable
fun IconOnlyMenuItem(
    icon: OCIconModel,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    hideTooltip: Boolean = false,
    tooltipPrimaryText: String? = null,
    tooltipSecondaryText: String? = null,
    enabled: Boolean = true,
    isSelected: Boolean = false,
    style: OCButtonStyle = OCButtonStyle.Secondary,
    onClick: () -> Unit
) {
    // The same source feeds both the hoverable modifier below and the hovered state read here, so
    // hover on the button is what starts the tooltip timer.
    val interactionSource = remember { MutableInteractionSource() }
    val hovered = interactionSource.collectIsHoveredAsState()
    val anchor = OCAnchor.rememberAnchor()
    val shouldShowTooltip = remember { mutableStateOf(false) }
    // Keyed on the hover value, so each change cancels the running effect and starts a new one.
    // Example: hovering for 200 ms and then leaving cancels the 300 ms delay before it ends, and
    // the new run sets the flag to false, so no tooltip appears.
    LaunchedEffect(hovered.value) {
        // A missing primary text or hideTooltip set to true keeps the flag false even while
        // hovered. The effect does not restart when only hideTooltip changes, which is why the
        // display check below reads it again.
        if (!hovered.value || hideTooltip || tooltipPrimaryText == null) {
            shouldShowTooltip.value = false
        } else {
            delay(300)
            shouldShowTooltip.value = true
        }
    }

    // The anchor goes on the caller's modifier so OCTooltip can place itself against this button.
    // The hoverable uses the shared source so hover events reach the hovered state above.
    val clickableModifier =
        with(OCAnchor) { modifier.anchor(anchor) }.hoverable(interactionSource)

    // The system hover tooltip element is added only when there is primary text. Otherwise the
    // modifier is left as the anchor and hover chain.
    val ocButtonModifier =
        if (tooltipPrimaryText != null) {
            val tooltip: GazeHoverTooltipScopeImpl.() -> Unit = {}
            val tooltipScope = GazeHoverTooltipScopeImpl(tooltipPrimaryText)
            tooltipScope.tooltip()
            clickableModifier.then(SystemHoverTooltipElement(tooltipScope))
        } else {
            clickableModifier
        }

    // A selected button always uses the Primary style, whatever style was passed. The content
    // description falls back to the tooltip's primary text, so an icon-only button with a tooltip
    // still has an accessible label.
    OCIconButton(
        model = icon,
        onClick = onClick,
        style = if (isSelected) OCButtonStyle.Primary else style,
        contentDescription = contentDescription ?: tooltipPrimaryText,
        enabled = enabled,
        modifier = ocButtonModifier
    )
    // The delayed flag updates one frame after hover changes, so hover is checked again here.
    // Without that, leaving the button would keep the tooltip for one frame until the effect
    // resets the flag. hideTooltip and the text are checked again for the reason given above.
    if (shouldShowTooltip.value && hovered.value && !hideTooltip && tooltipPrimaryText != null) {
        OCTooltip(
            anchorTracker = anchor,
            alignment = OCAnchorAlignment.Top,
            modifier = Modifier.padding(top = 10.dp),
            primaryText = tooltipPrimaryText,
            secondaryText = tooltipSecondaryText
        )
    }
}

/**
 * General menu row: leading icon, title with an optional one-line subtitle, and a trailing slot
 * placed inside the Row. The four corner flags choose which corners ShapeUtils rounds.
 */
@Composable
fun FlexibleMenuItem(
    title: String,
    icon: OCIconModel,
    modifier: Modifier = Modifier,
    subtitle: String = "",
    enabled: Boolean = true,
    isTopLeft: Boolean = false,
    isTopRight: Boolean = false,
    isBottomLeft: Boolean = false,
    isBottomRight: Boolean = false,
    onClick: () -> Unit = {},
    trailingContent: @Composable RowScope.() -> Unit = {}
) {
    val shape = ShapeUtils.getCornerShape(isTopLeft, isTopRight, isBottomLeft, isBottomRight)

    val backgroundColor = RdpaThemeUtils.resolveColorAttribute(R.attr.ocCoreComponentListCellsBackgroundDefault)

    // The height is set before the padding, so the outer size is 68 dp and the shaped area is 66
    // dp tall with a 1 dp gap around it. The same shape is used for the layer, the clip and the
    // background, so the click ripple and the fill stay inside the rounded corners.
    Row(
        modifier =
            modifier
                .height(68.dp)
                .padding(1.dp)
                .graphicsLayer(shape = shape)
                .clip(shape = shape)
                .background(color = backgroundColor, shape = shape)
                .clickable(enabled = enabled) { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When disabled, the icon tint and both text colours switch to placeholder colours. The
        // row's click is also switched off, so a disabled row looks and acts inactive.
        OCTintedIcon(
            model = icon,
            tint = RdpaThemeUtils.resolveColorAttribute(
                if (enabled) R.attr.ocTextPrimary
                else R.attr.ocSemanticTextPlaceholder
            ),
            modifier = Modifier.padding(start = 14.dp).requiredWidth(Dp.Unspecified),
            contentDescription = title
        )
        // The weight makes the text column take all space left after the icon and trailing
        // content, which pushes trailing content to the row's end edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            OCText(
                style = OCTypography.body1,
                modifier = Modifier.padding(horizontal = 12.dp),
                color = if (enabled) OCTextColor.Primary else OCTextColor.Placeholder,
                text = title
            )
            // With the default empty subtitle only the title is drawn and the column holds one
            // line.
            if (subtitle.isNotEmpty()) {
                OCText(
                    style = OCTypography.body2,
                    modifier = Modifier.padding(horizontal = 12.dp),
                    color = if (enabled) OCTextColor.Secondary else OCTextColor.Placeholder,
                    maxLines = 1,
                    text = subtitle
                )
            }
        }
        // Called inside the Row, so the trailing content can use RowScope alignment, as MenuItem
        // does.
        trailingContent()
    }
}
/**
 * Menu row with a trailing side note and, optionally, a chevron or a loading ring. isFirst rounds
 * both top corners and isLast both bottom corners. A single item with both flags set is rounded on
 * all four corners.
 */
@Composable
fun MenuItem(
    title: String,
    subtitle: String,
    sideNote: String,
    icon: OCIconModel,
    subMenuIcon: Boolean,
    enabled: Boolean,
    isLoading: Boolean,
    sideNoteEnabled: Boolean,
    isFirst: Boolean = false,
    isLast: Boolean = false,
    onClick: () -> Unit
) {
    // The side note is dimmed unless the row is enabled and sideNoteEnabled is also true. Its end
    // padding is 28 dp only when no chevron or ring follows, because those carry their own 14 dp
    // horizontal padding for spacing at the edge.
    FlexibleMenuItem(
        title = title,
        subtitle = subtitle,
        icon = icon,
        enabled = enabled,
        isTopLeft = isFirst,
        isTopRight = isFirst,
        isBottomLeft = isLast,
        isBottomRight = isLast,
        onClick = onClick,
        trailingContent = {
            OCText(
                style = OCTypography.body2,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = if (subMenuIcon || isLoading) 0.dp else 28.dp),
                color = if (enabled && sideNoteEnabled) OCTextColor.Secondary else OCTextColor.Placeholder,
                text = sideNote
            )
            if (subMenuIcon) {
                // subMenuIcon wins over isLoading: when both are true only the chevron is drawn,
                // never the progress ring.
                OCTintedIcon(
                    model = OCIconModel.IconRes(R.drawable.oc_icon_chevron_right_filled_24),
                    tint = RdpaThemeUtils.resolveColorAttribute(
                        if (enabled) R.attr.ocSemanticTextSecondary
                        else R.attr.ocSemanticTextPlaceholder
                    ),
                    modifier =
                        Modifier.padding(horizontal = 14.dp)
                            .requiredWidth(Dp.Unspecified)
                            .align(Alignment.CenterVertically),
                    contentDescription = "Navigate to submenu"
                )
            } else if (isLoading) {
                // Uses the same padding and width settings as the chevron, so the ring sits where
                // the chevron would be.
                Box(
                    modifier =
                        Modifier.padding(horizontal = 14.dp)
                            .requiredWidth(Dp.Unspecified)
                            .align(Alignment.CenterVertically),
                    contentAlignment = Alignment.TopStart
                ) {
                    OCIndeterminateProgressRing(
                        size = OCProgressRingSize.Small
                    )
                }
            }
        }
    )
}

/**
 * Audio forwarding row whose toggle reflects forwardAudioInfo.enabled. Both a tap on the icon and
 * text and a change of the toggle call toggleStateChange. The toggle flips on screen only after
 * the caller supplies updated info.
 */
@Composable
fun AudioMenuItem(
    title: String,
    subtitle: String = "",
    icon: OCIconModel,
    forwardAudioInfo: AudioInfo,
    isFirst: Boolean = false,
    isLast: Boolean = false,
    enabled: Boolean = true,
    toggleStateChange: () -> Unit = {}
) {
    // This source drives only the hover overlay. The inner clickable row has its own source, so
    // its presses do not affect this hover state.
    val interactionSource = remember { MutableInteractionSource() }
    val hovered = interactionSource.collectIsHoveredAsState()
    val shape = ShapeUtils.getMenuItemShape(isFirst, isLast)

    // Passing enabled to hoverable means a disabled row never reports hover, so the overlay below
    // never shows for it.
    Box(
        modifier =
            Modifier
                .width(AUDIO_MENU_ITEM_WIDTH_DP.dp)
                .padding(1.dp)
                .clip(shape = shape)
                .background(
                    color = RdpaThemeUtils.resolveColorAttribute(R.attr.ocBackgroundPrimaryStop1)
                )
                .hoverable(interactionSource = interactionSource, enabled = enabled)
                .clickable(enabled = enabled) {
                    // Consumes clicks on the item background; the toggle row handles its own clicks.
                },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.heightIn(min = 68.dp).padding(1.dp).clip(shape = shape),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.align(alignment = Alignment.CenterVertically).weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Remembered inside the Column so the inner clickable keeps one interaction source
                // across recompositions.
                val iconInteractionSource = remember { MutableInteractionSource() }
                // indication is null, so tapping the icon and text calls toggleStateChange without
                // a ripple. The toggle itself calls the same callback, so both paths request the
                // same state change.
                Row(
                    modifier =
                        Modifier.padding(vertical = 8.dp, horizontal = 14.dp)
                            .clickable(
                                enabled = enabled,
                                onClick = { toggleStateChange() },
                                interactionSource = iconInteractionSource,
                                indication = null
                            ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    OCTintedIcon(
                        model = icon,
                        tint = RdpaThemeUtils.resolveColorAttribute(
                            if (enabled) R.attr.ocSemanticTextSecondary
                            else R.attr.ocSemanticTextPlaceholder
                        ),
                        modifier =
                            Modifier.size(width = 24.dp, height = 24.dp)
                                .align(alignment = Alignment.CenterVertically),
                        contentDescription = stringResource(com.lorletix.remotedesktop.R.string.streaming_control_audio_icon)
                    )

                    Column(
                        modifier =
                            Modifier.weight(1f)
                                .padding(vertical = 5.dp, horizontal = 12.dp)
                                .align(alignment = Alignment.CenterVertically),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        OCText(
                            style = OCTypography.body1,
                            color = if (enabled) OCTextColor.Primary else OCTextColor.Placeholder,
                            text = title
                        )
                        if (subtitle.isNotEmpty()) {
                            OCText(
                                style = OCTypography.body2,
                                color = if (enabled) OCTextColor.Secondary else OCTextColor.Placeholder,
                                maxLines = 1,
                                text = subtitle
                            )
                        }
                    }

                    // selected is read straight from the info object, not from local state, so the
                    // toggle shows whatever the caller last passed.
                    OCToggle(
                        modifier = Modifier.align(alignment = Alignment.CenterVertically),
                        selected = forwardAudioInfo.enabled,
                        onSelectedStateChanged = { toggleStateChange() },
                        contentDescription = title,
                        enabled = enabled
                    )
                }
            }
        }
        // Drawn after the Row inside the Box, so the tint sits over the content. It matches the
        // parent size and uses the same 1 dp padding and shape as the background, so it covers
        // exactly the visible card.
        if (hovered.value) {
            Box(
                modifier =
                    Modifier.matchParentSize()
                        .padding(1.dp)
                        .clip(shape)
                        .background(
                            color =
                                RdpaThemeUtils.resolveColorAttribute(R.attr.ocSemanticStatesOverlayHover)
                        )
            )
        }
    }
}

/**
 * Audio volume row holding a slider whose starting value is forwardAudioInfo.volume. Each slider
 * change is passed to volumeChanged. Its layout and hover overlay follow AudioMenuItem, with a
 * shorter 56 dp minimum height.
 */
@Composable
fun AudioVolumeMenuItem(
    forwardAudioInfo: AudioInfo,
    isFirst: Boolean = false,
    isLast: Boolean = false,
    enabled: Boolean = true,
    volumeChanged: (Float) -> Unit = {}
) {
    // Drives only the hover overlay, and stays inactive when the row is disabled, as in
    // AudioMenuItem.
    val interactionSource = remember { MutableInteractionSource() }
    val hovered = interactionSource.collectIsHoveredAsState()
    val shape = ShapeUtils.getMenuItemShape(isFirst, isLast)
    Box(
        modifier =
            Modifier
                .width(AUDIO_MENU_ITEM_WIDTH_DP.dp)
                .padding(1.dp)
                .clip(shape = shape)
                .background(
                    color = RdpaThemeUtils.resolveColorAttribute(R.attr.ocBackgroundPrimaryStop1)
                )
                .hoverable(interactionSource = interactionSource, enabled = enabled)
                .clickable(enabled = enabled) {
                    // Consumes clicks on the item background; the slider handles its own input.
                },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.heightIn(min = 56.dp).padding(1.dp).clip(shape = shape),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.align(alignment = Alignment.CenterVertically).weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // fillMaxWidth comes after the padding, so the slider spans the weighted column
                // minus 14 dp on each side.
                val sliderModifier =
                    Modifier
                        .padding(vertical = 8.dp, horizontal = 14.dp)
                        .fillMaxWidth()
                // Any change of the volume, including one the caller writes back after
                // volumeChanged, discards the slider state and builds a new one. Without the key,
                // the remembered state would keep its first value and ignore later volumes from
                // the caller.
                key(forwardAudioInfo.volume) {
                    // Recreate OCSliderState when forward audio info's volume changes to reset to the latest default
                    val sliderState =
                        OCSliderState.rememberSliderState(
                            value = forwardAudioInfo.volume,
                            steps = 10,
                            onValueChange = { volumeChanged(it) },
                        )
                    // The enabled flag is passed to the slider itself, so a disabled row also
                    // blocks dragging, not only the background click and hover.
                    OCSlider(
                        modifier = sliderModifier,
                        state = sliderState,
                        enabled = enabled,
                        contentDescription = stringResource(com.lorletix.remotedesktop.R.string.streaming_control_audio_volume_slider),
                    )
                }
            }
        }
        // Same overlay as in AudioMenuItem: drawn on top after the content, clipped to the shared
        // shape, and shown only while the enabled row is hovered.
        if (hovered.value) {
            Box(
                modifier =
                    Modifier.matchParentSize()
                        .padding(1.dp)
                        .clip(shape)
                        .background(
                            color =
                                RdpaThemeUtils.resolveColorAttribute(R.attr.ocSemanticStatesOverlayHover)
                        )
            )
        }
    }
}

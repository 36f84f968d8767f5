/*
 * Draws a themed checkbox with an optional text label and decides where its toggle behaviour
 * lives. Without gaze controls, OCCheckbox puts triStateToggleable on the caller's modifier, so
 * the whole row, label included, is one tap target. With gaze controls the modifier passes through
 * unchanged, and OCCheckboxImpl routes to GazeCheckbox, which puts the toggle on the inner box
 * inside a larger container. Every branch ends in ReadOnlyCheckbox, which paints the square and
 * check icon, while the other variants only add toggle and indication modifiers. One
 * interactionSource is shared so presses on the toggle drive the indication drawn around the box.
 */
package com.lorletix.ocui.compose.input

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.selection.triStateToggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.dp
import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.clickable.ocEnabled
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.icon.OCTintedIcon
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.ocui.compose.theme.OCColor
import com.lorletix.ocui.compose.theme.OCThemeUtil
import com.lorletix.ocui.configuration.OCConfiguration
import com.lorletix.rlui.compose.indication.LocalRlIndicationConfig
import com.lorletix.rlui.compose.indication.asModifier
import com.lorletix.rlui.compose.indication.rlDebugHitSlopBounds

/**
 * The checkbox is controlled by the caller: onClick does not flip anything itself, so the caller
 * must pass a new checked value for the box to change.
 */
@Composable
fun OCCheckbox(
    checked: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    contentDescription: String? = null,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    val isGazeControlsEnabled = OCConfiguration.isGazeControlsEnabled()
    // Only On and Off are produced; Indeterminate is never reached from a Boolean.
    val toggleableState = if (checked) ToggleableState.On else ToggleableState.Off

    // Note: if gaze controls is enabled, we should not wrap in triStateToggleable() modifier and,
    // instead, use gaze-compatible modifiers (handled by GazeCheckbox())
    OCCheckboxImpl(
        checked,
        onClick,
        if (isGazeControlsEnabled) {
            // Left untouched so the row does not take clicks; GazeCheckbox attaches the toggle to
            // the inner box instead.
            modifier
        } else {
            // Indication is null here because the visible press feedback is drawn on the checkbox
            // shape by InteractiveCheckbox through the same interactionSource, not across the
            // whole row.
            modifier.triStateToggleable(
                state = toggleableState,
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = Role.Checkbox,
                onClick = onClick,
            )
        },
        label,
        contentDescription,
        enabled,
        interactionSource,
    )
}

@Composable
private fun OCCheckboxImpl(
    checked: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    label: String? = null,
    contentDescription: String? = null,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    val isGazeControlsEnabled = OCConfiguration.isGazeControlsEnabled()
    // Gap between box and label: 6dp normally; with gaze and a null onClick the themed label
    // margin; with gaze and an onClick 0dp, so the label sits directly against the GazeCheckbox
    // container.
    val spacing =
        if (!isGazeControlsEnabled) {
            6.dp
        } else {
            if (onClick == null) {
                OCThemeUtil.getDimensionDpSize(
                    R.attr.occheckbox__label_margin,
                )
            } else {
                0.dp
            }
        }
    val tCheckbox =
        run {
            val tModifier =
                modifier
                    .rlDebugHitSlopBounds()
                    .ocEnabled(enabled)
            tModifier
        }

    val rowModifier =
        tCheckbox
            .semantics(mergeDescendants = false) {
                // The row gets a description only when one is passed; otherwise nothing is set.
                if (contentDescription != null) {
                    this.contentDescription = contentDescription
                }
            }

    Row(
        modifier = rowModifier,
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Picks one of three renderers as a composable lambda, invoked below. A null onClick gives
        // the plain box, gaze gives GazeCheckbox, and anything else gives InteractiveCheckbox.
        val checkbox =
            if (onClick == null) {
                @Composable {
                    ReadOnlyCheckbox(
                        checked = checked,
                    )
                }
            } else if (isGazeControlsEnabled) {
                @Composable {
                    GazeCheckbox(
                        checked = checked,
                        onClick = onClick,
                        enabled = enabled,
                        interactionSource = interactionSource,
                    )
                }
            } else {
                @Composable {
                    InteractiveCheckbox(
                        checked = checked,
                        interactionSource = interactionSource,
                    )
                }
            }

        checkbox()

        if (label != null) {
            OCText(
                text = label,
                style = OCTypography.body1,
                modifier =
                    Modifier.semantics(mergeDescendants = false) {
                        this.contentDescription = label
                    },
            )
        }
    }
}

@Composable
private fun GazeCheckbox(
    checked: Boolean,
    onClick: (() -> Unit),
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
) {
    val toggleableState = if (checked) ToggleableState.On else ToggleableState.Off
    // The outer box is fixed at the container width and draws a circular indication from the
    // shared interactionSource. The toggle sits only on the inner checkbox, so taps in the
    // container outside the inner square do not toggle.
    val indicationConfig = LocalRlIndicationConfig.current

    Box(
        modifier =
            Modifier
                .requiredSize(
                    OCThemeUtil.getDimensionDpSize(
                        R.attr.occheckbox__container_width,
                    ),
                ).then(
                    indicationConfig.default.asModifier(
                        interactionSource,
                        shape = CircleShape,
                    ),
                ),
        contentAlignment = Alignment.Center,
    ) {
        // Built with indication null; feedback comes from the circle above and the rounded
        // rectangle inside InteractiveCheckbox, both fed by the same source.
        val toggleModifier =
            Modifier.triStateToggleable(
                state = toggleableState,
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = Role.Checkbox,
                onClick = onClick,
            )
        InteractiveCheckbox(
            checked = checked,
            interactionSource = interactionSource,
            modifier = toggleModifier,
        )
    }
}

@Composable
private fun InteractiveCheckbox(
    checked: Boolean,
    interactionSource: MutableInteractionSource,
    modifier: Modifier = Modifier,
) {
    val indicationConfig = LocalRlIndicationConfig.current
    // RL indication background - rounded rectangle shape
    val cornerRadius = OCThemeUtil.getDimensionDpSize(R.attr.occheckbox__border_radius)
    // Keyed on all three inputs so the indication modifier is rebuilt only when the config, source
    // or corner radius changes, not on every recomposition.
    val roundRect =
        remember(
            indicationConfig,
            interactionSource,
            cornerRadius,
        ) {
            // The indication uses the same corner radius as the painted square, so it follows its
            // outline.
            indicationConfig.default.asModifier(
                interactionSource = interactionSource,
                shape = RoundedCornerShape(CornerSize(cornerRadius)),
            )
        }

    // The incoming modifier, which carries the toggle in the gaze path, is applied before the
    // indication.
    ReadOnlyCheckbox(
        checked = checked,
        modifier = modifier.then(roundRect),
    )
}

@Composable
private fun ReadOnlyCheckbox(
    checked: Boolean,
    modifier: Modifier = Modifier,
) {
    // Selected-accent fill when checked, default checkbox fill otherwise.
    val rect =
        if (checked) {
            OCColor.toColor(R.attr.ocBackgroundAccentSelected)
        } else {
            OCColor.toColor(R.attr.ocCheckboxBackgroundDefault)
        }

    Box(
        modifier =
            modifier
                .requiredSize(
                    OCThemeUtil.getDimensionDpSize(
                        R.attr.occheckbox__width,
                    ),
                ).background(
                    color = rect,
                    shape =
                        RoundedCornerShape(
                            CornerSize(
                                OCThemeUtil.getDimensionDpSize(
                                    R.attr.occheckbox__border_radius,
                                ),
                            ),
                        ),
                ),
        contentAlignment = Alignment.Center,
    ) {
        // The check icon is drawn only when checked and is sized to the same width as the box, so
        // it covers the whole square.
        if (checked) {
            OCTintedIcon(
                model = OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_check_alt_filled_24),
                tint = OCColor.toColor(R.attr.ocIconPrimarySelected),
                modifier =
                    Modifier.requiredSize(
                        OCThemeUtil.getDimensionDpSize(
                            R.attr.occheckbox__width,
                        ),
                    ),
            )
        }
    }
}

/*
 * Renders a floating debug panel in Compose: a rounded 400dp-wide card with a scrollable body that
 * holds a title row with a close button, a wrapping row of action widgets and optional free text.
 * Each DebugAction is sent by its subtype to a matching widget. Value changes are not stored here;
 * they go back through the action's callbacks, so a widget shows a new value only after the caller
 * recomposes the panel with updated actions. The only local state is whether a dropdown is open.
 * The monitor section fits the monitor rectangles into a canvas whose aspect ratio matches the
 * layout's bounding box.
 */
package com.lorletix.remotedesktop.compose.components.debugoverlay

import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.button.OCButtonStyle
import com.lorletix.ocui.compose.button.OCIconButton
import com.lorletix.ocui.compose.button.OCLabelButton
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.compose.theme.RdpaTheme
import com.lorletix.remotedesktop.compose.theme.RdpaThemeUtils
import com.lorletix.remotedesktop.compose.viewmodels.debugoverlay.CursorInfo
import com.lorletix.remotedesktop.compose.viewmodels.debugoverlay.DebugAction
import com.lorletix.remotedesktop.compose.viewmodels.debugoverlay.MonitorLayoutInfo
import kotlinx.collections.immutable.ImmutableList

/**
 * Public entry point for the panel; height is in dp and sets the fixed card height, and onClose is
 * passed straight to the close button.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun DebugOverlayChildView(
    debugText: String,
    debugActions: ImmutableList<DebugAction>,
    onClose: () -> Unit,
    height: Int = 600,
) {
    RdpaTheme {
        // Modifier order matters here: the shadow comes before clip so it is drawn outside the
        // clipped area, and clip comes before background so the background gets the rounded
        // corners. Width and height are fixed first, so the trailing fillMaxSize works inside
        // those exact bounds.
        Column(
            modifier = Modifier
                .width(400.dp)
                .height(height.dp)
                .shadow(
                    elevation = 12.dp,
                    shape = RoundedCornerShape(16.dp),
                    ambientColor = Color.Black.copy(alpha = 0.4f),
                    spotColor = Color.Black.copy(alpha = 0.4f)
                )
                .clip(RoundedCornerShape(16.dp))
                .background(RdpaThemeUtils.resolveColorAttribute(R.attr.ocBackgroundPrimaryStop1))
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives this column the outer column's remaining height, which bounds the
            // scroll container. verticalScroll comes before padding, so the padding scrolls along
            // with the content.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Title row with close button
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    OCText(
                        text = "Debug Actions",
                        style = OCTypography.h2,
                        color = OCTextColor.Primary,
                    )
                    OCIconButton(
                        model = OCIconModel.IconRes(R.drawable.oc_icon_close_filled_24),
                        onClick = onClose,
                        style = OCButtonStyle.Borderless,
                        contentDescription = "Close Debug Panel"
                    )
                }
                // Widgets that use fillMaxWidth take a whole line of the flow each, while simple
                // buttons size to their text, so several of them can share a line.
                FlowRow(horizontalArrangement = Arrangement.Center) {
                    debugActions.forEach { action ->
                        DebugActionItem(action)
                    }
                }
                // When the text is empty, the padded text block is left out entirely rather than
                // rendered blank.
                if (debugText.isNotEmpty()) {
                    OCText(
                        text = debugText,
                        style = OCTypography.body2,
                        color = OCTextColor.Primary,
                        modifier = Modifier.padding(top = 8.dp)
                    )
                }
            }
        }
    }
}

@Composable
private fun DebugActionItem(action: DebugAction) {
    // Chooses the widget for each action by its subtype; the cursor and monitor branches only
    // unwrap the action's data for the shared section composables below.
    when (action) {
        is DebugAction.CursorDisplay -> CursorDisplayAction(action)
        is DebugAction.MonitorLayout -> MonitorLayoutAction(action)
        is DebugAction.Increment -> IncrementAction(action)
        is DebugAction.Dropdown -> DropdownAction(action)
        is DebugAction.SimpleButton -> SimpleButtonAction(action)
    }
}

@Composable
private fun CursorDisplayAction(action: DebugAction.CursorDisplay) {
    CursorDisplaySection(
        label = action.label,
        cursorInfo = action.cursorInfo
    )
}

@Composable
private fun MonitorLayoutAction(action: DebugAction.MonitorLayout) {
    MonitorLayoutSection(action.layoutInfo)
}

/**
 * Stepper widget. Both buttons compute the next value from action.currentValue and hand it to
 * onValueChanged, so repeated taps only accumulate once the caller passes back an action with the
 * new current value.
 */
@Composable
private fun IncrementAction(action: DebugAction.Increment) {
    Row(
        modifier = Modifier
            .background(RdpaThemeUtils.resolveColorAttribute(R.attr.ocBackgroundPrimaryStop1))
            .padding(8.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        OCText(
            text = "${action.label}:",
            style = OCTypography.body1,
            color = OCTextColor.Primary
        )
        // Decrement clamps at minValue; for example, with current 3, step 5 and min 0, the result
        // 3 - 5 = -2 is coerced up to 0.
        OCLabelButton(
            onClick = {
                val newValue = (action.currentValue - action.step).coerceAtLeast(action.minValue)
                action.onValueChanged(newValue)
            },
            style = OCButtonStyle.Borderless,
            modifier = Modifier.padding(2.dp),
            text = "-",
        )
        // The formatter turns the raw current value into the displayed text.
        OCText(action.formatter(action.currentValue),
            style = OCTypography.body2,
            modifier = Modifier.padding(horizontal = 4.dp),
            color = OCTextColor.Primary
        )
        // Increment clamps at maxValue; for example, with current 8, step 5 and max 10, the result
        // 13 is coerced down to 10.
        OCLabelButton(
            onClick = {
                val newValue = (action.currentValue + action.step).coerceAtMost(action.maxValue)
                action.onValueChanged(newValue)
            },
            style = OCButtonStyle.Borderless,
            modifier = Modifier.padding(2.dp),
            text = "+",
        )
    }
}

@Composable
private fun DropdownAction(action: DebugAction.Dropdown) {
    // The open or closed flag is remembered per call site in composition. The value button toggles
    // it, and picking an option closes it.
    var showDropdown by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .background(RdpaThemeUtils.resolveColorAttribute(R.attr.ocBackgroundPrimaryStop1))
            .padding(8.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            OCText(
                text = "${action.label}:",
                style = OCTypography.body1,
                color = OCTextColor.Primary
            )
            OCLabelButton(
                text = action.currentValue,
                onClick = { showDropdown = !showDropdown },
                style = OCButtonStyle.Borderless,
                modifier = Modifier.padding(2.dp)
            )
        }

        // Options are laid out inline rather than in a popup, so opening the list pushes the
        // content below it down, and the list scrolls with the panel.
        if (showDropdown) {
            Column(
                modifier = Modifier
                    .background(RdpaThemeUtils.resolveColorAttribute(R.attr.ocCoreComponentSidesheetDivider))
                    .padding(4.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The option equal to currentValue gets the Primary style, matched by string
                // equality, so duplicate option strings would all be highlighted.
                action.options.forEach { option ->
                    OCLabelButton(
                        onClick = {
                            action.onOptionSelected(option)
                            showDropdown = false
                        },
                        style = if (action.currentValue == option) OCButtonStyle.Primary else OCButtonStyle.Borderless,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 2.dp),
                        text = option
                    )
                }
            }
        }
    }
}

@Composable
private fun SimpleButtonAction(action: DebugAction.SimpleButton) {
    // The context is read during composition, because the click lambda runs outside composition,
    // where LocalContext cannot be read.
    val context = LocalContext.current
    // The outer 2dp padding acts as a margin. clip comes before clickable so the press feedback
    // stays inside the rounded shape, and the inner 4dp padding sits inside the tinted background.
    OCText(action.label,
        style = OCTypography.body1,
        modifier = Modifier
            .padding(2.dp)
            .clip(RoundedCornerShape(16.dp))
            .clickable {
                action.onClick(context)
            }
            .background(Color.Black.copy(alpha = 0.05f))
            .padding(4.dp),
    )
}

@Composable
private fun CursorDisplaySection(
    label: String,
    cursorInfo: CursorInfo
) {
    Row(modifier = Modifier
        .background(RdpaThemeUtils.resolveColorAttribute(R.attr.ocBackgroundPrimaryStop1))
        .padding(8.dp)
        .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 48dp preview box with 4dp padding leaves a 40dp area for the bitmap or the
        // placeholder text.
        Box(
            modifier = Modifier
                .border(1.dp, RdpaThemeUtils.resolveColorAttribute(R.attr.ocCoreComponentSidesheetDivider), RectangleShape)
                .background(Color.Black)
                .size(48.dp)
                .padding(4.dp),
            contentAlignment = Alignment.TopStart
        ) {
            val bitmap = cursorInfo.bitmap
            // A null bitmap shows placeholder text in place of an image.
            if (bitmap != null) {
                // Display the actual cursor bitmap
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = "Cursor bitmap preview",
                    modifier = Modifier.fillMaxSize()
                )
            } else {
                OCText(
                    "No\nCursor",
                    style = OCTypography.h1,
                    modifier = Modifier.align(Alignment.Center),
                    color = OCTextColor.Secondary
                )
            }
        }

        Column(
            modifier = Modifier.padding(start = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            OCText(
                text = label,
                style = OCTypography.body1,
                color = OCTextColor.Primary
            )
            // Reports the bitmap's pixel dimensions, for example "Cursor: 32x32", or a fallback
            // message when there is no bitmap.
            OCText(
                text = cursorInfo.bitmap?.let { "Cursor: ${it.width}x${it.height}" }
                    ?: "No cursor bitmap",
                style = OCTypography.body2,
                color = OCTextColor.Secondary
            )
            // The hotspot coordinates come from cursorInfo.position and are shown even when there
            // is no bitmap.
            OCText(
                text = "Hotspot: (${cursorInfo.position.hotspotX}, ${cursorInfo.position.hotspotY})",
                style = OCTypography.body2,
                color = OCTextColor.Secondary
            )
        }
    }
}

@Composable
private fun MonitorLayoutSection(
    layoutInfo: MonitorLayoutInfo
) {
    // Returns before anything is drawn, not even the title, because minOf and maxOf below throw
    // NoSuchElementException on an empty collection.
    if (layoutInfo.monitors.isEmpty()) return

    Column(
        modifier = Modifier
            .background(RdpaThemeUtils.resolveColorAttribute(R.attr.ocBackgroundPrimaryStop1))
            .padding(8.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        OCText(
            text = "Monitor Layout",
            style = OCTypography.body1,
            color = OCTextColor.Primary,
            modifier = Modifier.padding(bottom = 4.dp)
        )

        // Draw graphical monitor layout
        val monitors = layoutInfo.monitors
        // These four values form the bounding box of all monitors. For example, a 1920x1080
        // monitor at (0,0) and a 1280x1024 monitor at (1920,0) give minX 0, minY 0, maxX 3200 and
        // maxY 1080.
        val minX = monitors.minOf { it.positionX }
        val minY = monitors.minOf { it.positionY }
        val maxX = monitors.maxOf { it.positionX + it.width }
        val maxY = monitors.maxOf { it.positionY + it.height }
        // In the two-monitor example the total is 3200 by 1080. A layout with zero width or height
        // would produce an invalid aspect ratio, hence the check below.
        val totalWidth = (maxX - minX).toFloat()
        val totalHeight = (maxY - minY).toFloat()

        // A degenerate layout shows nothing beyond the title
        if (totalWidth <= 0f || totalHeight <= 0f) return

        val monitorColor = Color(0xFFFF9800)
        val monitorFillColor = monitorColor.copy(alpha = 0.15f)

        // aspectRatio sets the canvas height to its width divided by totalWidth/totalHeight. A
        // scale taken from the width alone therefore also fits the height.
        Canvas(
            modifier = Modifier
                .padding(vertical = 4.dp)
                .fillMaxWidth()
                .aspectRatio(totalWidth / totalHeight)
                .semantics {
                    contentDescription = "Monitor layout diagram"
                }
        ) {
            // This is canvas pixels per layout unit. For a canvas 320 px wide and a total width of
            // 3200, the scale is 0.1, so the second monitor's left edge falls at 192 px and its
            // size is 128 by 102.4 px.
            val scaleX = size.width / totalWidth
            // Using one scale for both axes keeps each monitor's proportions.
            val scale = scaleX

            monitors.forEach { monitor ->
                val left = (monitor.positionX - minX) * scale
                val top = (monitor.positionY - minY) * scale
                val width = monitor.width * scale
                val height = monitor.height * scale

                // The translucent fill is drawn first so that the outline drawn next sits on top
                // of it.
                drawRect(
                    color = monitorFillColor,
                    topLeft = Offset(left, top),
                    size = Size(width, height)
                )
                // The 2 px stroke is centered on the rectangle edge, so half of it falls outside
                // the monitor's area.
                drawRect(
                    color = monitorColor,
                    topLeft = Offset(left, top),
                    size = Size(width, height),
                    style = Stroke(width = 2f)
                )
                // Text goes through the Android native canvas. x is the rectangle's center and is
                // combined with Align.CENTER; the baseline is 10 px below the center so the 28 px
                // label sits near the vertical middle.
                drawContext.canvas.nativeCanvas.drawText(
                    "[${monitor.displayId}]",
                    left + width / 2,
                    top + height / 2 + 10,
                    Paint().apply {
                        // The same color as monitorColor, given here as RGB channels for the
                        // Android Paint.
                        color = android.graphics.Color.rgb(255, 152, 0)
                        textSize = 28f
                        textAlign = Paint.Align.CENTER
                        isAntiAlias = true
                    }
                )
            }
        }
        // These totals come from layoutInfo itself, not from the bounding box computed above.
        OCText(
            text = "Overall: ${layoutInfo.overallWidth}x${layoutInfo.overallHeight}",
            style = OCTypography.body2,
            color = OCTextColor.Secondary,
            modifier = Modifier.padding(top = 4.dp)
        )

        // List monitor details below
        val monitorInfoText = monitors.joinToString(separator = " | ") { monitor ->
            "[${monitor.displayId}] ${monitor.width}x${monitor.height}"
        }
        // Monitors are listed in order, joined with " | ", for example "[0] 1920x1080 | [1]
        // 1280x1024".
        OCText(
            text = monitorInfoText,
            style = OCTypography.body2,
            color = OCTextColor.Secondary,
            modifier = Modifier.padding(top = 2.dp)
        )
    }
}

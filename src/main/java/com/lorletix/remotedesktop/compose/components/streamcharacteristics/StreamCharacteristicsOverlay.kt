/*
 * Shows a black statistics panel in the bottom-end corner of a Box for one remote display, reading
 * a per-display StreamCharacteristicsViewModel's uiState and printing rendering and capture FPS
 * and video, DISCO, cursor and remote input latency, each with its average and maximum, plus p50
 * and p90 for most latencies. When a connection start time is known and any history list has
 * points, it passes those histories to StreamCharacteristicsGraph. The graph draws a 400 by 200 dp
 * canvas covering at most the last TIME_WINDOW milliseconds, with time running right to left from
 * now. Latencies share one vertical scale labelled on the left, and both FPS series share another
 * labelled on the right, each leaving the top tenth of the height free.
 */
package com.lorletix.remotedesktop.compose.components.streamcharacteristics

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lorletix.rdss.model.display.MrdsDisplay
import com.lorletix.rdss.model.display.isValidDisplayId
import com.lorletix.remotedesktop.compose.viewmodels.streamcharacteristics.StreamCharacteristicsViewModel
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import com.lorletix.remotedesktop.compose.viewmodels.streamcharacteristics.CaptureFpsDataPoint
import com.lorletix.remotedesktop.compose.viewmodels.streamcharacteristics.CursorLatencyDataPoint
import com.lorletix.remotedesktop.compose.viewmodels.streamcharacteristics.DiscoLatencyDataPoint
import com.lorletix.remotedesktop.compose.viewmodels.streamcharacteristics.FpsDataPoint
import com.lorletix.remotedesktop.compose.viewmodels.streamcharacteristics.LatencyDataPoint
import com.lorletix.remotedesktop.compose.viewmodels.streamcharacteristics.RemoteInputLatencyDataPoint

/**
 * Milliseconds spanned by the graph's full width; it also sets the oldest timestamp drawn, since
 * windowStart is now minus this value unless the connection is younger.
 */
private const val TIME_WINDOW = 60_000L // 60 seconds

/**
 * Must be called inside a Box, because align(Alignment.BottomEnd) on the panel needs BoxScope.
 * Throws IllegalStateException when the composition provides no ViewModelStoreOwner.
 */
@Composable
fun BoxScope.StreamCharacteristicsOverlay(display: MrdsDisplay) {
    // Keying by displayId gives each display its own view model in the same store owner; two
    // overlays for the same display id share one instance and its histories.
    val viewModelKey = "StreamCharacteristicsViewModel_${display.displayId}"
    // The factory receives the display id, so the id is fixed when the instance is first created
    // under this key; later calls with the same key get the existing instance back.
    val factory = StreamCharacteristicsViewModel.getFactory(display.displayId)
    val viewModelStoreOwner =
        LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    // Owners that implement HasDefaultViewModelProviderFactory supply default creation extras, and
    // forwarding them lets the factory read whatever they carry; any other owner gets an empty
    // set.
    val defaultExtras =
        if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
            viewModelStoreOwner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }

    val viewModel: StreamCharacteristicsViewModel =
        viewModel(
            viewModelStoreOwner = viewModelStoreOwner,
            key = viewModelKey,
            factory = factory,
            extras = defaultExtras,
        )
    // Collection is lifecycle-aware, so the panel keeps the last state while the owner is below
    // STARTED and resumes afterwards; each new state recomposes the texts and the graph.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // These colors tie each text line to its curve in the graph; StreamCharacteristicsGraph
    // declares its own copies, so a color change must be made in both places to keep them
    // matching.
    val latencyColor = Color.Cyan
    val discoLatencyColor = Color.Magenta
    val cursorLatencyColor = Color.Yellow
    val remoteInputLatencyColor = Color(0xFFFFA500) // Orange for remote input latency
    val fpsColor = Color.Green

    // Modifier order matters: the outer padding keeps the panel 16 dp from the Box edges, the
    // rounded black background is drawn inside it, and the second padding insets the text 16 dp
    // from that edge; zIndex(1000f) places the panel above sibling content in the Box.
    Column(
        modifier =
            Modifier
                .align(Alignment.BottomEnd)
                .padding(16.dp)
                .background(
                    color = Color.Black,
                    shape = RoundedCornerShape(8.dp),
                ).padding(16.dp)
                .zIndex(1000f),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The id and resolution line appears only for ids that isValidDisplayId accepts; every
        // other line is shown regardless.
        if (isValidDisplayId(display.displayId)) {
            BasicText(
                text = "Display ID: ${display.displayId} (${display.currentResolution.width}x${display.currentResolution.height})",
                style =
                    TextStyle(
                        color = Color.White,
                        fontSize = 14.sp,
                    ),
            )
        }

        // FPS
        BasicText(
            text =
                "Rendering FPS: ${uiState.fps} " +
                    "(avg: ${"%.1f".format(uiState.avgFps)}, max: ${uiState.maxFps})",
            style =
                TextStyle(
                    color = fpsColor,
                    fontSize = 14.sp,
                ),
        )

        // Capture FPS
        BasicText(
            text =
                "Capture FPS: ${
                    if (uiState.captureFps >= 0) {
                        "${uiState.captureFps} " +
                            "(avg: ${"%.1f".format(uiState.avgCaptureFps)}, " +
                            "max: ${uiState.maxCaptureFps})"
                    } else {
                        "N/A"
                    }
                }",
            style =
                TextStyle(
                    color = Color.White,
                    fontSize = 14.sp,
                ),
        )

        // Video Latency
        BasicText(
            text =
                "Video Latency: ${uiState.latency}ms " +
                    "(avg: ${"%.1f".format(uiState.avgLatency)}ms, max: ${uiState.maxLatency}ms" +
                    ", p50: ${uiState.p50Latency}ms, p90: ${uiState.p90Latency}ms)",
            style =
                TextStyle(
                    color = latencyColor,
                    fontSize = 14.sp,
                ),
        )

        // DISCO Latency
        BasicText(
            text =
                "DISCO Latency: ${uiState.discoLatency}ms " +
                    "(avg: ${"%.1f".format(uiState.avgDiscoLatency)}ms, max: ${uiState.maxDiscoLatency}ms" +
                    ", p50: ${uiState.p50DiscoLatency}ms, p90: ${uiState.p90DiscoLatency}ms)",
            style =
                TextStyle(
                    color = discoLatencyColor,
                    fontSize = 14.sp,
                ),
        )

        // Cursor Latency
        BasicText(
            text =
                "Cursor Latency: ${
                    if (uiState.cursorLatency > 0) {
                        "${uiState.cursorLatency}ms " +
                            "(avg: ${"%.1f".format(uiState.avgCursorLatency)}ms, " +
                            "max: ${uiState.maxCursorLatency}ms" +
                            ", p50: ${uiState.p50CursorLatency}ms, p90: ${uiState.p90CursorLatency}ms)"
                    } else {
                        "N/A"
                    }
                }",
            style =
                TextStyle(
                    color = cursorLatencyColor,
                    fontSize = 14.sp,
                ),
        )

        // Remote Input Latency
        BasicText(
            text =
                "Remote Input Latency: ${
                    if (uiState.remoteInputLatency > 0) {
                        "${uiState.remoteInputLatency}ms " +
                            "(avg: ${"%.1f".format(uiState.avgRemoteInputLatency)}ms, " +
                            "max: ${uiState.maxRemoteInputLatency}ms)"
                    } else {
                        "N/A"
                    }
                }",
            style =
                TextStyle(
                    color = remoteInputLatencyColor,
                    fontSize = 14.sp,
                ),
        )

        // Time series graph
        if (uiState.connectionStartTime > 0 &&
            (
                uiState.fpsHistory.isNotEmpty() ||
                    uiState.captureFpsHistory.isNotEmpty() ||
                    uiState.latencyHistory.isNotEmpty() ||
                    uiState.discoLatencyHistory.isNotEmpty() ||
                    uiState.cursorLatencyHistory.isNotEmpty() ||
                    uiState.remoteInputLatencyHistory.isNotEmpty()
            )
        ) {
            // Each history is converted to an ImmutableList to match the graph's parameter types;
            // the graph is composed only when connectionStartTime is positive and at least one of
            // the six lists has a point, otherwise it takes no space.
            StreamCharacteristicsGraph(
                fpsHistory = uiState.fpsHistory.toImmutableList(),
                captureFpsHistory = uiState.captureFpsHistory.toImmutableList(),
                latencyHistory = uiState.latencyHistory.toImmutableList(),
                discoLatencyHistory = uiState.discoLatencyHistory.toImmutableList(),
                cursorLatencyHistory = uiState.cursorLatencyHistory.toImmutableList(),
                remoteInputLatencyHistory = uiState.remoteInputLatencyHistory.toImmutableList(),
                connectionStartTime = uiState.connectionStartTime,
            )
        }
    }
}

/**
 * Draws the histories on a fixed-size canvas. Each point gets x = width - (now - timestamp) /
 * TIME_WINDOW * width, so a point taken now sits at the right edge and one TIME_WINDOW old at the
 * left; y = height - value / max * height * 0.9, so the largest value reaches one tenth of the
 * height below the top. Each series is joined in list order, so the lists must be ordered by
 * timestamp for the lines to run left to right.
 */
@Composable
fun StreamCharacteristicsGraph(
    fpsHistory: ImmutableList<FpsDataPoint>,
    captureFpsHistory: ImmutableList<CaptureFpsDataPoint>,
    latencyHistory: ImmutableList<LatencyDataPoint>,
    discoLatencyHistory: ImmutableList<DiscoLatencyDataPoint>,
    cursorLatencyHistory: ImmutableList<CursorLatencyDataPoint>,
    remoteInputLatencyHistory: ImmutableList<RemoteInputLatencyDataPoint>,
    connectionStartTime: Long,
) {
    // Same colors as the overlay's text lines, plus White for capture FPS, which the overlay also
    // prints in white.
    val latencyColor = Color.Cyan
    val discoLatencyColor = Color.Magenta
    val cursorLatencyColor = Color.Yellow
    val remoteInputLatencyColor = Color(0xFFFFA500) // Orange for remote input latency
    val fpsColor = Color.Green
    val captureFpsColor = Color.White
    Canvas(
        modifier =
            Modifier
                .width(400.dp)
                .height(200.dp)
                .padding(top = 8.dp),
    ) {
        val width = size.width
        val height = size.height
        // Now is read on each draw pass and both grid and points are placed relative to it, so
        // positions depend on when the canvas is drawn, not on when the data arrived.
        val currentTime = System.currentTimeMillis()
        // Example: with a connection 20 000 ms old, now minus 60 000 is earlier than
        // connectionStartTime, so windowStart is clamped to the start and the oldest drawn point
        // lands about two thirds of the way across; once the connection is older than a minute the
        // clamp stops applying.
        val windowStart = (currentTime - TIME_WINDOW).coerceAtLeast(connectionStartTime)

        // Create paint objects for text
        val textPaint =
            android.graphics.Paint().apply {
                // A native android.graphics.Paint is needed because text goes through
                // nativeCanvas; its textSize is in pixels, not sp, so labels do not follow the
                // font scale.
                color = android.graphics.Color.WHITE
                textSize = 16f
                isAntiAlias = true
            }
        val fpsTextPaint =
            android.graphics.Paint().apply {
                // Green labels on the right mark the FPS scale, matching the rendering FPS curve.
                color = android.graphics.Color.GREEN
                textSize = 16f
                isAntiAlias = true
            }

        // Draw vertical lines every 5 seconds with timestamps
        var timestamp = (windowStart / 5000) * 5000 + 5000 // Start from next 5-second interval
        // timestamp starts at windowStart rounded down to a multiple of 5000 ms plus one step, so
        // windowStart 123 400 gives 125 000 and exactly 125 000 gives 130 000; gridlines thus sit
        // on wall-clock multiples of five seconds, not on offsets from the connection start.
        while (timestamp <= currentTime) {
            // With now at 183 400, the 125 000 line is 58 400 ms back, at x = width - 58 400 / 60
            // 000 * width, about 2.7 percent of the width from the left edge.
            val x = width - ((currentTime - timestamp).toFloat() / TIME_WINDOW * width)
            // Timestamps between windowStart and now give x between 0 and width; the check keeps
            // lines and labels from being drawn outside that range.
            if (x >= 0 && x <= width) {
                drawLine(
                    color = Color.Gray.copy(alpha = 0.3f),
                    start = Offset(x, 0f),
                    end = Offset(x, height),
                    strokeWidth = 1f,
                )
                // Seconds since connection, wrapped to a minute and shown as 2 digits
                val secondsSinceConnection = ((timestamp - connectionStartTime) / 1000 % 60).toInt()
                drawContext.canvas.nativeCanvas.drawText(
                    String.format("%02d", secondsSinceConnection),
                    x + 2,
                    height - 2,
                    textPaint,
                )
            }
            timestamp += 5000
        }

        // Draw horizontal lines every 10ms for latency (left side)
        val maxLatencyValue = latencyHistory.maxOfOrNull { it.latencyMs }?.toFloat() ?: 200f
        // An empty video or DISCO history falls back to 200 ms, so while either list is empty the
        // shared latency scale spans at least 200.
        val maxDiscoLatencyValue =
            discoLatencyHistory.maxOfOrNull { it.latencyMs }?.toFloat() ?: 200f
        // Cursor and remote input histories ignore non-positive samples, which their curves treat
        // as gaps, and contribute 0 when none remain, so they can only enlarge the scale and never
        // set a floor.
        val maxCursorLatencyValue =
            cursorLatencyHistory
                .filter { it.latencyMs > 0 }
                .maxOfOrNull { it.latencyMs }
                ?.toFloat() ?: 0f
        val maxRemoteInputLatencyValue =
            remoteInputLatencyHistory
                .filter { it.latencyMs > 0 }
                .maxOfOrNull { it.latencyMs }
                ?.toFloat() ?: 0f
        // One maximum scales all four latency curves and the left gridlines; for example, a video
        // max of 80, a DISCO max of 120 and a cursor max of 150 give 150, so a 75 ms point sits at
        // 0.45 of the height above the bottom.
        val maxLatency =
            maxOf(
                maxLatencyValue,
                maxDiscoLatencyValue,
                maxCursorLatencyValue,
                maxRemoteInputLatencyValue,
            )
        // Gridlines step by 10 ms from 10 up to maxLatency inclusive; with maxLatency 200 there
        // are 20 lines, the last one tenth of the height below the top.
        var latencyValue = 10f
        while (latencyValue <= maxLatency) {
            // Example with a height of 200 px and maxLatency 200: the 50 ms line has y = 200 - 50
            // / 200 * 200 * 0.9 = 155 px.
            val y = height - (latencyValue / maxLatency * height * 0.9f)
            if (y >= 0 && y <= height) {
                drawLine(
                    color = Color.Gray.copy(alpha = 0.3f),
                    start = Offset(0f, y),
                    end = Offset(width, y),
                    strokeWidth = 1f,
                )
                // Draw latency label on left side
                drawContext.canvas.nativeCanvas.drawText(
                    "${latencyValue.toInt()}",
                    2f,
                    y - 2,
                    textPaint,
                )
            }
            latencyValue += 10f
        }

        // Draw horizontal lines every 10 FPS (right side)
        val maxCaptureFpsValue = captureFpsHistory.maxOfOrNull { it.fps }?.toFloat() ?: 0f
        // Rendering FPS falls back to 60 when empty and capture FPS to 0, so the FPS scale spans
        // at least 60 until rendering samples arrive.
        val maxFpsValue = fpsHistory.maxOfOrNull { it.fps }?.toFloat() ?: 60f
        val maxFps = maxOf(maxFpsValue, maxCaptureFpsValue)
        var fpsValue = 10f
        // FPS marks every 10 from 10 up to maxFps get labels only, with no gridlines; at maxFps 60
        // there are six labels, the 60 label one tenth of the height below the top.
        while (fpsValue <= maxFps) {
            val y = height - (fpsValue / maxFps * height * 0.9f)
            if (y >= 0 && y <= height) {
                // Draw FPS label on right side
                val labelText = "${fpsValue.toInt()}"
                // Measuring the text lets each label end 2 px inside the right edge, keeping the
                // FPS scale right-aligned whatever its digit count.
                val textWidth = fpsTextPaint.measureText(labelText)
                drawContext.canvas.nativeCanvas.drawText(
                    labelText,
                    width - textWidth - 2,
                    y - 2,
                    fpsTextPaint,
                )
            }
            fpsValue += 10f
        }

        // Draw graph lines
        if (fpsHistory.size >= 2) {
            // The size check above counts every point, including those older than windowStart that
            // the loop below skips.
            val fpsPath = Path()
            var firstFps = true

            for (dataPoint in fpsHistory) {
                // Points older than windowStart are skipped; the first kept point starts the path
                // with moveTo and every later one extends it with lineTo, so the line has no gaps.
                if (dataPoint.timestamp >= windowStart) {
                    val x = width - ((currentTime - dataPoint.timestamp).toFloat() / TIME_WINDOW * width)
                    // Rendering and capture FPS both use maxFps, so the two curves share one scale
                    // and can be compared directly.
                    val y = height - (dataPoint.fps / maxFps * height * 0.9f)

                    if (firstFps) {
                        fpsPath.moveTo(x, y)
                        firstFps = false
                    } else {
                        fpsPath.lineTo(x, y)
                    }
                }
            }

            drawPath(
                path = fpsPath,
                color = fpsColor,
                style = Stroke(width = 2f, pathEffect = null),
            )
        }

        // Draw capture FPS graph
        if (captureFpsHistory.size >= 2) {
            val captureFpsPath = Path()
            var firstCaptureFps = true

            for (dataPoint in captureFpsHistory) {
                if (dataPoint.timestamp >= windowStart) {
                    // Same mapping as the rendering FPS curve; this series is drawn afterwards, so
                    // where the two coincide the white line covers the green one.
                    val x = width - ((currentTime - dataPoint.timestamp).toFloat() / TIME_WINDOW * width)
                    val y = height - (dataPoint.fps / maxFps * height * 0.9f)

                    if (firstCaptureFps) {
                        captureFpsPath.moveTo(x, y)
                        firstCaptureFps = false
                    } else {
                        captureFpsPath.lineTo(x, y)
                    }
                }
            }

            drawPath(
                path = captureFpsPath,
                color = captureFpsColor,
                style = Stroke(width = 2f, pathEffect = null),
            )
        }

        // Draw video latency graph
        if (latencyHistory.size >= 2) {
            val latencyPath = Path()
            var firstLatency = true

            for (dataPoint in latencyHistory) {
                if (dataPoint.timestamp >= windowStart) {
                    val x = width - ((currentTime - dataPoint.timestamp).toFloat() / TIME_WINDOW * width)
                    // Video latency uses the shared maxLatency, so it lines up with the left-side
                    // gridlines.
                    val y = height - (dataPoint.latencyMs / maxLatency * height * 0.9f)

                    if (firstLatency) {
                        latencyPath.moveTo(x, y)
                        firstLatency = false
                    } else {
                        latencyPath.lineTo(x, y)
                    }
                }
            }

            drawPath(
                path = latencyPath,
                color = latencyColor,
                style = Stroke(width = 2f, pathEffect = null),
            )
        }

        // Draw DISCO latency graph
        if (discoLatencyHistory.size >= 2) {
            val discoLatencyPath = Path()
            var firstDiscoLatency = true

            for (dataPoint in discoLatencyHistory) {
                if (dataPoint.timestamp >= windowStart) {
                    val x = width - ((currentTime - dataPoint.timestamp).toFloat() / TIME_WINDOW * width)
                    // DISCO latency is joined across every kept point like video latency, so a
                    // zero value drops the line to the bottom edge instead of breaking it.
                    val y = height - (dataPoint.latencyMs / maxLatency * height * 0.9f)

                    if (firstDiscoLatency) {
                        discoLatencyPath.moveTo(x, y)
                        firstDiscoLatency = false
                    } else {
                        discoLatencyPath.lineTo(x, y)
                    }
                }
            }

            drawPath(
                path = discoLatencyPath,
                color = discoLatencyColor,
                style = Stroke(width = 2f, pathEffect = null),
            )
        }

        // Draw cursor latency graph
        if (cursorLatencyHistory.isNotEmpty()) {
            // A null path means no segment is open. Non-positive samples split the cursor curve,
            // so each run of positive samples becomes its own path, drawn when a non-positive
            // sample ends it or after the loop.
            var currentPath: Path? = null
            var isFirstPoint = true

            for (dataPoint in cursorLatencyHistory) {
                if (dataPoint.timestamp >= windowStart) {
                    val x = width - ((currentTime - dataPoint.timestamp).toFloat() / TIME_WINDOW * width)
                    // Example: samples 5, 8, 0, 7 inside the window draw a segment from 5 to 8
                    // when the 0 is reached, then start a new path at 7 that is drawn after the
                    // loop.
                    if (dataPoint.latencyMs > 0) {
                        val y = height - (dataPoint.latencyMs / maxLatency * height * 0.9f)
                        if (currentPath == null) {
                            currentPath = Path()
                            isFirstPoint = true
                        }
                        if (isFirstPoint) {
                            currentPath?.moveTo(x, y)
                            isFirstPoint = false
                        } else {
                            currentPath?.lineTo(x, y)
                        }
                    } else if (currentPath != null) {
                        // Draw continuous path for consecutive segments
                        drawPath(
                            path = currentPath,
                            color = cursorLatencyColor,
                            style = Stroke(width = 2f, pathEffect = null),
                        )
                        // Clearing the path and resetting the flag makes the next positive sample
                        // open a fresh segment with moveTo instead of joining across the gap.
                        currentPath = null
                        isFirstPoint = true
                    }
                }
            }
            // Draws the segment still open when the list ends; without this the newest run of
            // positive samples would not appear.
            if (currentPath != null) {
                drawPath(
                    path = currentPath,
                    color = cursorLatencyColor,
                    style = Stroke(width = 2f, pathEffect = null),
                )
            }
        }

        // Draw remote input latency graph
        if (remoteInputLatencyHistory.isNotEmpty()) {
            // Remote input latency uses the same segment logic as the cursor curve, with
            // non-positive samples as gaps and the shared latency scale.
            var currentPath: Path? = null
            var isFirstPoint = true

            for (dataPoint in remoteInputLatencyHistory) {
                if (dataPoint.timestamp >= windowStart) {
                    val x = width - ((currentTime - dataPoint.timestamp).toFloat() / TIME_WINDOW * width)
                    if (dataPoint.latencyMs > 0) {
                        val y = height - (dataPoint.latencyMs / maxLatency * height * 0.9f)
                        if (currentPath == null) {
                            currentPath = Path()
                            isFirstPoint = true
                        }
                        if (isFirstPoint) {
                            currentPath?.moveTo(x, y)
                            isFirstPoint = false
                        } else {
                            currentPath?.lineTo(x, y)
                        }
                    } else if (currentPath != null) {
                        // Draw continuous path for consecutive segments
                        drawPath(
                            path = currentPath,
                            color = remoteInputLatencyColor,
                            style = Stroke(width = 2f, pathEffect = null),
                        )
                        currentPath = null
                        isFirstPoint = true
                    }
                }
            }
            if (currentPath != null) {
                drawPath(
                    path = currentPath,
                    color = remoteInputLatencyColor,
                    style = Stroke(width = 2f, pathEffect = null),
                )
            }
        }

        // Draw axes
        drawLine(Color.White, Offset(0f, height), Offset(width, height), strokeWidth = 1f) // X-axis
        // Both axes are drawn last, so they lie over any curve that touches the bottom or left
        // edge.
        drawLine(Color.White, Offset(0f, 0f), Offset(0f, height), strokeWidth = 1f) // Y-axis
    }
}

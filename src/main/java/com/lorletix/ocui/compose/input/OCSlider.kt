/*
 * A horizontal slider: OCSlider lays out a fixed-height box, publishes progress semantics and,
 * when enabled, turns tap and drag positions into a fraction of the usable width that it writes
 * into OCSliderState. When a press or drag ends, a coroutine animates the value to the nearest
 * tick the state reports. Track and Thumb read the state's position fraction on each recomposition
 * to draw the active segment and place the thumb. One MutableInteractionSource is shared by the
 * gesture handlers and Thumb, so the thumb overlay follows hover, press and drag.
 */
package com.lorletix.ocui.compose.input

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.progressSemantics
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.unit.lerp
import androidx.compose.ui.util.lerp

import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.clickable.ocEnabled
import com.lorletix.ocui.compose.theme.OCColor
import com.lorletix.rlui.compose.ext.normalize
import com.lorletix.rlui.compose.indication.rlDebugHitSlopBounds
import com.lorletix.rlui.compose.theme.primitive.Curve
import com.lorletix.rlui.compose.theme.primitive.Duration
import com.lorletix.rlui.compose.theme.primitive.LocalRlAnimationSpec

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The height is pinned to twice size.maxRadius, while the width only has that as a floor and
 * otherwise follows the modifier's constraints.
 */
@Composable
public fun OCSlider(
  modifier: Modifier = Modifier,
  state: OCSliderState = OCSliderState.rememberSliderState(),
  enabled: Boolean = true,
  size: OCSliderSize = OCSliderSize.Small,
  animations: SliderAnimations =
      SliderAnimations(
          Duration.Default.short2In,
          Curve.Default.passive,
      ),
  contentDescription: String? = null,
) {
  // The same source is fed by hoverable, the manual press emissions and draggable, and is read by
  // Thumb, so all of them must share this one instance.
  val interactionSource = remember { MutableInteractionSource() }
  // For example, a maxRadius of 12dp gives a 24dp minimum width and an exact 24dp height, because
  // minHeight and maxHeight are both set to it.
  val minSize = size.maxRadius * 2

  BoxWithConstraints(
      modifier =
          modifier
              .rlDebugHitSlopBounds()
              .sizeIn(
                  minWidth = minSize,
                  minHeight = minSize,
                  maxHeight = minSize,
              )
              .ocEnabled(enabled)
              .semantics(mergeDescendants = true) {
                if (!enabled) {
                  disabled()
                }
                // The accessibility action reports success as the inverse of what updateValue
                // returns for the requested value.
                setProgress { targetValue -> !state.updateValue(targetValue, true) }
                contentDescription?.let { this.contentDescription = it }
              }
              .progressSemantics(
                  value = state.value,
                  valueRange = state.valueRange,
                  steps = state.steps,
              )
  ) {
    // This is the width in pixels that Track and Thumb use to lay out the track ends and the thumb
    // travel.
    val fullTrackWidth = constraints.maxWidth
    var sliderModifier = Modifier.heightIn(min = minSize, max = minSize)
    if (enabled) {
      // Pointer x positions are normalized between maxRadius and width minus maxRadius, so the
      // ends of the travel sit one radius in from each edge; a 300px width with a 12px radius
      // gives 12px to 288px.
      val interactableWidthStartPx = with(LocalDensity.current) { size.maxRadius.toPx() }
      val interactableWidthEndPx = constraints.maxWidth - interactableWidthStartPx
      // draggable only delivers deltas, so the absolute pointer x is rebuilt by seeding this from
      // the drag start offset and adding each delta.
      var trackPositionX by remember { mutableStateOf(0f) }

      val isDragged by interactionSource.collectIsDraggedAsState()

      val coroutineScope = rememberCoroutineScope()
      // The snap animation's job is kept so a new press can cancel it; otherwise the animation
      // would keep overwriting the value the pointer just set.
      var dragAnimationJob: Job? by remember { mutableStateOf<Job?>(null) }
      // Snaps the value to the nearest tick once an interaction ends.
      val onDragStopped: (velocity: Float) -> Unit by
          rememberUpdatedState { velocity: Float ->
            dragAnimationJob =
                coroutineScope.launch {
                  // The snap uses the caller's animations settings, not the theme spec that Thumb
                  // uses for its overlay color.
                  val animationSpec =
                      tween<Float>(
                          durationMillis = animations.snapDurationMs,
                          easing = animations.snapEasing,
                      )
                  // When there is no nearest tick, nothing animates and the value stays where the
                  // gesture left it; otherwise each animation frame writes the interpolated value
                  // back through updateValue.
                  state.getNearestTickValue(state.value)?.let {
                    Animatable(initialValue = state.value)
                        .animateTo(
                            targetValue = it,
                            animationSpec = animationSpec,
                            initialVelocity = velocity,
                            block = { state.updateValue(value, true) },
                        )
                  }
                }
          }

      // Hover, tap and drag handlers are attached only in the enabled branch, so a disabled slider
      // ignores pointer input entirely.
      sliderModifier =
          sliderModifier
              .hoverable(interactionSource, enabled = true)
              .pointerInput(Unit) {
                // A press cancels any running snap, jumps the value to the press position, emits
                // Press, and waits for release before emitting Release, or Cancel if the gesture
                // was consumed elsewhere.
                detectTapGestures(
                    onPress = { pressOffset ->
                      dragAnimationJob?.cancel()
                      state.updateValueFraction(
                          normalize(
                              start = interactableWidthStartPx,
                              end = interactableWidthEndPx,
                              value = pressOffset.x,
                          )
                      )
                      state.onPressed?.invoke()
                      val press = PressInteraction.Press(pressOffset)
                      interactionSource.emit(press)
                      val interaction =
                          if (tryAwaitRelease()) PressInteraction.Release(press)
                          else PressInteraction.Cancel(press)
                      if (!isDragged) {
                        // A press that turned into a drag is snapped by draggable's onDragStopped
                        // instead, so this check keeps the snap from running twice; a plain tap
                        // snaps with zero velocity.
                        onDragStopped(0f)
                      }
                      interactionSource.emit(interaction)
                    },
                )
              }
              .draggable(
                  state =
                      rememberDraggableState { delta ->
                        trackPositionX += delta
                        // This uses the same inset bounds as the press handler, so tapping and
                        // dragging map the same x position to the same fraction.
                        state.updateValueFraction(
                            normalize(
                                start = interactableWidthStartPx,
                                end = interactableWidthEndPx,
                                value = trackPositionX,
                            )
                        )
                      },
                  orientation = Orientation.Horizontal,
                  interactionSource = interactionSource,
                  onDragStarted = { offset ->
                    trackPositionX = offset.x
                    state.onDragStarted?.invoke()
                  },
                  onDragStopped = { velocity ->
                    onDragStopped(velocity)
                    state.onDragStopped?.invoke()
                  },
              )
    }
    // Track is drawn first so the thumb paints over the track.
    Box(modifier = sliderModifier) {
      Track(fullTrackWidth, size, state)
      Thumb(interactionSource, fullTrackWidth, size, state)
    }
  }
}

/**
 * The inactive line spans the whole inset track, and the active line covers it from the start up
 * to the current position fraction.
 */
@Composable
private fun Track(
    fullTrackWidth: Int,
    size: OCSliderSize,
    state: OCSliderState,
) {
  val activeTrackColor = OCColor.toColor(R.attr.ocBackgroundFillPrimary)
  val inactiveTrackColor = OCColor.toColor(R.attr.ocCoreComponentSliderBackground)

  // The stroke width stays the same whether or not the slider is being pressed or dragged.
  val strokeWidth =
      with(LocalDensity.current) {
        size.trackSize.toPx() // Track stroke width does not change based on Slider active state
      }
  // Both strokeStartOffset and strokeEndOffset will be used to define the extent of the
  // active segment and inactive segment of the Track.
  val (strokeStartOffset, strokeEndOffset) =
      with(LocalDensity.current) {
        // The line ends are inset by half the larger of the thumb and track sizes so the round
        // caps stay inside the bounds; with a 16dp thumb, a 4dp track and a 200dp width the line
        // runs from 8dp to 192dp, centered at y = maxRadius.
        val strokeRadius = size.thumbSize.coerceAtLeast(size.trackSize) / 2
        val centerY = size.maxRadius.toPx()
        Offset(strokeRadius.toPx(), centerY) to
            Offset((fullTrackWidth.toDp() - strokeRadius).toPx(), centerY)
      }
  // Continuing that example, a fraction of 0.25 puts the active end at 8 + 0.25 × 184 = 54dp.
  val activeEnd =
      Offset(
          lerp(
              strokeStartOffset.x,
              strokeEndOffset.x,
              state.getPositionFraction(),
          ),
          strokeEndOffset.y,
      )

  Canvas(modifier = Modifier.fillMaxWidth()) {
    drawLine(
        color = inactiveTrackColor,
        start = strokeStartOffset,
        end = strokeEndOffset,
        strokeWidth = strokeWidth,
        cap = StrokeCap.Round,
    )
    // Drawing after the inactive line lets the active color cover it over the shared start
    // segment.
    drawLine(
        color = activeTrackColor,
        start = strokeStartOffset,
        end = activeEnd,
        strokeWidth = strokeWidth,
        cap = StrokeCap.Round,
    )
  }
}

@Composable
private fun BoxScope.Thumb(
  source: MutableInteractionSource,
  fullTrackWidth: Int,
  size: OCSliderSize,
  state: OCSliderState,
) {
  // The thumb is filled only when it is at least as large as the track; a smaller thumb is left
  // transparent so only its overlay can show.
  val thumbColor =
      if (size.thumbSize >= size.trackSize) {
        OCColor.toColor(R.attr.ocBackgroundFillPrimary)
      } else {
        Color.Transparent
      }

  val isHovered by source.collectIsHoveredAsState()
  val isPressed by source.collectIsPressedAsState()
  val isDragged by source.collectIsDraggedAsState()

  // Pressed or dragged takes priority over hover, and with neither the overlay fades to
  // transparent.
  val targetOverlayColor =
    when {
      isPressed || isDragged ->
        OCColor.toColor(R.attr.ocCoreComponentSliderHandleBackgroundPressed)

      isHovered -> OCColor.toColor(R.attr.ocOverlayAccentPrimaryHover)
      else -> Color.Transparent
    }
  val overlayAnimationSpec = LocalRlAnimationSpec.current
  val overlayColor =
    animateColorAsState(
      targetValue = targetOverlayColor,
      animationSpec =
        tween(
          durationMillis = overlayAnimationSpec.duration.short2In,
          easing = overlayAnimationSpec.curve.baseline,
        ),
      label = THUMB_OVERLAY_COLOR_TRANSITION_LABEL
    )

  // The thumb center travels from maxRadius to width minus maxRadius, matching the gesture bounds;
  // for example, a 200dp width, a 12dp radius and a fraction of 0.5 give 100dp.
  val thumbPosition =
      with(LocalDensity.current) {
        lerp(
            start = size.maxRadius,
            stop = fullTrackWidth.toDp() - size.maxRadius,
            fraction = state.getPositionFraction(),
        )
      }
  val thumbRadiusPx = with(LocalDensity.current) { (size.thumbSize / 2).toPx() }
  Box(
      modifier =
          Modifier.align(Alignment.CenterStart).offset(
              x = thumbPosition,
          ),
  ) {
    // The canvas has no size of its own, so drawCircle's default center is its origin and both
    // circles are centered at the offset thumb position.
    Canvas(modifier = Modifier.align(Alignment.CenterStart)) {
      drawCircle(
          color = thumbColor,
          radius = thumbRadiusPx,
      )
      // The overlay is drawn at the same radius over the base fill, so a translucent press or
      // hover color tints the thumb.
      drawCircle(color = overlayColor.value, radius = thumbRadiusPx)
    }
    Box(modifier = Modifier.matchParentSize()) {}
  }
}

/**
 * This label names the overlay color animation so animation tooling can identify it.
 */
private const val THUMB_OVERLAY_COLOR_TRANSITION_LABEL = "OCSliderThumbOverlay"

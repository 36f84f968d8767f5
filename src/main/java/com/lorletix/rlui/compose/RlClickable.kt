/*
 * Makes an element clickable and long-clickable by pointer, by Enter-type keys and through
 * accessibility actions, and reports each press to one MutableInteractionSource so the given
 * Indication can draw feedback. Pointer taps run through detectTapGestures, keys through
 * onKeyEvent, and accessibility through semantics actions, and all of them signal the same source.
 * A pointer press is kept in pressedInteraction and key presses in a map keyed by key code.
 * Dispose effects send Cancel for any press still open, so the indication is never left showing a
 * press that cannot end.
 */
package com.lorletix.rlui.compose

import android.view.KeyEvent
import androidx.compose.foundation.Indication
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalInputModeManager
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.onLongClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.center
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Double taps are not supported: hasDoubleClick is fixed to false and the double-tap handler is
 * always null.
 */
fun Modifier.rlCombinedClickable(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onLongClickLabel: String? = null,
    onLongClick: (() -> Unit)? = null,
    onClick: () -> Unit
) = composed(
    inspectorInfo = debugInspectorInfo {
        name = "rlCombinedClickable"
        properties["enabled"] = enabled
        properties["onClickLabel"] = onClickLabel
        properties["role"] = role
        properties["onClick"] = onClick
        properties["onDoubleClick"] = null
        properties["onLongClick"] = onLongClick
        properties["onLongClickLabel"] = onLongClickLabel
        properties["indication"] = indication
        properties["interactionSource"] = interactionSource
    }
) {
    // The pointerInput coroutine restarts only when its keys change, so handlers are read through
    // updated state to reach the latest lambdas without restarting gesture detection.
    val onClickState = rememberUpdatedState(onClick)
    val onLongClickState = rememberUpdatedState(onLongClick)
    // With no double-tap handler passed to detectTapGestures, onTap fires right after release
    // instead of waiting for a possible second tap.
    val onDoubleClickState = rememberUpdatedState<(() -> Unit)?>(null)

    val hasLongClick = onLongClick != null
    val hasDoubleClick = false

    // Holds the pointer Press already sent, so the end of the gesture or a dispose can send the
    // matching Release or Cancel.
    val pressedInteraction = remember { mutableStateOf<PressInteraction.Press?>(null) }
    // Each held key maps to its Press, so auto-repeated ACTION_DOWN events do not send a second
    // Press and ACTION_UP releases the one it started.
    val currentKeyPressInteractions = remember { mutableMapOf<Key, PressInteraction.Press>() }

    if (enabled) {
        // Keyed on hasLongClick because pointerInput also restarts on that key, which ends the
        // running onPress before it can close its press. Disabling removes this effect, and that
        // also runs onDispose.
        DisposableEffect(hasLongClick) {
            onDispose {
                pressedInteraction.value?.let { press ->
                    interactionSource.tryEmit(PressInteraction.Cancel(press))
                    pressedInteraction.value = null
                }
            }
        }
        PressedInteractionSourceDisposableEffect(
            interactionSource,
            pressedInteraction,
            currentKeyPressInteractions
        )
    }

    // Starts at zero and is set once pointer input knows the element's size.
    val pressedOffsetState = remember { mutableStateOf(Offset.Zero) }

    val gestureModifier =
        Modifier.pointerInput(interactionSource, hasLongClick, hasDoubleClick, enabled) {
            // Keyboard activation (Enter) has no pointer position, so the center of the
            // component is used as its press offset.
            pressedOffsetState.value = Offset(
                x = size.center.x.toFloat(),
                y = size.center.y.toFloat()
            )
            detectTapGestures(
                onDoubleTap = if (hasDoubleClick && enabled) {
                    { onDoubleClickState.value?.invoke() }
                }
                 else null,
                onLongPress = if (hasLongClick && enabled) {
                    { onLongClickState.value?.invoke() }
                }
                 else null,
                onPress = { offset ->
                    if (enabled) {
                        // coroutineScope makes onPress wait until the launched emit job has
                        // finished or been cancelled.
                        coroutineScope {
                            // The Press is sent in its own job, so tryAwaitRelease can run while
                            // it is sent, and a quick release can find the job still active.
                            val pressInteractionJob = launch {
                                val interaction = PressInteraction.Press(offset)
                                interactionSource.emit(interaction)
                                pressedInteraction.value = interaction
                            }

                            // True when the pointer is released normally, false when the gesture
                            // is cancelled, for example when another handler consumes it.
                            val success = tryAwaitRelease()
                            // The Press was not confirmed as sent. A completed tap then sends a
                            // fresh Press followed at once by its Release, so feedback still
                            // flashes, while a cancelled gesture sends nothing.
                            if (pressInteractionJob.isActive) {
                                pressInteractionJob.cancelAndJoin()
                                if (success) {
                                    val interaction = PressInteraction.Press(offset)
                                    val releaseInteraction = PressInteraction.Release(interaction)
                                    interactionSource.emit(interaction)
                                    interactionSource.emit(releaseInteraction)
                                    pressedInteraction.value = null
                                } else {
                                    pressedInteraction.value = null
                                }
                            } else {
                                // The Press was sent, so it is closed with Release on success or
                                // Cancel otherwise.
                                pressedInteraction.value?.let { pressInteraction ->
                                    val endInteraction = if (success) {
                                        PressInteraction.Release(pressInteraction)
                                    } else {
                                        PressInteraction.Cancel(pressInteraction)
                                    }
                                    interactionSource.emit(endInteraction)
                                }

                                pressedInteraction.value = null
                            }
                        }
                    }
                },
                onTap = {
                    if (enabled) {
                        onClickState.value.invoke()
                    }
                }
            )
        }

    // onKeyEvent cannot suspend, so suspending emits on the interaction source are launched in
    // this scope.
    val scope = rememberCoroutineScope()

    val semanticsModifier =
        Modifier.semantics(mergeDescendants = true) {
            if (role != null) this.role = role
            onClick(label = onClickLabel) {
                onClick.invoke()
                true
            }
            if (onLongClick != null) {
                onLongClick(label = onLongClickLabel) {
                    onLongClick.invoke()
                    true
                }
            }
            // Flags the node as disabled, but the click actions stay registered.
            if (!enabled) disabled()
        }

    semanticsModifier
        .onKeyEvent {
            val pressed = it.nativeKeyEvent
            // Only the first ACTION_DOWN for a key code records a Press and consumes the event.
            // Repeats while the key is held find the code in the map and return false.
            if (enabled && pressed.action == KeyEvent.ACTION_DOWN && pressed.isEnter()) {
                if (!currentKeyPressInteractions.containsKey(Key(pressed.keyCode))) {
                    val pressInteraction = PressInteraction.Press(pressedOffsetState.value)
                    currentKeyPressInteractions[Key(pressed.keyCode)] = pressInteraction
                    scope.launch { interactionSource.emit(pressInteraction) }
                    return@onKeyEvent true
                }
                return@onKeyEvent false
            }
            // Releases the recorded Press, if there is one, then clicks and consumes the event.
            if (enabled && pressed.action == KeyEvent.ACTION_UP && pressed.isEnter()) {
                currentKeyPressInteractions.remove(Key(pressed.keyCode))?.let {
                    scope.launch { interactionSource.emit(PressInteraction.Release(it)) }
                }
                onClick()
                return@onKeyEvent true
            }
            false
        }
        .indication(interactionSource, indication)
        .hoverable(interactionSource = interactionSource, enabled = enabled)
        .composed(
            inspectorInfo = debugInspectorInfo {
                name = "focusableInNonTouchMode"
                properties["enabled"] = enabled
                properties["interactionSource"] = interactionSource
            }
        ) {
            val inputModeManager = LocalInputModeManager.current
            // In touch mode the element cannot take focus, so tapping does not move focus. With a
            // keyboard or D-pad it can be focused and then activated by Enter.
            focusProperties { canFocus = inputModeManager.inputMode != InputMode.Touch }
                .then(
                    if (enabled) {
                        // focusable reports focus changes to the same interaction source.
                        Modifier.focusable(interactionSource = interactionSource)
                    }
                     else {
                        Modifier
                    }
                )
        }
        .then(gestureModifier)
}

/**
 * Keyed on the interaction source, so replacing the source or leaving composition cancels every
 * open pointer or key press on the source being dropped. tryEmit is used because onDispose cannot
 * suspend.
 */
@Composable
fun PressedInteractionSourceDisposableEffect(
    interactionSource: MutableInteractionSource,
    pressedInteraction: MutableState<PressInteraction.Press?>,
    currentKeyPressInteractions: MutableMap<Key, PressInteraction.Press>
) {
    DisposableEffect(interactionSource) {
        onDispose {
            pressedInteraction.value?.let { oldValue ->
                val interaction = PressInteraction.Cancel(oldValue)
                interactionSource.tryEmit(interaction)
                pressedInteraction.value = null
            }
            currentKeyPressInteractions.values.forEach {
                interactionSource.tryEmit(PressInteraction.Cancel(it))
            }
            currentKeyPressInteractions.clear()
        }
    }
}

/**
 * Enter, D-pad center and numpad Enter all count as activation keys.
 */
private fun KeyEvent.isEnter(): Boolean {
    return when (this.keyCode) {
        KeyEvent.KEYCODE_ENTER,
        KeyEvent.KEYCODE_DPAD_CENTER,
        KeyEvent.KEYCODE_NUMPAD_ENTER -> true

        else -> false
    }
}

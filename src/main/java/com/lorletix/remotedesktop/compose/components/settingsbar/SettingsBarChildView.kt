/*
 * Renders the in-session settings bar as a centered container. When the user's minimized-menu
 * setting is on, the bar shrinks to a menu icon and expands into a row of streaming-control
 * buttons when tapped; when the setting is off, it stays expanded. SettingsBarChildView reads that
 * setting, gets one view model per button, and drives four animated values (width, height, content
 * alpha and icon alpha) from a single isExpanded flag. SettingButton draws each button from its
 * StreamingControlButtonViewModel's visibility, icon and tooltip flows. On click, it first asks
 * the host to toggle a submenu, if the button has one, and then runs the view model's own click
 * action. The audio, resolution and display-format buttons pass toggleSubmenu a composable that
 * builds their submenu, and the host supplies the onSizeChanged callback those submenus receive.
 */
package com.lorletix.remotedesktop.compose.components.settingsbar

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.ocui.compose.button.OCButtonStyle
import com.lorletix.ocui.compose.button.OCIconButton
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.icon.OCTintedIcon
import com.lorletix.ocui.compose.theme.OCThemeUtil
import com.lorletix.remotedesktop.compose.theme.RdpaTheme
import com.lorletix.remotedesktop.compose.theme.RdpaThemeUtils
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.AddDisplayButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.AspectRatioButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.AudioButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.AudioToggleViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.AudioVolumeSliderViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.ControlCentreButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.DisconnectButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.InputForwardButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.ResolutionButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.StreamingControlButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.VirtualKeyboardButtonViewModel
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.externalsdk.coresdk.CoreSDK
import com.lorletix.remotedesktop.windowcontext.WindowContext

/** Constants for Settings Bar Parent Container Height and Width */
private const val MINIMIZED_WIDTH = 90f
/**
 * Sizes are in dp once multiplied by .dp below, so the minimized bar is 90x48 dp and the expanded
 * bar is 472x56 dp.
 */
private const val MINIMIZED_HEIGHT = 48f
private const val EXPANDED_WIDTH = 472f
private const val EXPANDED_HEIGHT = 56f

/* Animation durations for expanding and collapsing */
private const val EXPAND_DURATION_MS = 300
/**
 * Collapsing is 100 ms faster than expanding, and every animation below picks its duration from
 * the target state.
 */
private const val COLLAPSE_DURATION_MS = 200

/** Easing functions for smooth transitions */
private val FastOutSlowInEasing = CubicBezierEasing(0.4f, 0.0f, 0.2f, 1f)
/**
 * Starts fast and settles slowly, so it is used for whatever is fading in.
 */
private val DecelerateEasing = CubicBezierEasing(0.0f, 0.0f, 0.2f, 1f)
/**
 * Starts slowly and ends fast, so it is used for whatever is fading out.
 */
private val AccelerateEasing = CubicBezierEasing(0.4f, 0.0f, 1f, 1f)

/**
 * Hosts the bar and forwards submenu requests. toggleSubmenu receives the clicked button's view
 * model and a composable builder for its submenu. dismissSubmenu is handed to the resolution and
 * display-format submenus so they can close themselves.
 */
@Composable
fun SettingsBarChildView(
    windowContext: WindowContext,
    coreSDK: CoreSDK,
    toggleSubmenu: (StreamingControlButtonViewModel, @Composable (onSizeChanged: (Int, Int) -> Unit) -> Unit) -> Unit,
    dismissSubmenu: () -> Unit
) {
  // Resolved from the application scope by binding id and read through a property delegate.
  val userSettingsStorage: UserSettingsStorage by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID
      )

  // The flow is collected without an initial value, so it must already hold a current value.
  // Collection follows the lifecycle, and a change triggers recomposition and the sync effect
  // below.
  val isMinimizedMenuEnabled by
      userSettingsStorage.isMinimizedMenuEnabledFlow().collectAsStateWithLifecycle()

  // viewModel() returns the same instance for the same owner and class, so these survive
  // recomposition and repeated submenu openings.
  val audioButtonViewModel =
      viewModel<AudioButtonViewModel>(factory = AudioButtonViewModel.getFactory {})
  // The audio toggle and volume slider view models are created here, not inside the submenu, so
  // their state outlives each time the audio submenu is shown.
  val audioToggleViewModel = viewModel<AudioToggleViewModel>(factory = AudioToggleViewModel.getFactory())
  val audioVolumeSliderViewModel = viewModel<AudioVolumeSliderViewModel>(factory = AudioVolumeSliderViewModel.getFactory())
  val controlCentreViewModel =
      viewModel<ControlCentreButtonViewModel>(factory = ControlCentreButtonViewModel.getFactory(coreSDK))
  val inputForwardViewModel =
      viewModel<InputForwardButtonViewModel>(factory = InputForwardButtonViewModel.getFactory())
  val virtualKeyboardViewModel =
      viewModel<VirtualKeyboardButtonViewModel>(factory = VirtualKeyboardButtonViewModel.getFactory())
  // The resolution view model is shared by its button and its submenu, so both see the same state.
  val resolutionViewModel = viewModel<ResolutionButtonViewModel>(factory = ResolutionButtonViewModel.getFactory(windowContext))
  val aspectRatioViewModel =
      viewModel<AspectRatioButtonViewModel>(factory = AspectRatioButtonViewModel.getFactory(coreSDK, windowContext))
  // Besides its click action, this view model exposes an isEnabled flow that gates its button
  // below.
  val addDisplayViewModel =
      viewModel<AddDisplayButtonViewModel>(factory = AddDisplayButtonViewModel.getFactory(coreSDK, windowContext))
  val disconnectViewModel =
      viewModel<DisconnectButtonViewModel>(factory = DisconnectButtonViewModel.getFactory())

  // Interaction source for no-ripple clickable
  val interactionSource = remember { MutableInteractionSource() }

  // Track expand/collapse state
  var isExpanded by remember { mutableStateOf(!isMinimizedMenuEnabled) }

  // Sync state when setting changes
  DisposableEffect(isMinimizedMenuEnabled) {
    // Runs on first composition and again whenever the setting flips. Turning the minimized menu
    // off forces the bar open; turning it on collapses it. The dispose block has nothing to
    // release.
    isExpanded = !isMinimizedMenuEnabled
    onDispose {}
  }

  // Animate width and height
  val containerWidth by
      animateDpAsState(
          targetValue = if (isExpanded) EXPANDED_WIDTH.dp else MINIMIZED_WIDTH.dp,
          animationSpec =
              tween(
                  durationMillis = if (isExpanded) EXPAND_DURATION_MS else COLLAPSE_DURATION_MS,
                  easing = FastOutSlowInEasing),
          label = "settingsBarWidth")

  // Both size animations share the same spec. Expanding goes from 90x48 to 472x56 over 300 ms, and
  // collapsing reverses that in 200 ms.
  val containerHeight by
      animateDpAsState(
          targetValue = if (isExpanded) EXPANDED_HEIGHT.dp else MINIMIZED_HEIGHT.dp,
          animationSpec =
              tween(
                  durationMillis = if (isExpanded) EXPAND_DURATION_MS else COLLAPSE_DURATION_MS,
                  easing = FastOutSlowInEasing),
          label = "settingsBarHeight")

  // Content alpha: appears when expanded with slight delay
  val contentAlpha by
      animateFloatAsState(
          targetValue = if (isExpanded) 1f else 0f,
          animationSpec =
              tween(
                  durationMillis = if (isExpanded) EXPAND_DURATION_MS else COLLAPSE_DURATION_MS,
                  delayMillis = if (isExpanded) 50 else 0,
                  easing = if (isExpanded) DecelerateEasing else AccelerateEasing),
          label = "settingsBarContentAlpha")

  // Menu icon alpha: smooth crossfade with content
  val menuIconAlpha by
      animateFloatAsState(
          targetValue = if (isExpanded) 0f else 1f,
          animationSpec =
              tween(
                  durationMillis = if (isExpanded) EXPAND_DURATION_MS else COLLAPSE_DURATION_MS,
                  easing = if (isExpanded) AccelerateEasing else DecelerateEasing),
          label = "settingsBarMenuIconAlpha")

  // The theme attribute is resolved to a concrete color for the container background.
  val backgroundColor = RdpaThemeUtils.resolveColorAttribute(com.lorletix.common.ocui.R.attr.ocBackgroundPrimaryStop1)

  // Wrapping everything in RdpaTheme gives the descendant OC components this app's theme.
  RdpaTheme {
    // Root container fills the whole screen and centers content
    Box(
        modifier =
            Modifier.fillMaxSize()
                .then(
                    // Only allow tap outside to dismiss if minimized menu is enabled
                    if (isMinimizedMenuEnabled && isExpanded) {
                      // This full-screen click target exists only while the minimized menu is
                      // expanded, so a tap anywhere outside the bar collapses it. No ripple is
                      // drawn.
                      Modifier.clickable(
                          interactionSource = remember { MutableInteractionSource() },
                          indication = null) {
                            // Collapsing here also starts the fade-out of the buttons and the
                            // fade-in of the menu icon.
                            isExpanded = false
                          }
                    } else {
                      // With no click handler, taps outside the bar are not intercepted by this
                      // box.
                      Modifier
                    }),
        contentAlignment = Alignment.Center) {
          // Centered container that animates between expanded/minimized states
          Box(
              modifier =
                  Modifier.width(containerWidth)
                      .height(containerHeight)
                      .clip(RoundedCornerShape(0.dp))
                      .background(backgroundColor)
                      .then(
                          if (isMinimizedMenuEnabled && !isExpanded) {
                            // Make entire container clickable to expand when minimized
                            Modifier.clickable(
                                interactionSource = interactionSource,
                                indication = null) {
                                  // A tap anywhere on the minimized bar expands it. For example,
                                  // width animates 90 to 472 dp over 300 ms while the buttons fade
                                  // in from 50 ms to 350 ms.
                                  isExpanded = true
                                }
                          } else if (isMinimizedMenuEnabled && isExpanded) {
                            // Consume clicks when expanded to prevent dismissal
                            Modifier.clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null) {
                                  // Consume click, don't propagate to background
                                }
                          } else {
                            // When the minimized menu is off, isExpanded stays true and nothing on
                            // the container toggles it.
                            Modifier
                          }),
              contentAlignment = Alignment.Center) {
                // Menu icon shown when minimized
                if (menuIconAlpha > 0.01f) {
                  // The icon and the button row overlap in the centered box during a crossfade.
                  // Each is removed from composition once its alpha falls to 0.01 or below, so it
                  // stops taking input.
                  OCTintedIcon(
                      model =
                          OCIconModel.IconRes(
                              com.lorletix.common.ocui.R.drawable.oc_icon_list_view_filled_24
                          ),
                      tint = OCThemeUtil.resolveColorAttribute(com.lorletix.common.ocui.R.attr.ocTextPrimary),
                      modifier = Modifier.size(24.dp).alpha(menuIconAlpha),
                      contentDescription = "Settings menu")
                }

                // Settings buttons shown when expanded
                if (contentAlpha > 0.01f) {
                  // Buttons whose view model is hidden emit nothing, so spacedBy spaces only the
                  // visible ones, centered within the padded width.
                  Row(
                      modifier = Modifier.alpha(contentAlpha).padding(horizontal = 6.dp),
                      horizontalArrangement =
                          Arrangement.spacedBy(
                              space = 12.dp, alignment = Alignment.CenterHorizontally),
                      verticalAlignment = Alignment.CenterVertically) {
                        // Buttons without a submenu pass no toggle lambda, so a tap runs only
                        // their view model's click action.
                        SettingButton(viewModel = controlCentreViewModel)
                        SettingButton(viewModel = inputForwardViewModel)
                        SettingButton(viewModel = virtualKeyboardViewModel)
                        // The audio submenu receives the shared toggle and slider view models plus
                        // the host's size callback.
                        SettingButton(
                            viewModel = audioButtonViewModel,
                            toggleSubMenuView = {
                              toggleSubmenu(audioButtonViewModel) { onSizeChanged -> AudioSubmenuChildView(
                                  audioToggleViewModel,
                                  audioVolumeSliderViewModel,
                                  onSizeChanged)
                              }
                            })
                        // The resolution submenu also receives windowContext and dismissSubmenu,
                        // so it can close itself after a choice.
                        SettingButton(
                            viewModel = resolutionViewModel,
                            toggleSubMenuView = {
                              toggleSubmenu(resolutionViewModel) { onSizeChanged -> ResolutionSubmenuChildView(
                                  windowContext,
                                  resolutionViewModel,
                                  dismissSubmenu,
                                  onSizeChanged)
                              }
                            })
                        // The display-format submenu is driven by the aspect-ratio view model and
                        // can also dismiss itself.
                        SettingButton(
                            viewModel = aspectRatioViewModel,
                            toggleSubMenuView = {
                              toggleSubmenu(aspectRatioViewModel) { onSizeChanged -> DisplayFormatSubmenuChildView(
                                  aspectRatioViewModel,
                                  dismissSubmenu,
                                  onSizeChanged)
                              }
                            })
                        // The button starts enabled until isEnabled emits. Because collection
                        // happens inside the alpha-gated Row, the state starts over at true each
                        // time the row re-enters composition.
                        SettingButton(
                            viewModel = addDisplayViewModel,
                            enabled =
                                addDisplayViewModel
                                    .isEnabled
                                    .collectAsStateWithLifecycle(initialValue = true)
                                    .value)
                        // The disconnect button is last in the row and has no submenu.
                        SettingButton(viewModel = disconnectViewModel)
                      }
                }
              }
        }
  }
}

/**
 * Draws one bar button from its view model, and only while the view model reports it visible.
 */
@Composable
private fun SettingButton(
    viewModel: StreamingControlButtonViewModel,
    toggleSubMenuView: (() -> Unit)? = null,
    enabled: Boolean = true,
) {
  // Captured during composition so the click handler can pass it to the view model's action.
  val context = LocalContext.current
  // These are collected without an initial value, so each must already hold a current value.
  val isVisible by viewModel.isVisible.collectAsStateWithLifecycle()
  val icon by viewModel.icon.collectAsStateWithLifecycle()
  // Holds a string resource id, resolved below with stringResource for the button's accessibility
  // description.
  val tooltipText by viewModel.tooltipPrimaryTextFlow.collectAsStateWithLifecycle()
  // When not visible, nothing is emitted, which also frees the button's slot in the parent row.
  if (isVisible) {
    // The submenu toggle runs before the view model's own onClick, and either may be absent. A
    // test tag is attached only when the view model provides one.
    OCIconButton(
        model = icon,
        onClick = {
          toggleSubMenuView?.invoke()
          viewModel.onClick?.invoke(context)
        },
        style = OCButtonStyle.Secondary,
        modifier = viewModel.testTag?.let { Modifier.testTag(it) } ?: Modifier,
        contentDescription = stringResource(tooltipText),
        enabled = enabled)
  }
}

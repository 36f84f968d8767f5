/*
 * Registers the welcome destination in the navigation graph and draws the screen for it. The
 * screen gets two view models. It starts the tutorial once when it first appears. It then lays out
 * two equal columns, and the left one holds the title, the message paragraphs and a progress
 * button that calls the welcome view model's sendEmail. The button's label and progress come from
 * view model flows that are collected with lifecycle awareness, so they redraw as the view model
 * updates them. Hovering the button sets a shared interaction source, which shows a tooltip
 * anchored below the button through a shared anchor state.
 */
package com.lorletix.remotedesktop.compose.screens.welcome

import android.app.Activity

import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.lorletix.common.ocui.R as OcuiR
import com.lorletix.ocui.compose.button.OCButtonStyle
import com.lorletix.ocui.compose.button.OCProgressButton
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.popup.OCAnchor
import com.lorletix.ocui.compose.popup.OCAnchor.Companion.anchor
import com.lorletix.ocui.compose.popup.OCAnchorAlignment
import com.lorletix.ocui.compose.popup.OCTooltip
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTextStyle
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.compose.components.account.Account
import com.lorletix.remotedesktop.compose.components.appscreenbackground.AppScreenBackground
import com.lorletix.remotedesktop.compose.interactor.account.R
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.tutorial.TutorialViewModel
import com.lorletix.remotedesktop.compose.viewmodels.navigation.RdpaScreenId
import com.lorletix.remotedesktop.compose.viewmodels.welcome.WelcomeViewModel
import com.lorletix.remotedesktop.externalsdk.SDKInterface

/** Welcome screen */
fun NavGraphBuilder.welcomeScreen(sdkInterface: SDKInterface) {
  // Navigating to this route string renders WelcomeScreen with the same sdkInterface that was
  // given to the graph builder.
  composable(RdpaScreenId.Welcome.screenName) { WelcomeScreen(sdkInterface) }
}

@Composable
fun WelcomeScreen(sdkInterface: SDKInterface) {
  // The safe cast gives null when the current context is not an Activity, and that null is passed
  // on to startTutorial as is.
  val activity = LocalContext.current as? Activity
  // Inside a navigation composable, viewModel() scopes to the back stack entry. Both view models
  // therefore keep their state across recompositions for as long as this destination stays on the
  // back stack.
  val viewModel: WelcomeViewModel = viewModel(factory = WelcomeViewModel.factory)
  val tutorialViewModel: TutorialViewModel = viewModel(factory = TutorialViewModel.getFactory(sdkInterface))
  val progress: Float by viewModel.progress.collectAsStateWithLifecycle()
  val sendEmailButtonText: String by viewModel.sendEmailButtonText.collectAsStateWithLifecycle()
  // The button's hoverable modifier writes to this instance and the next line reads from it. Both
  // must share it, so it is remembered and not recreated on each recomposition.
  val interactionSource = remember { MutableInteractionSource() }
  val shouldShowTooltip: Boolean by interactionSource.collectIsHoveredAsState()
  // The button registers its bounds here through the anchor modifier, and the tooltip reads them
  // to position itself.
  val anchorState = OCAnchor.rememberAnchor()

  // The key is the constant true, so the effect runs once when the screen enters composition.
  // Recomposition does not restart it; only leaving and re-entering composition does.
  LaunchedEffect(true) {
    // Start tutorial from this screen
    tutorialViewModel.startTutorial(activity)
  }

  AppScreenBackground {
    Column(
        modifier =
            Modifier.paint(
                    painterResource(id = R.drawable.welcome_page_bg),
                    contentScale = ContentScale.FillBounds
                )
                .padding(8.dp)
                .testTag("welcome_page_content"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
          Row(modifier = Modifier.padding(16.dp)) {
            Account(color = OCTextColor.SecondaryOnMedia)
          }

          Row(
              modifier = Modifier.fillMaxSize(),
              horizontalArrangement = Arrangement.Start,
              verticalAlignment = Alignment.Top) {
                // Both columns have weight 1f, so they split the row width equally. The empty
                // column at the end keeps the right half blank.
                Column(
                    modifier = Modifier.weight(1f).padding(46.dp).align(Alignment.CenterVertically),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                  OCText(
                      text = stringResource(R.string.welcome_title_remote_desktop),
                      style = OCTextStyle.h2,
                      color = OCTextColor.SecondaryOnMedia)
                  OCText(
                      text = stringResource(R.string.welcome_message_part_1),
                      style = OCTypography.body1,
                      color = OCTextColor.SecondaryOnMedia)
                  OCText(
                      text = viewModel.secondParagraphText,
                      style = OCTypography.body1,
                      modifier = Modifier.padding(vertical = 20.dp),
                      color = OCTextColor.SecondaryOnMedia)
                  // Keying remember on viewModel keeps the same lambda instance across
                  // recompositions. A new onClick is only created if the view model instance
                  // changes.
                  val sendEmail = remember(viewModel) { { viewModel.sendEmail() } }
                  // The hoverable and anchor modifiers come before the padding, so the hover area
                  // and the tooltip anchor both include the 10dp vertical padding.
                  OCProgressButton(
                      style = OCButtonStyle.Primary,
                      onClick = sendEmail,
                      modifier =
                          Modifier.fillMaxWidth()
                              .hoverable(interactionSource = interactionSource, enabled = true)
                              .anchor(anchorState)
                              .padding(vertical = 10.dp),
                      text = sendEmailButtonText,
                      icon = OCIconModel.IconRes(icon = OcuiR.drawable.oc_icon_email_filled_24),
                      progress = progress,
                  )
                }
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {}
              }
        }
  }

  // Shows the tooltip when the button is hovered
  if (shouldShowTooltip) {
    // The email is only read while the tooltip is showing, and it fills the string resource's
    // format argument.
    val email = viewModel.email
    // The tooltip is drawn after the background content and placed below the button by
    // anchorState. It goes away as soon as the hover ends, because shouldShowTooltip turns false.
    OCTooltip(
        primaryText =
            stringResource(
                R.string.tooltip_send_download_email_button,
                email,
            ),
        anchorTracker = anchorState,
        alignment = OCAnchorAlignment.Bottom,
    )
  }
}

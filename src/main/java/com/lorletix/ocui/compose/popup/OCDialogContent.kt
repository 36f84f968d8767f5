/*
 * Draws a dialog card: a themed popup surface at a fixed dialog width, capped to the screen
 * height, holding an optional header, a title row, an optional body, up to three stacked buttons
 * and an optional footer. OCDialogContent builds the surface and hands every argument to Content.
 * Content stacks the sections in a padded column and gives each section one shared horizontal
 * padding, which it also passes to the body and footer lambdas run on DialogScopeImpl. Header
 * keeps the title centered by giving it equal-width side slots, whichever of the back button and
 * spinner are shown.
 */
package com.lorletix.ocui.compose.popup

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lorletix.ocui.compose.button.OCButtonSize
import com.lorletix.ocui.compose.button.OCButtonStyle
import com.lorletix.ocui.compose.button.OCIconButton
import com.lorletix.ocui.compose.button.OCLabelButton
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.performance.OCIndeterminateProgressRing
import com.lorletix.ocui.compose.performance.OCProgressRingSize
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.ocui.compose.theme.OCShapes
import com.lorletix.ocui.compose.theme.OCThemeUtil
import com.lorletix.ocui.configuration.OCConfiguration
import com.lorletix.rlui.compose.ext.ComposeExt.thenIfNotNull
import com.lorletix.common.ocui.R

/**
 * Used both for the spinner's slot width in Header and for the progress ring itself, so the slot
 * always fits the ring.
 */
private val SPINNER_SIZE = OCProgressRingSize.XSmall

@Composable
fun OCDialogContent(
    title: AnnotatedString,
    primaryButton: OCDialogButtonConfig? = null,
    secondaryButton: OCDialogButtonConfig? = null,
    tertiaryButton: OCDialogButtonConfig? = null,
    header: OCDialogHeader? = null,
    footerContent: @Composable (DialogScope.(PaddingValues) -> Unit)? = null,
    onBackButtonClick: (() -> Unit)? = null,
    verticalScrollEnabled: Boolean = true,
    hasLoadingSpinner: Boolean = false,
    bodyContent: @Composable (DialogScope.(PaddingValues) -> Unit)? = null,
) {
  // The screen height from the current configuration bounds the dialog height below; for example,
  // an 800dp screen with 24dp vertical scrim padding caps the card at 752dp.
  val configuration = LocalConfiguration.current
  val shape =
      OCShapes.roundedCornerShape(cornerRadius = R.attr.ocdialog__border_radius)
  OCPopupSurface(
      shape = shape,
      modifier =
          Modifier.width(OCThemeUtil.getDimensionDpSize(R.attr.ocdialog__width))
              // Keep the dialog within the screen height minus the scrim padding.
              .heightIn(
                  min = 0.dp,
                  max =
                      configuration.screenHeightDp.dp -
                          OCThemeUtil.getDimensionDpSize(
                              R.attr.ocdialog__scrim_padding_vertical) * 2)
              // Consume taps on the dialog surface.
              .pointerInput(Unit) { detectTapGestures(onTap = {}) }) {
        // Arguments are passed by position, and Content orders its parameters differently
        // (footerContent before onBackButtonClick, header after verticalScrollEnabled), so any
        // change to either signature must keep this list in step.
        Content(
            title,
            primaryButton,
            secondaryButton,
            tertiaryButton,
            footerContent,
            onBackButtonClick,
            verticalScrollEnabled,
            header,
            hasLoadingSpinner,
            bodyContent)
      }
}

/**
 * Emits nothing when all three configs are null, so no empty button column is added to Content's
 * layout.
 */
@Composable
private fun Buttons(
    primaryButton: OCDialogButtonConfig?,
    secondaryButton: OCDialogButtonConfig?,
    tertiaryButton: OCDialogButtonConfig?,
    modifier: Modifier,
) {
  if (primaryButton != null || secondaryButton != null || tertiaryButton != null) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement =
            Arrangement.spacedBy(
                OCThemeUtil.getDimensionDpSize(R.attr.ocdialog__button_spacing),
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // Buttons stack top to bottom as primary, secondary, tertiary, each filling the width at the
      // themed button height.
      primaryButton?.apply {
        Button(
            primaryButton,
            OCButtonStyle.Primary,
            Modifier.fillMaxWidth()
                .height(OCThemeUtil.getDimensionDpSize(R.attr.ocdialog__button_height)))
      }
      secondaryButton?.apply {
        // The secondary button's default style depends on the configuration flag: Secondary when
        // it is enabled, otherwise Borderless, the same as the tertiary button.
        Button(
            secondaryButton,
            if (OCConfiguration.isRlds1_1Enabled()) OCButtonStyle.Secondary
            else OCButtonStyle.Borderless,
            Modifier.fillMaxWidth()
                .height(OCThemeUtil.getDimensionDpSize(R.attr.ocdialog__button_height)))
      }
      tertiaryButton?.apply {
        Button(
            tertiaryButton,
            OCButtonStyle.Borderless,
            Modifier.fillMaxWidth()
                .height(OCThemeUtil.getDimensionDpSize(R.attr.ocdialog__button_height)))
      }
    }
  }
}

/**
 * A style set in the config overrides the default chosen by Buttons, and a test tag is added to
 * the modifier only when the config has one.
 */
@Composable
private fun Button(
    config: OCDialogButtonConfig,
    style: OCButtonStyle,
    modifier: Modifier = Modifier,
) {
  OCLabelButton(
      text = config.text,
      onClick = config.onClick,
      style = config.style ?: style,
      modifier =
          modifier.thenIfNotNull(config.testTag?.let { Modifier.testTag(it) }),
      enabled = config.enabled,
      iconModel = config.icon,
  )
}

@Composable
private fun Header(
    contentPadding: PaddingValues,
    title: AnnotatedString,
    showSpinner: Boolean,
    onBackButtonClick: (() -> Unit)?,
) {
  Row(
      modifier = Modifier.fillMaxWidth().padding(contentPadding),
      horizontalArrangement =
          Arrangement.spacedBy(
              space = OCThemeUtil.getDimensionDpSize(R.attr.ocdialog__content_margin),
              alignment = Alignment.CenterHorizontally),
      verticalAlignment = Alignment.CenterVertically) {
        // Both side slots get the same width so the weighted title stays centered. With only a
        // back button, the width is the default button height, and the right side gets a matching
        // Spacer. With both, it is the larger of the button height and the spinner diameter. With
        // neither, the width is 0 and no side slot is drawn.
        val buttonSize = if (onBackButtonClick != null) OCButtonSize.default.height else 0.dp
        val spinnerSize = if (showSpinner) SPINNER_SIZE.diameter else 0.dp
        val width = maxOf(buttonSize, spinnerSize)
        // The left slot holds the back button if there is one; otherwise it is a Spacer that
        // balances a spinner on the right.
        if (onBackButtonClick != null) {
          Box(modifier = Modifier.width(width), contentAlignment = Alignment.CenterStart) {
            OCIconButton(
                model = OCIconModel.IconRes(R.drawable.oc_icon_arrow_left_filled_24),
                onClick = onBackButtonClick,
                style = OCButtonStyle.Borderless)
          }
        } else if (showSpinner) {
          Spacer(Modifier.width(width))
        }
        // weight(1f) lets the title take all width left after the side slots; long titles wrap to
        // at most two lines.
        OCText(
            text = title,
            style = OCTypography.h3,
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.Center,
            maxLines = 2)

        // The right slot holds the spinner if shown; otherwise it is a Spacer that balances the
        // back button on the left.
        if (showSpinner) {
          Box(modifier = Modifier.width(width), contentAlignment = Alignment.CenterEnd) {
            OCIndeterminateProgressRing(size = SPINNER_SIZE)
          }
        } else if (onBackButtonClick != null) {
          Spacer(Modifier.width(width))
        }
      }
}

@Composable
private fun Content(
    title: AnnotatedString,
    primaryButton: OCDialogButtonConfig? = null,
    secondaryButton: OCDialogButtonConfig? = null,
    tertiaryButton: OCDialogButtonConfig? = null,
    footerContent: @Composable (DialogScope.(PaddingValues) -> Unit)? = null,
    onBackButtonClick: (() -> Unit)? = null,
    verticalScrollEnabled: Boolean = false,
    header: OCDialogHeader? = null,
    hasLoadingSpinner: Boolean = false,
    bodyContent: @Composable (DialogScope.(PaddingValues) -> Unit)? = null,
) {
  // The top padding is dropped for a full-bleed header so it can reach the card's top edge. The
  // bottom padding is always kept.
  Column(
      modifier =
          Modifier.padding(
              top =
                  if (header != null && header.isFullBleed) {
                    0.dp
                  } else {
                    OCThemeUtil.getDimensionDpSize(R.attr.ocdialog__padding)
                  },
              bottom = OCThemeUtil.getDimensionDpSize(R.attr.ocdialog__padding)),
      verticalArrangement =
          Arrangement.spacedBy(space = OCThemeUtil.getDimensionDpSize(R.attr.ocdialog__content_margin)),
      horizontalAlignment = Alignment.Start) {
        // Horizontal padding shared by the dialog sections.
        val contentPadding =
            PaddingValues(horizontal = OCThemeUtil.getDimensionDpSize(R.attr.ocdialog__padding))
        // A full-bleed header gets no horizontal padding, only a bottom margin. Any other header
        // gets the same horizontal padding as the other sections.
        header?.apply {
          Row(
              modifier =
                  Modifier.fillMaxWidth()
                      .let {
                        if (isFullBleed) {
                          it.padding(
                              bottom = OCThemeUtil.getDimensionDpSize(R.attr.ocdialog__content_margin))
                        } else {
                          it.padding(contentPadding)
                        }
                      },
              horizontalArrangement = Arrangement.Center,
              verticalAlignment = Alignment.Top) {
                // Called with the header as the receiver of apply. The file's own Content needs a
                // title, so this no-argument call cannot resolve to it.
                Content()
              }
        }
        Header(
            contentPadding,
            title,
            showSpinner = hasLoadingSpinner,
            onBackButtonClick = onBackButtonClick)

        // weight(1f, fill = false) lets the body grow only into height left over after the other
        // sections are measured, and no larger than its content. This keeps the buttons and footer
        // visible within the height cap set in OCDialogContent. The body then either scrolls or is
        // clipped.
        bodyContent?.apply {
          Column(
              Modifier.weight(1f, fill = false).then(
                  if (verticalScrollEnabled) {
                    Modifier.verticalScroll(rememberScrollState())
                  } else {
                    // Clip content that overflows the column.
                    Modifier.clipToBounds()
                  }),
              verticalArrangement = Arrangement.Top,
              horizontalAlignment = Alignment.Start,
          ) {
            // The body receives the horizontal padding as a value rather than having it applied,
            // so it can choose to draw edge to edge.
            DialogScopeImpl.bodyContent(contentPadding)
          }
        }

        // Buttons
        Buttons(primaryButton, secondaryButton, tertiaryButton, Modifier.padding(contentPadding))

        // Footer.
        footerContent?.apply { DialogScopeImpl.footerContent(contentPadding) }
      }
}

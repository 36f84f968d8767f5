package com.lorletix.ocui.compose.popup

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import com.lorletix.rlui.compose.RlPopupAlignment
import com.lorletix.rlui.compose.theme.primitive.PopupAnimation

/**
 * A dialog shown as a centered popup with an overlay.
 *
 * @see OCPopup
 * @param bodyContent The main content to be displayed in the dialog.
 * @param footerContent The optional footer to be displayed in the dialog
 * @param onBackButtonClick The optional callback to be invoked when the back btn is clicked.
 * @param onClickOutside The optional callback to be invoked when clicking outside the dialog.
 * @param verticalScrollEnabled enables vertical scroll if set to true
 * @param hasLoadingSpinner adds loading spinner for buttons if set to true
 */
@Composable
fun OCDialog(
    title: AnnotatedString,
    primaryButton: OCDialogButtonConfig? = null,
    secondaryButton: OCDialogButtonConfig? = null,
    tertiaryButton: OCDialogButtonConfig? = null,
    header: OCDialogHeader? = null,
    footerContent: (@Composable DialogScope.(PaddingValues) -> Unit)? =
        null,
    onBackButtonClick: (() -> Unit)? = null,
    onClickOutside: (() -> Unit)? = null,
    verticalScrollEnabled: Boolean = false,
    hasLoadingSpinner: Boolean = false,
    bodyContent: (@Composable DialogScope.(PaddingValues) -> Unit)? = null,
) {
  // Placement, overlay and animation are fixed for every dialog. Only the click-outside handler
  // goes to the popup; all other options go to the content.
  OCPopup(
      alignment = RlPopupAlignment.Center,
      type = OCPopupType.Dialog,
      hasScrim = true,
      onClickOutside = onClickOutside,
      popupAnimation = PopupAnimation.Dialog) {
        // All remaining options pass through unchanged, so OCDialogContent decides how the title,
        // header, buttons, footer and body are laid out.
        OCDialogContent(
            title = title,
            primaryButton = primaryButton,
            secondaryButton = secondaryButton,
            tertiaryButton = tertiaryButton,
            header = header,
            footerContent = footerContent,
            bodyContent = bodyContent,
            onBackButtonClick = onBackButtonClick,
            verticalScrollEnabled = verticalScrollEnabled,
            hasLoadingSpinner = hasLoadingSpinner)
      }
}

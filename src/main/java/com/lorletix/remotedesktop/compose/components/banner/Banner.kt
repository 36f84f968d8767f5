package com.lorletix.remotedesktop.compose.components.banner

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lorletix.ocui.compose.button.OCButtonStyle
import com.lorletix.ocui.compose.button.OCIconButton
import com.lorletix.ocui.compose.button.OCLabelButton
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.compose.theme.RdpaThemeUtils

/**
 * A banner component for displaying information messages with optional image, action button, and dismiss button.
 *
 * Example usage:
 * ```
 * Banner(
 *     title = "Banner Title",
 *     description = "Banner description and message content",
 *     imageResId = R.drawable.banner_image,
 *     actionText = "Action",
 *     onActionClick = { /* Handle action */ },
 *     onDismiss = { /* Handle dismiss */ }
 * )
 * ```
 *
 * @param title The primary title text of the banner.
 * @param modifier Modifier for styling the banner.
 * @param description Optional secondary description text.
 * @param imageResId Optional drawable resource to display on the left side of the banner.
 * @param actionText Optional text for the action button. If null, button is not shown.
 * @param onActionClick Callback when the action button is clicked.
 * @param onDismiss Optional callback when the dismiss button is clicked. If null, dismiss button is not shown.
 * @param backgroundColor Background color attribute, defaults to ocCoreComponentTilesBackgroundDefault.
 */
@Composable
fun Banner(
    title: String,
    modifier: Modifier = Modifier,
    description: String? = null,
    @DrawableRes imageResId: Int? = null,
    actionText: String? = null,
    onActionClick: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    backgroundColor: Int = com.lorletix.common.ocui.R.attr.ocCoreComponentTilesBackgroundDefault
) {
    // Clip comes before background so the fill is cut to the 16dp rounded corners, and the image
    // inside is clipped to them too; in the reverse order the background would paint square
    // corners.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(RdpaThemeUtils.resolveColorAttribute(backgroundColor))
            .testTag("banner"),
        verticalAlignment = Alignment.Top
    ) {
        // Optional image on the left
        if (imageResId != null) {
            // 200x112dp matches the content box height, so the banner is 112dp tall with or
            // without an image; Crop fills the frame and trims overflow. A null content
            // description marks the image as decorative.
            Image(
                painter = painterResource(id = imageResId),
                contentDescription = null,
                modifier = Modifier
                    .width(200.dp)
                    .height(112.dp),
                contentScale = ContentScale.Crop
            )
        }

        // Content section
        Box(
            modifier = Modifier
                .weight(1f)
                .height(112.dp)
                .padding(20.dp)
        ) {
            // Text content
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = if (actionText != null || onDismiss != null) 120.dp else 0.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Title
                OCText(
                    text = title,
                    style = OCTypography.h3,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 2
                )

                // Description (optional)
                if (description != null) {
                    // Title and description share the content box's 72dp of text height (112dp
                    // minus 20dp padding top and bottom), so the banner does not grow with longer
                    // text.
                    OCText(
                        text = description,
                        style = OCTypography.body2,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = true,
                        maxLines = 3
                    )
                }
            }

            // Action button and dismiss button at bottom right
            Row(
                modifier = Modifier.align(Alignment.BottomEnd),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // These buttons share the Box with the text column and are drawn over it at the
                // bottom end; the column's 120dp end padding, reserved whenever either button
                // exists, keeps text from running under them.
                if (actionText != null) {
                    // The button shows whenever actionText is set, even if onActionClick is null;
                    // a click then does nothing.
                    OCLabelButton(
                        text = actionText,
                        onClick = { onActionClick?.invoke() },
                        style = OCButtonStyle.Primary,
                        modifier = Modifier.testTag("banner_action_button")
                    )
                }

                // Dismiss button (optional)
                if (onDismiss != null) {
                    // The icon-only button has no visible label, so accessibilityLabel supplies
                    // its spoken name.
                    OCIconButton(
                        model = OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_close_filled_24),
                        onClick = onDismiss,
                        style = OCButtonStyle.Secondary,
                        modifier = Modifier.testTag("banner_dismiss_button"),
                        contentDescription = stringResource(R.string.banner_dismiss)
                    )
                }
            }
        }
    }
}

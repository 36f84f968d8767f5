package com.lorletix.remotedesktop.compose.components.appconsent

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lorletix.ocui.compose.image.OCImage
import com.lorletix.ocui.compose.image.OCImageModel
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCTextStyle
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.externalsdk.coresdk.CoreSDK
import com.lorletix.remotedesktop.msft.consent.metadata.AppMetadata

/**
 * A middle dot, shown between the rating card and the privacy policy link.
 */
private const val SEPARATOR = "\u00b7"

@Composable
fun AppConsentView(
    appMetadata: AppMetadata,
    coreSDK: CoreSDK,
    modifier: Modifier = Modifier,
) {
    // LocalContext can only be read during composition, so it is captured here for the click
    // lambdas below, which run outside it.
    val context = LocalContext.current
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        modifier = modifier,
    ) {
        // First line - app icon, application name, short description
        ImageCard(
            url = appMetadata.iconUrl,
            roundedCorner = true,
            imageSize = 40,
            primaryText = appMetadata.appName,
            secondaryText = appMetadata.shortDescription,
            modifier = Modifier.padding(vertical = 4.dp),
        )
        // Second line - long description
        OCText(
            text = appMetadata.longDescription,
            style = OCTypography.body2,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            color = OCTextColor.Primary,
        )

        // Third line - rating card, privacy policy, terms of service
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Rating card
            ImageCard(
                url = appMetadata.ageRatingImageUri,
                roundedCorner = false,
                imageSize = 30,
                primaryText = appMetadata.ageRatingText,
                secondaryText = null,
            )

            OCText(
                text = SEPARATOR,
                style = OCTypography.body2,
                color = OCTextColor.Primary,
            )

            // Privacy policy link
            OCText(
                text = stringResource(R.string.app_consent_privacy_policy),
                style = OCTypography.body2,
                color = OCTextColor.Link,
                modifier = Modifier.clickable {
                    // The context read during composition is passed along with the URL, so the
                    // link opens from the screen that hosts this view.
                    coreSDK.openBrowser(context, appMetadata.privacyPolicyUrl)
                },
            )

            // Terms of service link
            OCText(
                text = stringResource(R.string.app_consent_terms_of_service),
                style = OCTypography.body2,
                color = OCTextColor.Link,
                modifier = Modifier.clickable {
                    // Same as the privacy link: the URL comes straight from appMetadata with the
                    // captured context.
                    coreSDK.openBrowser(context, appMetadata.termsOfServiceUrl)
                },
            )
        }
    }
}

/**
 * Composable that displays an image along with primary and secondary text.
 *
 * @param url The URL of the image to be displayed.
 * @param roundedCorner Indicates whether the image should have rounded corners.
 * @param imageSize The size of the image.
 * @param primaryText The primary text to be displayed.
 * @param secondaryText The secondary text to be displayed.
 * @param modifier Modifier to be applied to the Row.
 */
@Composable
fun ImageCard(
    url: String,
    roundedCorner: Boolean,
    imageSize: Int,
    primaryText: String,
    secondaryText: String?,
    modifier: Modifier = Modifier,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier,
    ) {
        // imageSize is taken as dp, so 40 gives a 40.dp square. Only the rounded variant clips,
        // with 8.dp corners; the rating image passes false and keeps square edges.
        val imageModifier = if (roundedCorner) {
            Modifier
                .size(imageSize.dp)
                .clip(RoundedCornerShape(8.dp))
        } else {
            Modifier.size(imageSize.dp)
        }
        // Every image, app icon or rating alike, gets the same fixed content description.
        OCImage(
            model = OCImageModel.Url(url),
            contentDescription = "Image card",
            modifier = imageModifier,
        )

        // The text column is centred vertically against the image by the Row, while its lines
        // stack from the top.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            OCText(
                text = primaryText,
                style = OCTextStyle.merge(OCTypography.body2, FontWeight.Bold),
                color = OCTextColor.Primary,
            )

            // If the secondary text is provided, display it.
            if (secondaryText != null) {
                // Callers pass null to show only the bold primary line; the rating card in
                // AppConsentView does this.
                OCText(
                    text = secondaryText,
                    style = OCTypography.body2,
                    color = OCTextColor.Secondary,
                )
            }
        }
    }
}

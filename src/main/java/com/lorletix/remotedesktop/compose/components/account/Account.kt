/*
 * Observes the account view model's account info and, once a value arrives, draws a row with a
 * round profile image beside two single-line texts: the name, then the email or, for MMA accounts,
 * a fixed localized label. While no account is available, nothing is drawn.
 */
package com.lorletix.remotedesktop.compose.components.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lorletix.ocui.compose.image.OCImage
import com.lorletix.ocui.compose.image.OCImageModel
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.compose.interactor.account.R
import com.lorletix.remotedesktop.compose.viewmodels.account.AccountViewModel

private const val PROFILE_IMAGE_CONTENT_DESCRIPTION = "profile image"

/** Show Account's information */
@Composable
fun Account(textColor: OCTextColor = OCTextColor.Secondary) {
  // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so recompositions
  // reuse the same view model.
  val accountViewModel: AccountViewModel = viewModel()
  // The null initial value means nothing renders until the flow first emits, and collection pauses
  // while the lifecycle is below STARTED.
  val account by accountViewModel.accountInfo.collectAsStateWithLifecycle(initialValue = null)
  // Render the account information.
  account?.also {
    // The localized MMA label takes the place of the email, so the email is not shown when isMMA
    // is true.
    val emailOrDesc =
        if (it.isMMA) stringResource(id = R.string.rdpa_mma_account_name) else it.email

    // The 18dp corner radius is half of the 36dp image size, which clips the image to a circle.
    Row(
        Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
      // Show account profile image
      OCImage(
          OCImageModel.Url(it.profileImageUrl),
          contentDescription = PROFILE_IMAGE_CONTENT_DESCRIPTION,
          modifier =
              Modifier.size(36.dp)
                  .clip(RoundedCornerShape(18.dp)),
      )
      // weight(1f) gives the text column all the width left after the image.
      Column(
          Modifier.weight(1f).padding(horizontal = 10.dp),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start,
      ) {
        // Show account name
        OCText(it.name, style = OCTypography.body1, color = textColor, maxLines = 1)
        // Show account email or MMA account name
        OCText(emailOrDesc, style = OCTypography.body2, color = textColor, maxLines = 1)
      }
    }
  }
}

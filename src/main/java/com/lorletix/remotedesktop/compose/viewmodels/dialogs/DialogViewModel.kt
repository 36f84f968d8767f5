package com.lorletix.remotedesktop.compose.viewmodels.dialogs

import androidx.lifecycle.ViewModel
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL

/** Acts as the view model for the application-scoped [DialogContext]. */
class DialogViewModel : ViewModel() {
  /**
   * All instances share one DialogContext, so they see the same dialog.
   */
  val dialogContext: DialogContext by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_viewmodels_dialogs_DialogContext_ULSEP_BINDING_ID)
}

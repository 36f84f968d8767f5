/*
 * Acts as a CreationExtras-to-StreamingViewModel factory function. It builds the view model from
 * five dependencies captured at construction and ignores the extras. Each invoke creates a new
 * StreamingViewModel, but every one of them gets the same context, window context, CoreSDK and
 * dialog view model instances.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streaming

import android.content.Context
import androidx.lifecycle.viewmodel.CreationExtras
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.connectionchallenge.ConnectionChallengeDialogViewModel
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.defaultserverprompt.DefaultServerPromptDialogViewModel
import com.lorletix.remotedesktop.externalsdk.coresdk.CoreSDK
import com.lorletix.remotedesktop.windowcontext.WindowContext

/**
 * Initializer that creates a StreamingViewModel from the captured dependencies.
 */
internal class StreamingViewModelInitializer(
        private val context: Context,
        private val windowContext: WindowContext,
        private val coreSDK: CoreSDK,
        private val connectionChallengeDialogViewModel: ConnectionChallengeDialogViewModel,
        private val defaultServerPromptDialogViewModel: DefaultServerPromptDialogViewModel
) : Function1<CreationExtras, StreamingViewModel> {
  /**
   * The CreationExtras argument is unused. Anything the view model needs must come through this
   * class's constructor.
   */
  override fun invoke(
      @Suppress("UNUSED_PARAMETER") initializer: CreationExtras
  ): StreamingViewModel =
      StreamingViewModel(
          context = context,
          windowContext = windowContext,
          coreSDK = coreSDK,
          connectionChallengeDialogViewModel = connectionChallengeDialogViewModel,
          defaultServerPromptDialogViewModel = defaultServerPromptDialogViewModel)
}

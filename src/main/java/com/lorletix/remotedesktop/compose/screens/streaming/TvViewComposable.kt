/*
 * Wraps an Android TvView for Compose: the factory builds the view when it first enters
 * composition and hands it straight to the view model's stream call, and no update block runs
 * after that.
 */
package com.lorletix.remotedesktop.compose.screens.streaming

import android.content.Context
import android.media.tv.TvView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.lorletix.remotedesktop.compose.viewmodels.dpin.DPINViewModel

@Composable
fun TvViewComposable(
    modifier: Modifier = Modifier,
    viewModel: DPINViewModel,
) {
    AndroidView(
        factory = { context: Context ->
            TvView(context).also { viewModel.stream(it) }
        },
        modifier = modifier,
    )
}

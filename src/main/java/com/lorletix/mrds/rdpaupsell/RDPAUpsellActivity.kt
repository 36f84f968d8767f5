/*
 * Shows the upsell dialog as a full-screen activity. onCreate applies the OC theme and builds a
 * multi-layer container holding a Compose root view, whose tree wraps RDPAUpsellView in MrdsTheme
 * and OCScaffold. That container becomes the content view. Creation and destruction are logged.
 */
package com.lorletix.mrds.rdpaupsell

import android.os.Bundle
import androidx.activity.ComponentActivity
import com.facebook.debug.log.BLog
import com.lorletix.mrds.theme.MrdsTheme
import com.lorletix.ocui.compose.scaffold.OCScaffold
import com.lorletix.ocui.compose.theme.OCComposeRootView
import com.lorletix.ocui.theme.OCTheme
import com.lorletix.ocui.view.popup.OCMultiLayerContainer

private const val TAG = "RDPAUpsellActivity"

class RDPAUpsellActivity : ComponentActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    BLog.i(TAG, "onCreate")
    // This runs before any of the views below are constructed.
    OCTheme.applyTheme(this)
    val rootContainer = OCMultiLayerContainer(this)
    rootContainer.addView(
        OCComposeRootView {
          MrdsTheme { OCScaffold(content = { RDPAUpsellView() }) }
        },
    )
    setContentView(rootContainer)
  }

  override fun onDestroy() {
    BLog.i(TAG, "onDestroy")
    // Logging happens before super.onDestroy, so the message is written before the activity's
    // teardown.
    super.onDestroy()
  }
}

/*
 * Hosts one RlPopup in an RlScaffold whose content and onClickOutside both capture the current
 * label, then changes the label. It then reads the compose view's semantics tree and fires the
 * single clickable node. Both the shown text and the recorded click must be "second", so the
 * popup's content and its outside-click handler must both follow recomposition.
 */
package com.lorletix.rlui.compose

import android.app.Application
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RlPopupTest {

  @Test
  fun aShownPopupTakesNewContentAndANewClickOutsideHandler() {
    var label by mutableStateOf("first")
    val clicks = mutableListOf<String>()
    val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    activity.setContent {
      RlScaffold(contentAlignment = Alignment.Center, popupHost = { RlPopupHost(Color.Black, hostState = this) }) {
        // Read during composition, so the lambda given as onClickOutside captures this
        // composition's value. A handler left over from the first composition would record
        // "first".
        val shown = label
        RlPopup(RlPopupAlignment.Center, 0, false, onClickOutside = { clicks += shown }, popupAnimation = null) {
          BasicText(shown)
        }
      }
    }
    // Several idle passes, so composition, the popup host and any work they post have settled
    // before the label changes.
    repeat(3) { ShadowLooper.idleMainLooper() }
    label = "second"
    repeat(3) { ShadowLooper.idleMainLooper() }

    // The content view's first child is the compose view; its own first child is cast to
    // ViewRootForTest to reach the semantics owner.
    val content = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
    val nodes = (content.getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(true)
    assertEquals(listOf("second"), nodes.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } })
    // single() fails if no node, or more than one, has a click action. The one node that has it is
    // taken as the outside-click area.
    nodes.single { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
    assertEquals(listOf("second"), clicks)
  }
}

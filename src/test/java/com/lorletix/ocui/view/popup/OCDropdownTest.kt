/*
 * Exercises two parts of the dropdown popup. The first is an adapter row, which passes a tapped
 * item to onItemSelected and then clears the dropdown's links to its anchor view. The second is
 * the expand/collapse animation, where a new expand has to cancel a collapse that is still
 * running. Both tests use the dark premium theme. The animation test idles Robolectric's main
 * looper so that animations can run to completion.
 */
package com.lorletix.ocui.view.popup

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import com.lorletix.common.ocui.R
import com.lorletix.ocui.view.theme.animation.OCExpandCollapseViewAnimation
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OCDropdownTest {
  /** Choosing a row hands its item on and dismisses the dropdown, which lets go of its anchor. */
  @Test
  fun choosingARowSelectsItsItemAndDismisses() {
    val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Rlds_Premium_Dark)
    val dropdown = OCDropdown<String>(context)
    // The anchor holds the dropdown under the automation tag, so the test can check that dismissal
    // clears that tag as well as parentView.
    val anchor = FrameLayout(context).apply { setTag(R.id.automation_attached_view_key, dropdown) }
    dropdown.parentView = anchor
    val chosen = mutableListOf<String>()
    dropdown.adapter.items = listOf("Fit", "Fill")
    dropdown.adapter.onItemSelected = { chosen += it }
    // Only "Fit" is marked for a full-colour icon; the checks at the end show the lookup answers
    // per item and still answers after the dropdown is dismissed.
    dropdown.adapter.fullColorIconMap = mapOf("Fit" to true)

    val row = dropdown.adapter.onCreateViewHolder(FrameLayout(context), 0)
    // Binding position 1 of ["Fit", "Fill"] gives the row "Fill".
    dropdown.adapter.onBindViewHolder(row, 1)
    assertEquals("Fill", row.textView.text.toString())
    // A click on the row's text view is what triggers both the selection callback and the
    // dismissal.
    row.textView.performClick()

    assertEquals(listOf("Fill"), chosen)
    assertNull(dropdown.parentView)
    assertNull(anchor.getTag(R.id.automation_attached_view_key))
    assertTrue(dropdown.hasItemInFullColorIconMap("Fit"))
    assertFalse(dropdown.hasItemInFullColorIconMap("Fill"))
  }

  /** A menu opened again while its close animation runs stays open, and the close is not reported. */
  @Test
  fun expandingDuringACollapseKeepsTheMenuShown() {
    val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Rlds_Premium_Dark)
    val menu = FrameLayout(context)
    val animation = OCExpandCollapseViewAnimation(FrameLayout(context), menu)
    var closed = 0
    animation.expandViewAfterViewMeasured()
    // Idling the main looper for a second lets the first expand finish before the collapse starts.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    animation.collapseView { closed++ }
    // The expand follows collapseView at once, while the collapse is still pending. The collapse
    // callback must therefore never run, and the menu has to end VISIBLE.
    animation.expandViewAfterViewMeasured()
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    assertEquals(View.VISIBLE, menu.visibility)
    assertEquals(0, closed)
  }
}

/*
 * Checks that OCSideSheetPreDrawListener leaves the sheet's pending open untouched when it holds a
 * ViewTreeObserver taken from the drawer before the drawer was attached.
 */
package com.lorletix.ocui.view

import android.app.Activity
import android.app.Application
import android.view.ContextThemeWrapper
import androidx.drawerlayout.widget.DrawerLayout
import com.lorletix.common.ocui.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OCSideSheetPreDrawListenerTest {
  /** The observer of a detached drawer dies when the drawer is attached; the callback then does nothing. */
  @Test
  fun aDeadObserverLeavesTheOpenPending() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val drawer = DrawerLayout(ContextThemeWrapper(activity, R.style.Theme_Rlds_Premium_Dark))
    // The pending flag is set by hand, as if an open had been asked for before the first draw.
    val sheet = OCSideSheet(drawer).apply { mIsOpenPending = true }
    val listener =
        OCSideSheetPreDrawListener().apply {
          sideSheet = sheet
          viewTreeObserver = drawer.viewTreeObserver
        }
    // Attaching the drawer merges its detached view tree observer into the window's observer, and
    // that marks the old observer as no longer alive.
    activity.setContentView(drawer)

    assertFalse(listener.viewTreeObserver.isAlive)
    // The callback returns true, so the draw goes on, and the flag staying set shows that nothing
    // was opened.
    assertTrue(listener.onPreDraw())
    assertTrue(sheet.mIsOpenPending)
  }
}

package com.lorletix.rlui.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.lorletix.ocui.compose.popup.OCAnchorAlignment
import org.junit.Assert.assertEquals
import org.junit.Test

/** Anchored popups (context menus, tooltips) stay inside the window. */
class RlPopupAlignmentTest {
  private fun xOfPopupRightOf(anchorX: Int, windowWidth: Int): Int {
    val anchor = RlPopupAnchor.AnchorData(IntSize(40, 20), IntOffset(anchorX, 100))
    val alignment =
        RlPopupAlignment.Anchored(
            mutableStateOf(anchor), OCAnchorAlignment.Right.biasAlignment, PaddingValues(0.dp))
    return alignment
        .offset(IntSize(100, 30), IntSize(windowWidth, 400), anchor, Density(1f), LayoutDirection.Ltr)
        .x
  }

  @Test
  fun popupBesideItsAnchorFlipsOrClampsToStayInTheWindow() {
    // Room on the right: the popup starts at the anchor's end.
    assertEquals(40, xOfPopupRightOf(anchorX = 0, windowWidth = 400))
    // No room on the right but room on the left: it flips to end at the anchor's start.
    assertEquals(50, xOfPopupRightOf(anchorX = 150, windowWidth = 200))
    // Room on neither side: it is pushed back to end at the window's edge.
    assertEquals(20, xOfPopupRightOf(anchorX = 0, windowWidth = 120))
  }
}

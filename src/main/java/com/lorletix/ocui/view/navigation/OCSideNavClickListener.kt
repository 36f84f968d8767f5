/*
 * Clicking flips the collapsed state of the side panel layout found for the side nav, then passes
 * the click on to the nav's own drawer listener.
 */
package com.lorletix.ocui.view.navigation

import android.view.View
import com.lorletix.ocui.view.collapsible.OCCollapsibleSidePanelLayout

/** Handles expanding/collapsing the side Nav when the button is clicked */
internal class OCSideNavClickListener(private val sideNav: OCSideNav) : View.OnClickListener {
    override fun onClick(view: View) {
        // If no layout is found, the toggle is skipped but the listener below is still called.
        sideNav.getOCCollapsibleSidePanelLayout(sideNav)?.let {
            it.isSidePanelCollapsed = !it.isSidePanelCollapsed
        }
        // Passes the side nav, not the clicked button, as the view.
        sideNav.onDrawerButtonClickListener?.onClick(sideNav)
    }
}

package com.lorletix.ocui.view.navigation

import android.view.MotionEvent
import android.view.View

/** Marks the header text as selected while hovering over the [OCSideNav] */
internal class OCSideNavHoverListener(private val sideNav: OCSideNav) : View.OnHoverListener {
    override fun onHover(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_HOVER_ENTER -> sideNav.headerTextView.isSelected = true
            MotionEvent.ACTION_HOVER_EXIT -> sideNav.headerTextView.isSelected = false
        }
        // Returning true consumes every hover event, including the ones this listener ignores.
        return true
    }

}

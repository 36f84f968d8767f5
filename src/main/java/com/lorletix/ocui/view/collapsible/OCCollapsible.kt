package com.lorletix.ocui.view.collapsible

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

/**
 * Interface to describe properties needed for OCCollapsible components
 *
 * This allows for components that are OCCollapsible to co-exist and also be integrated with
 * OCCollapsibleSidePanelLayout
 */
interface OCCollapsible {
  /**
   * A null map makes collapse() and expand() do nothing. Each entry holds both target states for
   * its view.
   */
  val collapseStates: MutableMap<View, CollapseState>?

  /** Holds the state of how a view collapses/expands. The collapsed visibility is always GONE. */
  data class CollapseState
  private constructor(
      val view: View,
      val collapseVisibility: Int,
      val collapseWidth: Int,
      val expandVisibility: Int,
      val expandWidth: Int,
  ) {
    // The public constructor always fixes the collapsed visibility to GONE, so callers choose only
    // the widths and the expanded visibility.
    constructor(
        view: View,
        collapseWidth: Int,
        expandVisibility: Int,
        expandWidth: Int,
    ) : this(view, View.GONE, collapseWidth, expandVisibility, expandWidth)
  }

  /** Collapse this container & all of it's content */
  fun collapse() {
    collapseStates?.values?.forEach {
      it.view.visibility = it.collapseVisibility
      it.view.layoutParams.width = it.collapseWidth
    }
  }

  /** Expand this container & all of it's content */
  fun expand() {
    collapseStates?.values?.forEach {
      it.view.visibility = it.expandVisibility
      it.view.layoutParams.width = it.expandWidth
    }
  }

  /**
   * Finds the nearest OCCollapsibleSidePanelLayout, starting at the given view and walking up its
   * parents.
   *
   * @param view the view to start from
   * @return the enclosing OCCollapsibleSidePanelLayout or null if there is none
   */
  fun getOCCollapsibleSidePanelLayout(view: View): OCCollapsibleSidePanelLayout? {
    var current: View? = view
    // The view itself counts as a match. A parent that is not a View ends the walk, and the result
    // is null.
    while (current != null && current !is OCCollapsibleSidePanelLayout) {
      current = current.parent as? View
    }
    return current as? OCCollapsibleSidePanelLayout
  }

  /**
   * @param root - a top level view in the hierarchy
   * @return list of all views that extend OCCollapsible
   */
  fun getAllCollapsible(root: View): List<OCCollapsible> {
    val views = arrayListOf(root)
    // breadth-first walk; children appended during the loop are visited too
    var i = 0
    // The size is read again on every pass because children are appended during the loop.
    while (i < views.size) {
      views[i].let { item ->
        if (item is ViewGroup) {
          item.children.forEach(views::add)
        }
      }
      i++
    }
    // The root itself is included when it implements OCCollapsible.
    return views.filterIsInstance<OCCollapsible>()
  }

  /**
   * Helper method to get all children from a parent ViewGroup that extend OCCollapsible & update
   * their visibility based on if the parent is collapsing or expanding it's content
   *
   * @param root the parent view
   * @param isCollapse true will collapse all children otherwise expand
   */
  fun updateCollapsibleChildrenState(root: View, isCollapse: Boolean) {
    // map is used only to visit each item; the resulting list is discarded.
    getAllCollapsible(root).map { if (isCollapse) it.collapse() else it.expand() }
  }
}

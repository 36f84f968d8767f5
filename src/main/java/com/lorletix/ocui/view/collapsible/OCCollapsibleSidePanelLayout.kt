package com.lorletix.ocui.view.collapsible

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.LinearLayout

const val DEFAULT_COLLAPSIBLE_COLLAPSE_ANIMATION_DURATION_IN_MS = 300L
const val DEFAULT_COLLAPSIBLE_EXPAND_ANIMATION_DURATION_IN_MS = 300L
const val DEFAULT_IS_SIDE_PANEL_COLLAPSED = true
const val DEFAULT_SIDE_PANEL_COLLAPSE_SIZE = 50
/**
 * -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT.
 */
const val DEFAULT_SIDE_PANEL_EXPAND_SIZE = -2

/**
 * A custom layout that is a container for 2 ViewGroups that form a side panel that can be collapsed
 * or expanded.
 */
class OCCollapsibleSidePanelLayout
protected constructor() : LinearLayout(null), OCCollapsible {

  private var animationInterpolatorSmoothIn: Interpolator? = null
  override val collapseStates: MutableMap<View, OCCollapsible.CollapseState>? = null
  private var collapseWidth: Int = DEFAULT_SIDE_PANEL_COLLAPSE_SIZE
  private var expandWidth: Int = DEFAULT_SIDE_PANEL_EXPAND_SIZE

  var isSidePanelCollapsed: Boolean = false
    /**
     * Sets if the side panel is collapsed or not. A change syncs the collapse state of all views
     * in both panels.
     */
    set(value) {
      // Assigning the current value again does nothing. State is neither re-applied nor animated.
      if (field != value) {
        field = value
        syncAllViewsCollapseState()
      }
    }
  var onSidePanelCollapseListener: OnSidePanelCollapseListener? = null

  val leftPanel: ViewGroup?
    get() = getChildAt(0) as? ViewGroup
  val rightPanel: ViewGroup?
    get() = getChildAt(1) as? ViewGroup

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    // only the left can grow, the right is assumed to always take remaining space
    leftPanel?.layoutParams =
        LayoutParams(
            if (isSidePanelCollapsed) collapseWidth else expandWidth,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
    // Width 0 with weight 1 gives the right panel whatever width the left panel leaves.
    rightPanel?.layoutParams = LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)

    // reset both views to default state & apply correct value
    syncAllViewsCollapseState()
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // This is checked on every measure because children can change after attach.
    if (childCount != 2) {
      throw IllegalArgumentException(
        "OCCollapsibleSidePanelLayout requires 2 ViewGroup children")
    }
    if (leftPanel == null || rightPanel == null) {
      throw IllegalArgumentException(
          "OCCollapsibleSidePanelLayout can have only ViewGroups as its " +
              "direct children")
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
  }

  /** Collapse this container & all of it's content */
  override fun collapse() {
    // This goes through the setter, so the sync runs only when the state changes.
    isSidePanelCollapsed = true
  }

  /** @see OCCollapsible.collapse */
  override fun expand() {
    isSidePanelCollapsed = false
  }

  /**
   * Update all the views based on the value in [isSidePanelCollapsed]
   *
   * @see OCCollapsible.updateCollapsibleChildrenState
   */
  private fun syncAllViewsCollapseState() {
    // The panels take opposite states: collapsing the side panel collapses the left content and
    // expands the right content. Nested side panel layouts switch through their own setters.
    leftPanel?.let { updateCollapsibleChildrenState(it, isSidePanelCollapsed) }
    rightPanel?.let { updateCollapsibleChildrenState(it, !isSidePanelCollapsed) }

    // ANIMATE SIZE CHANGE
    leftPanel?.layoutParams?.let {
      val length = if (isSidePanelCollapsed) collapseWidth else expandWidth
      // No animator starts when the width already matches, for example on attach right after the
      // params were set to the target.
      if (it.width != length) {
        ValueAnimator.ofInt(it.width, length)
            .apply {
              duration = 300L
              interpolator = animationInterpolatorSmoothIn
              addUpdateListener { animator ->
                it.width = animator.animatedValue as Int
                requestLayout()
              }
            }
            .start()
      }
    }
  }

  interface OnSidePanelCollapseListener

  companion object {
    private const val TAG = "OCCollapsibleSidePanelLayout"
  }
}

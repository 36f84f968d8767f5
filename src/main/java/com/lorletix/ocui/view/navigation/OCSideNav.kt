/*
 * Side navigation drawer that lays out a header, a grid button, a drawer button and an item list
 * backed by an OCSideNavAdapter, and takes part in collapsing through OCCollapsible. Items,
 * selection, item background and click/select callbacks are all handed to the adapter. Collapse
 * and expand first run the OCCollapsible behaviour, then slide both buttons and tell every
 * attached row holder to animate. Every lateinit view and the adapter must be assigned before any
 * setter here is called, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.lorletix.ocui.view.navigation

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorletix.ocui.view.button.OCButton
import com.lorletix.ocui.view.collapsible.OCCollapsible
import com.lorletix.ocui.view.collapsible.OCCollapsibleSidePanelLayout
import com.lorletix.ocui.view.list.OCRecyclerView
import com.lorletix.ocui.view.text.OCTextView
import java.util.function.Function

/**
 * OCSideNav provides a navigation drawer that contains side navigation elements.
 *
 * Add [OCSideNavListItem] for each item in the list.
 *
 * When inserting this view under an [OCCollapsibleSidePanelLayout],
 * use [onDrawerButtonClickListener] to hook to its click listener.
 */
class OCSideNav protected constructor() : LinearLayout(null), OCCollapsible {
    private lateinit var container: ConstraintLayout
    private lateinit var recyclerView: OCRecyclerView

    lateinit var gridButton: OCButton
        private set
    lateinit var drawerButton: OCButton
        private set

    internal lateinit var headerTextView: OCTextView

    private lateinit var adapter: OCSideNavAdapter
    /**
     * translationX both buttons reach when expanded; while it is 0, animateButtons does nothing.
     */
    private var buttonTranslateExpanded: Int = 0
    /**
     * Per-view collapse state map; setTitle adds or replaces the header's entry.
     */
    override lateinit var collapseStates: MutableMap<View, OCCollapsible.CollapseState>
        private set
    private var buttonAnimator: Animator? = null

    /** The drawer button click listener */
    var onDrawerButtonClickListener: View.OnClickListener? = null

    val itemCount: Int get() = adapter.itemCount
    val selectedItem: OCSideNavListItem? get() = adapter.selectedItem
    var showDrawerButton = false
        set(value) {
            field = value
            // Touches drawerButton, so it fails if the button is not assigned yet.
            drawerButton.visibility = if (value) VISIBLE else GONE
        }

    fun setTitle(title: String?) {
        headerTextView.text = title
        // Only null hides the header; an empty string keeps it visible.
        headerTextView.visibility = if (title == null) GONE else VISIBLE
        // Replaces any earlier entry for the header with its current width and visibility.
        collapseStates[headerTextView] = OCCollapsible.CollapseState(
                headerTextView,
                headerTextView.layoutParams.width,
                headerTextView.visibility,
                headerTextView.layoutParams.width,
        )
    }

    fun setBackground(drawableId: Int) {
        background = context.getDrawable(drawableId)
    }

    fun setItemBackground(drawableId: Int) {
        adapter.itemBackgroundId = drawableId
    }

    fun setOnItemClick(onItemClick: Function<OCSideNavListItem, Any?>) {
        adapter.onItemClick = onItemClick
    }

    fun setOnItemSelect(onItemSelect: OCSideNavAdapter.ItemSelectListener) {
        adapter.onItemSelectListener = onItemSelect
    }

    /**
     * Animate the grid and drawer buttons in the side nav layout
     *
     * @param toCollapsed Whether to animate to a collapsed state
     */
    private fun animateButtons(toCollapsed: Boolean) {
        // Stops a running animation so two animators never write translationX at once; the new one
        // starts from its full start value, not the current position.
        buttonAnimator?.cancel()
        if (buttonTranslateExpanded == 0) return

        val direction = if (toCollapsed) OCSideNavAnimation.COLLAPSE else OCSideNavAnimation.EXPAND
        // With buttonTranslateExpanded = 40, collapsing animates 40 to 0 and expanding 0 to 40.
        val (from, to) = if (toCollapsed) {
            Pair(buttonTranslateExpanded, 0)
        } else {
            Pair(0, buttonTranslateExpanded)
        }

        val animator = ValueAnimator.ofFloat(from.toFloat(), to.toFloat())
                .apply {
                    duration = direction.resolveDuration(context)
                    interpolator = direction.loadSnappyInterpolator(context)
                    addUpdateListener {
                        // Both buttons take the same value, so they move together.
                        gridButton.translationX = it.animatedValue as Float
                        drawerButton.translationX = it.animatedValue as Float
                    }
                }

        buttonAnimator = animator
        animator.start()
    }

    override fun collapse() {
        super.collapse()
        animateButtons(true)
        collapseViewHolders(true)
    }

    override fun expand() {
        super.expand()
        animateButtons(false)
        collapseViewHolders(false)
    }

    private fun collapseViewHolders(isCollapsed: Boolean) {
        // The flag is stored on the adapter, but only children attached to the RecyclerView right
        // now are animated.
        adapter.isCollapsed = isCollapsed
        for (i in 0 until recyclerView.childCount) {
            // Throws ClassCastException if any child holder is not an OCSideNavViewHolder.
            val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i)) as OCSideNavViewHolder
            if (isCollapsed) {
                holder.collapseAnimate()
            } else {
                holder.expandAnimate()
            }
        }
    }

    fun setItems(items: List<OCSideNavListItem>) {
        val prevSelectedItem = adapter.selectedItem

        adapter.apply {
            this.sideNavItems = items
            // indexOf gives -1 when the old item is gone, and coerceAtLeast turns that into 0. So
            // items [A, B] with B selected before keep index 1, while a missing item falls back to
            // the first row.
            this.selectedItemPosition = if (prevSelectedItem != null) items.indexOf(prevSelectedItem).coerceAtLeast(0) else 0
        }

        // Rebinds every row, since the list may have changed completely.
        adapter.notifyDataSetChanged()
    }

    /** Set the selected item */
    @JvmOverloads
    fun setSelectedItem(sideNavItem: OCSideNavListItem) {
        adapter.selectedItem = sideNavItem
    }
}

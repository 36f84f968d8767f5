/*
 * Builds a dropdown popup by inflating a layout that holds a title and a recycler list, and wiring
 * that list to an OCDropdownAdapter that calls back into this object as its host. The constructor
 * also reads the menu width and margin from theme attributes. The fields layer, parentView and
 * viewAnimation hold the shown state. Dismissing clears all three, either after a collapse
 * animation or at once.
 */
package com.lorletix.ocui.view.popup

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate
import com.lorletix.common.ocui.R
import com.lorletix.ocui.view.list.OCRecyclerView
import com.lorletix.ocui.view.text.OCTextView
import com.lorletix.ocui.view.theme.OCLayerVisibilityCallback
import com.lorletix.ocui.view.theme.OCThemeUtil
import com.lorletix.ocui.view.theme.animation.OCExpandCollapseViewAnimation
import com.lorletix.ocui.view.theme.requireView

/**
 * [OCDropdown] must be a descendant of an [OCMultiLayerContainer] for it to be shown.
 */
open class OCDropdown<T>
/**
 * Lets a caller inject the animation provider, while the public constructor always passes
 * DEFAULT_ANIMATION_PROVIDER.
 */
@VisibleForTesting
private constructor(
    private val context: Context,
    private val viewAnimationProvider: IViewAnimationProvider
) : OCDropdownAdapter.Host {

    /**
     * Creates the expand and collapse animation that ties the menu content to the view it is
     * anchored on.
     */
    interface IViewAnimationProvider {
        fun getViewAnimator(
            anchorView: View,
            contextMenuContent: View
        ): OCExpandCollapseViewAnimation
    }

    internal val contentView: View
    internal val adapter: OCDropdownAdapter<T>
    private val contextMenu: OCRecyclerView
    internal val contextMenuTitle: OCTextView
    internal val menuMargin: Int
    internal var parentView: View? = null
    internal var layer: OCMultiLayerContainer.OCLayerHandle? = null
    internal var visibilityCallback: OCLayerVisibilityCallback? = null
    /**
     * Taken from the theme width attribute, with 210 as the fallback.
     */
    protected var contentWidth: Int
    protected var contentHeight: Int
    var errorLogger: OCMultiLayerContainer.ErrorLogger? = null
    private var viewAnimation: OCExpandCollapseViewAnimation? = null

    constructor(context: Context) : this(
        context,
        DEFAULT_ANIMATION_PROVIDER
    )

    init {
        val inflater = LayoutInflater.from(context)
        val rootView = inflater.inflate(R.layout.ocdropdown, null, false)
        contentView = rootView
        val adapter = OCDropdownAdapter(context, this)
        this.adapter = adapter

        contextMenu =
            contentView.requireView<OCRecyclerView>(R.id.context_menu_list).apply {

                // Consume all hover events on the list.
                setOnHoverListener { _, _ -> true }

                // Inside apply, this.adapter is the list's adapter, and the right side is the
                // local OCDropdownAdapter declared above.
                this.adapter = adapter
                this.layoutManager = LinearLayoutManager(context)
                this.addItemDecoration(ItemDecoration(context))
                this.setAccessibilityDelegateCompat(
                    object : RecyclerViewAccessibilityDelegate(this) {
                        override fun onInitializeAccessibilityNodeInfo(
                            host: View,
                            info: AccessibilityNodeInfoCompat
                        ) {
                            super.onInitializeAccessibilityNodeInfo(host, info)
                            // The row count skips the last item when its view type is 1. For
                            // example, 5 items with a type 1 item last are reported as 4 rows in 1
                            // column, not hierarchical, with single selection mode.
                            val itemCount = adapter.itemCount
                            info.setCollectionInfo(
                                AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(
                                    if (itemCount > 0 && adapter.getItemViewType(itemCount - 1) == 1)
                                        itemCount - 1
                                    else itemCount,
                                    1,
                                    false,
                                    1
                                )
                            )
                        }
                    }
                )
            }

        contextMenuTitle = contentView.requireView(R.id.context_menu_title)

        contentWidth =
            OCThemeUtil.getDimensionPixelSize(
                context,
                R.attr.occontext_menu__width,
                210
            )
        // Starts at -1 because, unlike the width, no theme value is read for it here.
        contentHeight = -1
        menuMargin =
            OCThemeUtil.getDimensionPixelSize(
                context,
                R.attr.occontext_menu__menu_margin,
                8
            )
    }

    /**
     * Host callback, which always animates the collapse.
     */
    override fun dismiss() {
        dismiss(true)
    }

    /**
     * With no animation, the menu tears down at once. Otherwise it either waits for the collapse
     * to finish or cancels any running dismiss animation and tears down right away.
     */
    fun dismiss(animate: Boolean) {
        viewAnimation?.let {
            if (animate) {
                it.collapseView { dismissInternal() }
            } else {
                it.cancelDismissAnimation()
                dismissInternal()
            }
        } ?: dismissInternal()
    }

    /**
     * The layer is destroyed before its reference is dropped, so a second call finds null and does
     * nothing to it.
     */
    private fun dismissInternal() {
        layer?.destroy()
        layer = null
        // Clears the automation tag on the anchor so the anchor no longer points at a closed menu.
        parentView?.let { it.setTag(R.id.automation_attached_view_key, null) }
        parentView = null
        viewAnimation = null
    }

    /**
     * Returns false when the map is null or has no entry for the item.
     */
    fun hasItemInFullColorIconMap(item: T): Boolean {
        return adapter.fullColorIconMap?.get(item) ?: false
    }

    /** Used for spacing between items */
    class ItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

        /**
         * The vertical gap from the theme, falling back to 8.
         */
        private val itemSpacing: Int =
            OCThemeUtil.getDimensionPixelSize(
                context,
                R.attr.occontext_menu__item_spacing_vertical,
                8
            )

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Every item except the one at adapter position 0 gets the gap on its top edge. For
            // example, three items with the fallback of 8 get two gaps of 8 each.
            if (state.itemCount == 0) return
            if (parent.getChildAdapterPosition(view) != 0) outRect.top = itemSpacing
        }
    }

    companion object {
        private val TAG = OCDropdown::class.simpleName
        @JvmField
        val DEFAULT_ANIMATION_PROVIDER: IViewAnimationProvider =
            object : IViewAnimationProvider {
                // Returns a new animation on every call instead of sharing one.
                override fun getViewAnimator(anchorView: View, contextMenuContent: View) = OCExpandCollapseViewAnimation(anchorView, contextMenuContent)
            }
    }
}

/*
 * Feeds a RecyclerView with side-nav rows by turning each item's ItemViewType into a view type
 * ordinal, then back into a divider, separator or menu-item holder. sideNavItems must be assigned
 * before the list lays out. selectedItemPosition is the state shared by binding, the selectedItem
 * property and the click callback. A menu-item click goes to onItemClick first; unless that
 * returns a non-null value, selectedItem is set, which rebinds the old and new rows so their
 * colors, listeners and activated state change. isCollapsed is pushed into each holder on bind and
 * again whenever a view attaches, and animations are cancelled on detach.
 */
package com.lorletix.ocui.view.navigation

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.fresco.vito.options.ImageOptions
import com.facebook.fresco.vito.options.RoundingOptions
import com.facebook.fresco.vito.view.VitoView
import com.facebook.imagepipeline.common.ResizeOptions
import com.lorletix.common.ocui.R
import com.lorletix.ocui.view.theme.OCThemeUtil
import java.util.function.Function
import vrosx.display.DensityUtils

/** OCUI Side Nav adapter view */
class OCSideNavAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /** A callback called when an item on sidenav is clicked. Receives the clicked item. */
  fun interface OnItemClick {
    fun invoke(item: OCSideNavListItem);
  }

  interface ItemSelectListener

  /**
   * Has no setter logic, so changing it does not touch rows already on screen; the new state
   * reaches a row on its next bind or attach.
   */
  var isCollapsed = false

  var onItemSelectListener: ItemSelectListener? = null

  /**
   * Its return value decides selection: null, or no handler at all, lets the clicked item become
   * selected, while any non-null result leaves the selection as it was.
   */
  var onItemClick: Function<OCSideNavListItem, Any?>? = null

  private lateinit var context: Context

  var selectedItem: OCSideNavListItem?
    get() = sideNavItems.getOrNull(selectedItemPosition)
    set(value) {
      // indexOf compares with equals and gives -1 for an item not in the list, which falls to the
      // error branch and leaves the selection unchanged.
      val newPosition = sideNavItems.indexOf(value)
      // notify only relevant rows, unless it's initial state where we need to notify all
      if (newPosition >= 0 && value != null) {
        val oldSelected = selectedItemPosition
        selectedItemPosition = newPosition
        // With a valid old position only two rows are rebound, e.g. moving from 2 to 5 refreshes
        // rows 2 and 5; an out-of-range old position forces a full refresh instead.
        if (oldSelected >= 0 && oldSelected < sideNavItems.size) {
          notifyItemChanged(oldSelected)
          notifyItemChanged(selectedItemPosition)
        } else {
          notifyDataSetChanged()
        }
      } else {
        Log.e(TAG, "select called with invalid SideNavItem.")
      }
    }

  // The background drawable used for the menu items. This allows a user to customize the
  // background for the menu item.
  var itemBackgroundId: Int? = null

  /**
   * Starts at 0, so the first row draws as selected before any selection is made; assigning it
   * directly sends no change notification.
   */
  internal var selectedItemPosition: Int = 0

  /**
   * Reading it before assignment throws UninitializedPropertyAccessException, and getItemCount
   * reads it as soon as the adapter is attached.
   */
  lateinit var sideNavItems: List<OCSideNavListItem>

  override fun getItemCount(): Int = sideNavItems.size

  /**
   * The view type is the enum ordinal; an out-of-range position falls back to SEPARATOR so that a
   * view type is still returned.
   */
  override fun getItemViewType(position: Int): Int {
    val item: OCSideNavListItem? = sideNavItems.getOrNull(position)
    return item?.itemViewType?.ordinal
        ?: run {
          Log.e(TAG, "getItemViewType called with invalid position.")
          OCSideNavListItem.ItemViewType.SEPARATOR.ordinal
        }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // Maps the ordinal back by index into the same enum, so a view type outside the enum's range
    // would throw here.
    val item: OCSideNavListItem.ItemViewType = enumValues<OCSideNavListItem.ItemViewType>()[viewType]

    return when (item) {
      OCSideNavListItem.ItemViewType.MENU_ITEM -> {
        val holder: OCSideNavViewHolder =
            OCSideNavMenuItemViewHolder(parent) { clickedItem: OCSideNavListItem ->
              // The item is only selected when no click handler consumed the click.
              if (onItemClick?.apply(clickedItem) == null) {
                selectedItem = clickedItem
              }
            }
        holder
      }
      OCSideNavListItem.ItemViewType.DIVIDER -> OCSideNavDividerViewHolder(parent)
      OCSideNavListItem.ItemViewType.SEPARATOR -> OCSideNavSeparatorViewHolder(parent)
    }
  }

  /**
   * Recycled holders may have been bound while the state differed, so the collapsed or expanded
   * layout is reapplied each time a row reappears.
   */
  override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
    val viewHolder = holder as OCSideNavViewHolder
    if (isCollapsed) {
      viewHolder.collapse()
    } else {
      viewHolder.expand()
    }
    super.onViewAttachedToWindow(viewHolder)
  }

  override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
    val viewHolder = holder as OCSideNavViewHolder
    // Stops any running animation so it does not keep driving a view that has left the screen.
    viewHolder.cancelAnimator()
    super.onViewDetachedFromWindow(viewHolder)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val holder = holder as OCSideNavViewHolder
    val item: OCSideNavListItem =
        sideNavItems.getOrNull(position) ?: run {
          Log.e(TAG, "onBindViewHolder called with invalid position.")
          // Returns before the collapse state is applied, so the holder keeps whatever it showed
          // before.
          return
        }

    when (holder) {
      is OCSideNavDividerViewHolder -> {} // Nothing.
      is OCSideNavSeparatorViewHolder -> {} // Nothing.
      is OCSideNavMenuItemViewHolder -> {
        val dynamicBackgroundId = itemBackgroundId
        val selected: Boolean = (selectedItemPosition == position)
        holder.apply {
          // Throws IllegalArgumentException if an item reports MENU_ITEM but is not an
          // OCSideNavMenuItem.
          require(item is OCSideNavMenuItem) { "OCSideNavMenuItemViewHolder requires OCSideNavMenuItem" }

          rootContainer.id = item.viewID
          // Both the activated and selected flags follow the selection, so state-based drawables
          // and colors on the row and badge switch with it.
          rootContainer.isActivated = selected
          rootContainer.isSelected = selected
          itemBadgeText.isActivated = selected
          // Colors come from theme attributes, with black or white used when an attribute is
          // missing, and they are resolved again on every bind.
          val iconSelectedColor: Int =
              OCThemeUtil.getColorInt(
                  itemTitle.context, R.attr.ocIconPrimarySelected, Color.BLACK)
          val iconDefaultColor =
              OCThemeUtil.getColorInt(itemTitle.context, R.attr.ocIconPrimary, Color.WHITE)
          val titleSelectedColor: Int =
              OCThemeUtil.getColorInt(
                  itemTitle.context, R.attr.ocSemanticUISelectedText, Color.BLACK)
          val titleDefaultColor =
              OCThemeUtil.getColorInt(itemTitle.context, R.attr.ocTextPrimary, Color.WHITE)
          val subTitleSelectedColor =
              OCThemeUtil.getColorInt(
                  itemTitle.context,
                  R.attr.ocCoreComponentSideNavigationSideNavItemSecondaryLabelSelected,
                  Color.BLACK)
          val subTitleDefaultColor =
              OCThemeUtil.getColorInt(itemTitle.context, R.attr.ocSemanticTextSecondary, Color.WHITE)
          if (selected) {
            itemTitle.setTextColor(titleSelectedColor)
            itemSubtitle.setTextColor(subTitleSelectedColor)
            rootContainer.setOnClickListener(OCSideNavSelectedItemClickListener(this, item))
            // Header rows keep their listeners but are made non-clickable, in both the selected
            // and unselected branches.
            rootContainer.setClickable(!item.isHeader)
            rootContainer.setOnHoverListener(OCSideNavSelectedItemHoverListener(this))
          } else {
            itemTitle.setTextColor(titleDefaultColor)
            itemSubtitle.setTextColor(subTitleDefaultColor)
            rootContainer.setOnClickListener(OCSideNavUnselectedItemClickListener(this, item))
            rootContainer.setOnHoverListener(OCSideNavUnselectedItemHoverListener(this))

            rootContainer.setClickable(!item.isHeader)
          }
          iconSize = item.iconSize
          updateRootPadding()

          // The icon view is forced to a square of the item's icon size in pixels.
          val sizePx: Int = item.iconSize.getPixelSize(parent.context)
          navIcon.layoutParams.height = sizePx
          navIcon.layoutParams.width = sizePx

          if (item.hasIconUri()) {
            var roundingOptions: RoundingOptions
            if (item.isIconCircular) {
              roundingOptions =
                  RoundingOptions(
                      true,
                      0f,
                      null,
                      true,
                      true)
            } else {
              // Non-circular icons get an 8dp corner rounding.
              val radius =
                  DensityUtils.dipToPixelsInt(8f, parent.context.resources.displayMetrics).toFloat()
              roundingOptions =
                  RoundingOptions(
                      false,
                      radius,
                      null,
                      false,
                      false)
            }

            // Clears the drawable and tint a recycled row may still hold from a local icon, so the
            // tint is not applied to the loaded image.
            navIcon.setImageDrawable(null)
            navIcon.colorFilter = null
            // The request is resized to a 40dp square whatever the item's icon size, e.g. 120px at
            // a density of 3.
            VitoView.show(
                item.iconUri,
                ImageOptions.extend(ImageOptions.defaultImageOptions)
                    .round(roundingOptions)
                    .resize(
                        ResizeOptions.forSquareSize(
                            DensityUtils.dipToPixelsInt(
                                40.0f, parent.context.resources.displayMetrics)))
                    .build(),
                navIcon)
          } else if (item.icon != null) {
            navIcon.setImageDrawable(item.icon)
            // Local drawables are tinted with the selected or default icon color; remote images
            // stay untinted.
            navIcon.setColorFilter(if (!selected) iconDefaultColor else iconSelectedColor)
          } else {
            // With no icon at all, the text container's left padding is set to zero so the text
            // starts at the edge.
            val left = 0
            textContainer.setPadding(
                left,
                textContainer.paddingTop,
                textContainer.paddingRight,
                textContainer.paddingBottom)
          }

          rootContainer.setDefaultFocusHighlightEnabled(false)
          rootContainer.onFocusChangeListener = OCSideNavItemFocusListener(this)
          // A caller-set itemBackgroundId overrides both defaults; otherwise the background
          // depends on whether a subtitle is present.
          rootContainer.background =
              parent.context.getDrawable(
                  dynamicBackgroundId
                      ?: if (item.subtitle != null)
                          R.drawable.ocsidenav_item_background
                      else R.drawable.ocsidenav_item_qds_single_line_background)

          navIcon.visibility = if (item.icon != null || item.hasIconUri()) View.VISIBLE else View.GONE
          // A header shows its title only in itemHeader and hides the normal title and subtitle.
          itemTitle.visibility = if (item.isHeader) View.GONE else View.VISIBLE
          itemTitle.text = item.title
          itemSubtitle.text = item.subtitle
          itemSubtitle.visibility =
              if (!item.isHeader && item.subtitle != null) View.VISIBLE else View.GONE
          itemHeader.visibility = if (item.isHeader) View.VISIBLE else View.GONE
          itemHeader.text = item.title

          // A count of zero or less makes the badge INVISIBLE, so it still takes its space; counts
          // above 9 show "9+", e.g. 12 shows "9+" and 5 shows "5".
          itemBadgeText.visibility = if (item.badgeCount > 0) View.VISIBLE else View.INVISIBLE
          itemBadgeText.text = if (item.badgeCount > 9) "9+" else item.badgeCount.toString()
        }
      }
    }
    // Runs for every holder type, including dividers, whose collapse and expand do nothing.
    if (isCollapsed) {
      holder.collapse()
    } else {
      holder.expand()
    }
  }
}

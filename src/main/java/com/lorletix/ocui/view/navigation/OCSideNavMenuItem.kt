package com.lorletix.ocui.view.navigation

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View

import androidx.annotation.AttrRes
import androidx.annotation.IdRes

import com.lorletix.common.ocui.R
import com.lorletix.ocui.view.theme.OCThemeUtil

/**
 * SideNav menu item. Two items are equal when they share the same itemID.
 */
class OCSideNavMenuItem
protected constructor(title: String) : OCSideNavListItem(title) {

  /** Enum that defines the size of the icon, corresponding to attrs for size and padding. */
  enum class IconSize(
      @AttrRes private val sizeRes: Int,
      @AttrRes private val paddingRes: Int,
      @AttrRes
      private val paddingHorizontalExpandedRes: Int = paddingRes,
  ) {
    SMALL(
        R.attr.ocside_nav__item_icon_small_size,
        R.attr.ocside_nav__item_padding,
        R.attr.ocside_nav__item_padding_horizontal_expanded,
    ),
    LARGE(R.attr.ocside_nav__item_icon_large_size, R.attr.ocside_nav__item_padding_with_large_icon);

    fun getPixelSize(context: Context): Int {
      return OCThemeUtil.getDimensionPixelSize(context, sizeRes, 1)
    }

    /**
     * Get the resulting pixel size of the icon when collapsed: the smallest icon size plus twice the
     * difference between the smallest icon's padding and this size's padding.
     */
    fun getCollapsedPixelSize(context: Context): Int {
      // For example, with a small size of 24, small padding of 12 and this padding of 8: 24 + 2 *
      // (12 - 8) = 32. Size plus both paddings stays 48, the same box as SMALL. For SMALL itself
      // the result is its own size.
      return SMALLEST.getPixelSize(context) + 2 * (SMALLEST.getPadding(context) - getPadding(context))
    }

    fun getPadding(context: Context): Int {
      return OCThemeUtil.getDimensionPixelSize(context, paddingRes, 1)
    }

    fun getPaddingHorizontalExpanded(context: Context): Int {
      return OCThemeUtil.getDimensionPixelSize(
          context, paddingHorizontalExpandedRes, paddingHorizontalExpandedRes)
    }

    /** The difference between an expanded padding horizontal value and a collapsed padding value. */
    fun getPaddingHorizontalDifference(context: Context): Int {
      // LARGE has no expanded attr of its own, so it reuses its padding attr and this returns 0.
      return getPaddingHorizontalExpanded(context) - getPadding(context)
    }

    /**
     * SMALL collapses to its own pixel size, so only other sizes need their icon resized.
     */
    fun needsSizeAnimation(): Boolean {
      return this != SMALLEST
    }

    companion object {
      private val SMALLEST = SMALL
    }
  }

  override val itemViewType = ItemViewType.MENU_ITEM

  private lateinit var itemID: String
  /** The URI associated with this button. */
  private var uri: String? = null
  private var enabled: Boolean = false
  var subtitle: String? = null
  var isHeader: Boolean = false
  lateinit var iconSize: IconSize
  var icon: Drawable? = null
  var iconUri: Uri? = null
  var isIconCircular: Boolean = false
  var badgeCount: Int = 0

  fun hasIconUri(): Boolean {
    return iconUri != null
  }

  // Equality uses itemID alone. Both items must have itemID set, or reading the lateinit throws.
  override fun equals(other: Any?): Boolean {
    return when (other) {
      is OCSideNavMenuItem -> itemID == other.itemID
      else -> false
    }
  }

  class Builder {
    @IdRes private var viewID: Int = View.NO_ID
    private lateinit var title: String
    private lateinit var itemID: String
    private var uri: String? = null
    /**
     * The builder defaults to enabled, unlike the item's own field.
     */
    private var enabled: Boolean = true
    private var subtitle: String? = null
    private var isHeader: Boolean = false
    private var iconSize: IconSize? = null
    private var icon: Drawable? = null
    private var iconUri: Uri? = null
    private var isIconCircular: Boolean = false
    private var badgeCount: Int = 0
  }
}

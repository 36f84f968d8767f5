/*
 * Builds a list row on a ConstraintLayout, filling three placeholder slots with children that
 * carry the companion tags, and exposes setters for the texts, visibility, colors and icon sizes
 * of its child views. Hover has two paths: onInterceptHoverEvent sets the hovered state, which
 * makes onHoverChanged play a sound on entry, and an optional listener runs caller code and
 * toggles marquee on the three texts. Clicks play a sound before normal click handling.
 */
package com.lorletix.ocui.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Placeholder
import com.lorletix.ocui.audio.OCAudioProvider
import com.lorletix.ocui.view.button.OCButton
import com.lorletix.ocui.view.text.OCTextView

/**
 * A list item view with title, subtitle and extra label texts, slots for an image, a button
 * layout and a bottom component, and presence and indicator controls.
 */
public class OCListItem
public constructor(context: Context) : ConstraintLayout(context) {

  // Pixel edge of the extra label icon's bounds; setCompoundDrawables draws with the drawable's
  // own bounds, not its intrinsic size.
  @Px private var textDrawableIconSize: Int = 0
  @ColorInt private var onlineColor: Int = 0
  @ColorInt private var offlineColor: Int = 0

  private lateinit var title: OCTextView
  private lateinit var subtitle: OCTextView
  private lateinit var extraInfo: OCTextView

  private lateinit var imagePlaceholder: Placeholder
  private lateinit var buttonPlaceholder: Placeholder
  private lateinit var bottomComponentPlaceholder: Placeholder
  public lateinit var moreButton: OCButton
    private set

  private lateinit var chatAdminIndicator: ImageView
  private lateinit var chatFollowsIndicator: ImageView

  // Read on every hover event, so only the latest callback passed to the marquee setter runs.
  private var extraOnHoverBehaviour: (event: MotionEvent) -> Unit = {}

  // A child tagged LIST_ITEM_IMAGE_VIEW_TAG, for example, becomes the image placeholder's content
  // by its id; untagged children are left as they are.
  override fun onViewAdded(view: View) {
    super.onViewAdded(view)
    when (view.tag) {
      LIST_ITEM_BUTTON_LAYOUT_TAG -> buttonPlaceholder.setContentId(view.id)
      LIST_ITEM_IMAGE_VIEW_TAG -> imagePlaceholder.setContentId(view.id)
      LIST_ITEM_BOTTOM_COMPONENT_TAG -> bottomComponentPlaceholder.setContentId(view.id)
    }
  }

  public fun setListItemShowMoreButton(shouldShowMoreButton: Boolean) {
    moreButton.visibility = if (shouldShowMoreButton) VISIBLE else GONE
  }

  public fun setTitle(labelText: CharSequence?) {
    title.text = labelText
  }

  public fun setSubTitle(labelText: CharSequence?) {
    subtitle.text = labelText
    // Null or empty text hides the subtitle so it takes no space; the title setter never hides its
    // view.
    subtitle.visibility = if ((labelText?.length ?: 0) > 0) VISIBLE else GONE
  }

  public fun setSubTitleDrawables(
      startDrawable: Drawable?,
  ) {
    subtitle.setCompoundDrawablesWithIntrinsicBounds(startDrawable, null, null, null)
  }

  public fun getTitleText(): CharSequence = title.text

  public fun setExtraLabel(profileExtraLabel: CharSequence?) {
    extraInfo.text = profileExtraLabel
    extraInfo.visibility = if ((profileExtraLabel?.length ?: 0) > 0) VISIBLE else GONE
  }

  public fun getExtraLabelText(): CharSequence = extraInfo.text

  public fun getSubtitleText(): CharSequence = subtitle.text

  public fun setExtraLabelIcon(@DrawableRes extraLabelIcon: Int) {
    val iconDrawable = context.getDrawable(extraLabelIcon)
    iconDrawable?.setBounds(0, 0, textDrawableIconSize, textDrawableIconSize)

    extraInfo.setCompoundDrawables(/* left= */ iconDrawable, null, null, null)
  }

  public fun setExtraLabelColorState(isOnline: Boolean) {
    // The icon tint follows the same choice so it matches the text; the subtitle setter changes
    // only its text color.
    extraInfo.setTextColor(if (isOnline) onlineColor else offlineColor)
    // tint the compound drawables to match the text color
    extraInfo.compoundDrawableTintList =
        ColorStateList.valueOf(if (isOnline) onlineColor else offlineColor)
  }

  public fun setSubtitleColorState(isOnline: Boolean) {
    subtitle.setTextColor(if (isOnline) onlineColor else offlineColor)
  }

  public fun setUserIconSize(@Px imageSize: Int) {
    imagePlaceholder.apply {
      // Reassigning layoutParams, not just mutating them, requests a layout so the new square size
      // takes effect.
      layoutParams =
          layoutParams.apply {
            height = imageSize
            width = imageSize
          }
    }
  }

  public fun setChatAdminIndicator(show: Boolean) {
    chatAdminIndicator.visibility = if (show) VISIBLE else GONE
  }

  public fun setFollowsIndicator(show: Boolean) {
    chatFollowsIndicator.visibility = if (show) VISIBLE else GONE
  }

  override fun onInterceptHoverEvent(event: MotionEvent): Boolean {
    // && binds tighter than ||, so the state updates if the item is enabled and clickable in some
    // way, or is already hovered and must still be able to clear; enter or move sets it, any other
    // action such as exit clears it.
    if (isEnabled && (isClickable || isLongClickable || isContextClickable) || isHovered) {
      isHovered = event.action == MotionEvent.ACTION_HOVER_ENTER || event.action == MotionEvent.ACTION_HOVER_MOVE
    }
    return super.onInterceptHoverEvent(event)
  }

  /** Sets a hover listener that runs [onHover] and toggles a marquee effect on the item's texts */
  public fun setTextMarqueeOnHoverWitHoverBehaviour(
      onHover: (event: MotionEvent) -> Unit,
  ) {
    extraOnHoverBehaviour = onHover

    // Enter turns marquee and selection on for all three texts, exit restores end ellipsis and
    // deselection, and other actions change nothing.
    val marqueeElements = listOf(title, subtitle, extraInfo)
    setOnHoverListener { _, event ->
      extraOnHoverBehaviour(event)
      when (event.action) {
        MotionEvent.ACTION_HOVER_ENTER ->
            MarqueeProps(
                ellipsize = TextUtils.TruncateAt.MARQUEE,
                isSelected = true,
            )
        MotionEvent.ACTION_HOVER_EXIT ->
            MarqueeProps(
                ellipsize = TextUtils.TruncateAt.END,
                isSelected = false,
            )
        else -> null
      }?.let { marqueeProps ->
        val (ellipsize, isSelected) = marqueeProps
        marqueeElements.forEach {
          it.ellipsize = ellipsize
          it.isSelected = isSelected
        }
      }

      // False leaves the event unconsumed, so normal hover handling still runs.
      return@setOnHoverListener false
    }
  }

  override fun performClick(): Boolean {
    OCAudioProvider.playClickSound(context)
    return super.performClick()
  }

  override fun onHoverChanged(hovered: Boolean) {
    // View.setHovered calls this only when the state changes, so moving inside the item plays the
    // sound once, on entry.
    if (hovered) {
      OCAudioProvider.playHoverSound(context)
    }
    super.onHoverChanged(hovered)
  }

  internal data class MarqueeProps(val ellipsize: TextUtils.TruncateAt, val isSelected: Boolean)

  public companion object {
    /**
     * Tag a child with one of these before adding it so onViewAdded puts it in the matching slot.
     */
    public const val LIST_ITEM_BUTTON_LAYOUT_TAG: String = "list_item_button_layout"
    public const val LIST_ITEM_IMAGE_VIEW_TAG: String = "list_item_image_view"
    public const val LIST_ITEM_BOTTOM_COMPONENT_TAG: String = "list_item_bottom_component"
  }
}

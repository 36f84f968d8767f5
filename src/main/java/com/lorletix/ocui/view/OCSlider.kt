/*
 * Builds a themed SeekBar whose track and thumb drawables come from a Size, and which mirrors
 * hover and touch into its hovered and pressed states. setSize replaces the progress drawable and
 * the thumb, then pads the left and right sides by half the taller one's height. A listener passed
 * to setOnSeekBarChangeListener is only stored here, and OCSliderTouchListener forwards events to
 * it.
 */
package com.lorletix.ocui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.accessibility.AccessibilityEvent
import android.widget.SeekBar
import androidx.annotation.AttrRes
import com.lorletix.common.ocui.R
import com.lorletix.ocui.view.drawable.OCInteractionOverlayDrawable
import com.lorletix.ocui.view.theme.OCConstants
import com.lorletix.ocui.view.theme.OCThemeUtil
import kotlin.math.max

@SuppressLint("AppCompatCustomView")
public class OCSlider protected constructor(context: Context) : SeekBar(context) {
  private var size: Size = Size.Small
  private var isOnMedia: Boolean = false
  /**
   * Holds the listener given to setOnSeekBarChangeListener; OCSliderTouchListener reads it to
   * forward progress, start and stop events.
   */
  @JvmField internal var onSeekBarChangeListener: OnSeekBarChangeListener? = null

  override fun onHoverEvent(ev: MotionEvent?): Boolean {
    // SeekBar handles the hover first and its result is returned unchanged; this method only adds
    // the hovered state and the enter and exit accessibility events.
    val superResult = super.onHoverEvent(ev)

    when (ev?.action) {
      MotionEvent.ACTION_HOVER_ENTER -> {
        isHovered = true
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
      }
      MotionEvent.ACTION_HOVER_MOVE -> {
        isHovered = true
      }
      MotionEvent.ACTION_HOVER_EXIT -> {
        isHovered = false
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_EXIT)
      }
    }

    return superResult
  }

  override fun onTouchEvent(ev: MotionEvent?): Boolean {
    // SeekBar handles the touch first; pressed is then set on down and cleared on up or cancel,
    // while move events leave it as it is.
    val superResult = super.onTouchEvent(ev)

    when (ev?.action) {
      MotionEvent.ACTION_DOWN -> {
        isPressed = true
      }
      MotionEvent.ACTION_CANCEL,
      MotionEvent.ACTION_UP -> {
        isPressed = false
      }
    }

    if (ev?.action == MotionEvent.ACTION_DOWN) {
      isPressed = true
    }

    return superResult
  }

  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    // Dims the whole view through its alpha, since OCSliderTrackDrawable ignores setAlpha.
    alpha = OCConstants.getOpacity(resources, enabled)
  }

  public fun setLevelIcon(levelIcon: Drawable?) {
    if (levelIcon == null) {
      return
    }

    setSize(Size.Icon(levelIcon))
  }

  public fun setSize(newSize: Size) {
    // Early out
    if (newSize == this.size) {
      // Equality follows the data types: Large and Small are singletons, and two Icon sizes match
      // when their icons are equal.
      return
    }

    size = newSize
    progressDrawable =
      OCSliderTrackDrawable(
        context = context,
        size = newSize,
        isOnMedia = isOnMedia,
      )
    thumb = newSize.getThumbDrawable(context = context, isOnMedia = isOnMedia)

    // Example: a 4 px track and a 20 px thumb give halfHeight 10, so the left and right padding
    // are 10 px each; top and bottom padding are kept.
    val halfHeight = max(
      progressDrawable.intrinsicHeight,
      thumb.intrinsicHeight,
    ) / 2

    setPadding(
      /* left = */ halfHeight,
      /* top = */ paddingTop,
      /* right = */ halfHeight,
      /* bottom = */ paddingBottom,
    )

    // Maps progress onto the Drawable level range of 0 to 10000. For example, progress 40 becomes
    // level 4000, which OCSliderTrackDrawable fills to 40 percent of its width.
    progressDrawable.level = progress * 100
  }

  override fun setOnSeekBarChangeListener(l: OnSeekBarChangeListener?) {
    onSeekBarChangeListener = l
  }

  public sealed class Size(
    @AttrRes val thumbSizeRes: Int,
    @AttrRes val trackSizeRes: Int,
  ) {
    public data object Large : Size(
      R.attr.ocslider__large_thumb_size,
      R.attr.ocslider__large_track_size,
    ) {
      public const val ID: Int = 1
    }

    public data object Small : Size(
      R.attr.ocslider__small_thumb_size,
      R.attr.ocslider__small_track_size,
    ) {
      public const val ID: Int = 0
    }

    internal open fun getThumbDrawable(context: Context, isOnMedia: Boolean): Drawable {
      return OCInteractionOverlayDrawable.forSlider(
        context,
        OCSliderThumbDrawable(
          context = context,
          size = this,
          isOnMedia,
        ),
        isOnMedia,
      )
    }

    public data class Icon(private val icon: Drawable) : Size(
      R.attr.ocslider__icon_thumb_size,
      R.attr.ocslider__icon_track_size,
    ) {
      /**
       * Layers the tinted icon over the standard thumb as layer 1, centred and sized by the
       * ocslider__icon_size attribute; the tint color depends on isOnMedia.
       */
      override fun getThumbDrawable(context: Context, isOnMedia: Boolean): Drawable {
        val iconSize = OCThemeUtil.getDimensionPixelSize(context, R.attr.ocslider__icon_size, 1)
        val fillColor =
          OCThemeUtil.getColorInt(
            context,
            if (isOnMedia) R.attr.ocColorCoreGray90 else R.attr.ocIconPrimarySelected,
            Color.BLACK,
          )

        icon.setTint(fillColor)

        return LayerDrawable(arrayOf(super.getThumbDrawable(context, isOnMedia), icon)).apply {
          setLayerGravity(1, Gravity.CENTER)
          setLayerWidth(1, iconSize)
          setLayerHeight(1, iconSize)
        }
      }
    }
  }
}

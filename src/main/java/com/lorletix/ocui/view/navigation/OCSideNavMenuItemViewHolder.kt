/*
 * Binds one side navigation menu entry to its inflated row and switches it between an expanded
 * state, with text shown, and a collapsed, icon-only state. The state lives in iconSize and
 * isCollapsed, and updateRootPadding derives the row padding from both, so iconSize should be set
 * before either state method runs. collapse() and expand() apply a final state at once.
 * collapseAnimate() and expandAnimate() run animate(), which plays an icon slide, an icon resize,
 * a text fade and a text slide together, then calls collapse() or expand() to settle every
 * property. A new animation cancels the stored one first.
 */
package com.lorletix.ocui.view.navigation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.animation.doOnEnd

import com.lorletix.common.ocui.R
import com.lorletix.ocui.view.text.OCTextView
import com.lorletix.ocui.view.theme.requireView

/**
 * The layout is inflated without attaching it to the parent; the parent is still kept because the
 * listeners use its context.
 */
class OCSideNavMenuItemViewHolder(internal val parent: ViewGroup, internal val onItemClick: OCSideNavAdapter.OnItemClick) :
    OCSideNavViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.ocsidenav_item, parent, false),
    ) {

  internal val rootContainer = itemView.requireView(R.id.ocsidenav_item_container) as ConstraintLayout
  internal val textContainer = itemView.requireView(R.id.ocsidenav_text_container) as ConstraintLayout
  internal val navIcon = itemView.requireView(R.id.ocsidenav_item_nav_icon) as ImageView
  internal val itemTitle = itemView.requireView(R.id.ocsidenav_item_title) as OCTextView
  internal val itemSubtitle = itemView.requireView(R.id.ocsidenav_item_subtitle) as OCTextView
  internal val itemHeader = itemView.requireView(R.id.ocsidenav_item_header) as OCTextView
  internal val itemBadgeText = itemView.requireView(R.id.ocsidenav_badge_text) as OCTextView

  /**
   * SMALL never animates its size, and its collapsed size equals its normal size because the
   * padding difference in getCollapsedPixelSize is zero for it.
   */
  internal var iconSize = OCSideNavMenuItem.IconSize.SMALL
  internal var isCollapsed = false

  /**
   * The negative icon width places collapsed text one icon width left of its resting place, e.g. a
   * 40 px icon gives -40; a GONE icon gives 0.
   */
  private val translationXDistance: Float
    get() {
      if (navIcon.visibility == View.GONE) return 0f
      return -1f * navIcon.layoutParams.width
    }

  internal fun updateRootPadding() {
    val padding = iconSize.getPadding(itemView.context)

    if (isCollapsed) {
      // When collapsed, the end padding is one pixel smaller than the others
      rootContainer.setPadding(padding, padding, padding - 1, padding)
    } else {
      val horizontalPadding = iconSize.getPaddingHorizontalExpanded(itemView.context)
      rootContainer.setPadding(horizontalPadding, padding, horizontalPadding, padding)
    }
  }

  /**
   * Null when no animation is stored; it is replaced on each animate call.
   */
  private var animatorSet: AnimatorSet? = null

  /**
   * Cancelling also reports an end to the set's listeners, so the cancelled run's doOnEnd still
   * snaps the row to that run's target state.
   */
  override fun cancelAnimator() {
    animatorSet?.cancel()
    animatorSet = null
  }

  private fun animate(isCollapsing: Boolean) {
    val animation = if (isCollapsing) OCSideNavAnimation.COLLAPSE else OCSideNavAnimation.EXPAND
    // The extra horizontal padding the expanded row has over the collapsed one, e.g. expanded 24
    // and collapsed 16 give 8.
    val marginEnd = iconSize.getPaddingHorizontalDifference(itemView.context)

    // A collapse drops the padding at its start, so the icon begins shifted by marginEnd to stay
    // put and then slides to 0. An expand only widens the padding in expand() at the end, where
    // translationX is reset to 0, so the icon ends where it was.
    val intXDistance = if (isCollapsing) Pair(marginEnd.toFloat(), 0f) else Pair(0f, marginEnd.toFloat())
    val startStopXDistance = intXDistance

    var positionAnimator: ObjectAnimator? = null
    // If both paddings match, the icon would not move; listOfNotNull later drops the null
    // animator.
    if (marginEnd != 0) {
      positionAnimator =
          ObjectAnimator.ofFloat(navIcon, "translationX", startStopXDistance.first, startStopXDistance.second)
      positionAnimator.duration = animation.resolveDuration(itemView.context).toLong()
      positionAnimator.interpolator = animation.loadSnappyInterpolator(itemView.context)
    }

    var iconAnimator: ValueAnimator? = null
    // e.g. for LARGE, a 24 px small icon with 16 px small padding and 8 px large padding collapses
    // to 24 + 2 * (16 - 8) = 40 px.
    if (iconSize.needsSizeAnimation()) {
      val startStopIconPixels =
          if (isCollapsing) {
            val startIconPixels = iconSize.getPixelSize(itemView.context).toFloat()
            val stopIconPixels = iconSize.getCollapsedPixelSize(itemView.context).toFloat()
            Pair(startIconPixels, stopIconPixels)
          } else {
            val startIconPixels = iconSize.getCollapsedPixelSize(itemView.context).toFloat()
            val stopIconPixels = iconSize.getPixelSize(itemView.context).toFloat()
            Pair(startIconPixels, stopIconPixels)
          }
      iconAnimator = ValueAnimator.ofFloat(startStopIconPixels.first, startStopIconPixels.second)
      iconAnimator.duration = animation.resolveDuration(itemView.context).toLong()
      iconAnimator.interpolator = animation.loadSnappyInterpolator(itemView.context)
      // Layout params are rewritten every frame, so the icon is laid out again at each size rather
      // than scaled.
      iconAnimator.addUpdateListener { valueAnimator ->
        val size = (valueAnimator.animatedValue as Float).toInt()
        setSize(navIcon, size)
      }
    }

    // Alpha runs on a 0 to 100 scale and is divided by 100 in the listener to get View alpha in
    // 0..1.
    val startStopAlpha =
        if (isCollapsing) {
          val startAlpha = 100f
          val stopAlpha = 0f
          Pair(startAlpha, stopAlpha)
        } else {
          val startAlpha = 0f
          val stopAlpha = 100f
          Pair(startAlpha, stopAlpha)
        }

    val textAlphaAnimator =
        ValueAnimator.ofFloat(startStopAlpha.first, startStopAlpha.second).apply {
          duration = animation.resolveDuration(itemView.context).toLong()
          interpolator = animation.loadSmoothInterpolator(itemView.context)
          addUpdateListener { valueAnimator ->
            val alpha = (valueAnimator.animatedValue as Float) / 100f
            textContainer.alpha = alpha
          }
        }

    // Collapsing text starts at marginEnd to offset the padding drop at start. Expanding text
    // stops at marginEnd because the wider padding only arrives in expand().
    val startStopTextTranslationX =
        if (isCollapsing) {
          val startTranslationX = marginEnd.toFloat()
          val stopTranslationX = translationXDistance
          Pair(startTranslationX, stopTranslationX)
        } else {
          val startTranslationX = translationXDistance
          val stopTranslationX = marginEnd.toFloat()
          Pair(startTranslationX, stopTranslationX)
        }

    val textTranslationAnimator =
        ObjectAnimator.ofFloat(textContainer, "translationX", startStopTextTranslationX.first, startStopTextTranslationX.second).apply {

          duration = animation.resolveDuration(itemView.context).toLong()
          interpolator = animation.loadSnappyInterpolator(itemView.context)
        }

    cancelAnimator()
    animatorSet =
        AnimatorSet().apply {
          playTogether(listOfNotNull(positionAnimator, iconAnimator, textAlphaAnimator, textTranslationAnimator))
          addListener(
              object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                  // collapse() left the text GONE, so without this an expanding fade would stay
                  // invisible.
                  textContainer.visibility = View.VISIBLE
                  if (isCollapsing) {
                    isCollapsed = true
                    updateRootPadding()
                  }
                }

                override fun onAnimationRepeat(animation: Animator) = Unit
                override fun onAnimationEnd(animation: Animator) = Unit
                override fun onAnimationCancel(animation: Animator) = Unit
              }
          )
          // The animators leave collapsed text visible at alpha 0; collapse() also sets it GONE
          // and applies the exact end values.
          doOnEnd { if (isCollapsing) collapse() else expand() }
          start()
        }
  }

  override fun collapse() {
    isCollapsed = true
    updateRootPadding()
    navIcon.translationX = 0f
    setSize(navIcon, iconSize.getCollapsedPixelSize(itemView.context))
    textContainer.alpha = 0f
    // The text is kept at its collapsed offset, so a later expand animation starts from the same
    // place.
    textContainer.translationX = translationXDistance
    textContainer.visibility = View.GONE
  }

  override fun collapseAnimate() {
    animate(true)
  }

  override fun expand() {
    isCollapsed = false
    updateRootPadding()
    // The expand animation leaves the icon at marginEnd, and the widened padding now takes over
    // that offset.
    navIcon.translationX = 0f
    setSize(navIcon, iconSize.getPixelSize(itemView.context))
    textContainer.alpha = 1f
    textContainer.translationX = 0f
    textContainer.visibility = View.VISIBLE
  }

  override fun expandAnimate() {
    animate(false)
  }

  companion object {
    /**
     * Reassigning layoutParams makes the view lay out again. The view must already have layout
     * params.
     */
    internal fun setSize(view: View, size: Int) {
      val params = view.layoutParams
      params.height = size
      params.width = size
      view.layoutParams = params
    }
  }
}

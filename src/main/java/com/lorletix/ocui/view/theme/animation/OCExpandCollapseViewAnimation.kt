/*
 * Shows and hides viewToDisplay with a fade plus vertical scale that grows from its edge nearest
 * anchorView, while its children fade on their own timing. Expanding computes a pivot from both
 * views' on-screen rects, then builds and starts an AnimatorSet. Collapsing reuses that pivot and
 * plays the reverse set; when it ends, it hides the view, restores scale and pivot, and runs the
 * callback. viewExpanded turns repeated expand or collapse calls into no-ops, and
 * collapseViewAnimation holds the running collapse so a later expand can cancel it. viewToDisplay
 * must be a ViewGroup, since both builders cast it.
 */
package com.lorletix.ocui.view.theme.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.annotation.VisibleForTesting
import androidx.core.view.children
import com.lorletix.common.ocui.R

class OCExpandCollapseViewAnimation(
    private val anchorView: View,
    val viewToDisplay: View,
) {
    private var viewExpanded: Boolean = false
    private var collapseViewAnimation: AnimatorSet? = null
    private var startPivotX: Int = 0
    private var startPivotY: Int = 0
    /**
     * When true, both animations also scale on X; as set here, only SCALE_Y changes.
     */
    private val animateInBothXY = false

    fun expandViewAfterViewMeasured() {
        if (viewExpanded) {
            return
        }
        // Stops any collapse still running so two sets do not drive the same properties at once.
        cancelDismissAnimation()
        val expandViewAnimation = getExpandViewAnimation()
        // The pivot was read from global rects inside the builder before this line shows the view,
        // so it reflects the layout already in place.
        viewToDisplay.visibility = View.VISIBLE
        expandViewAnimation.start()
        viewExpanded = true
    }

    fun collapseView(onAnimationDoneCallback: Runnable?) {
        // Nothing to collapse, and the callback is not run in this case.
        if (!viewExpanded) {
            return
        }
        val collapseAnimation = getCollapseViewAnimation()
        collapseAnimation.addListener(object : AnimatorListenerAdapter() {
            // On cancel the view stays visible; only scale and pivot are restored, and the
            // callback is skipped.
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                // ALPHA_VISIBLE is 1, so this restores full scale.
                viewToDisplay.scaleX = ALPHA_VISIBLE
                viewToDisplay.scaleY = ALPHA_VISIBLE
                viewToDisplay.resetPivot()
                collapseAnimation.removeListener(this)
                collapseViewAnimation = null
            }

            override fun onAnimationEnd(animator: Animator) {
                // The view is hidden only once the fade finishes, and its transforms are then
                // reset so the next expand starts clean.
                viewToDisplay.visibility = View.GONE
                viewToDisplay.scaleX = ALPHA_VISIBLE
                viewToDisplay.scaleY = ALPHA_VISIBLE
                viewToDisplay.resetPivot()
                onAnimationDoneCallback?.run()
                collapseAnimation.removeListener(this)
                collapseViewAnimation = null
            }
        })
        collapseAnimation.start()
        collapseViewAnimation = collapseAnimation
        // The flag flips when the collapse starts, so an expand during the collapse is allowed and
        // cancels it.
        viewExpanded = false
    }

    /**
     * Puts the pivot on the child edge facing the anchor's center. For example, with the anchor
     * centered at x 500 and a child 400 wide centered at x 300, 300 < 500 gives pivotX 400, the
     * right edge; a child centered at or past the anchor gets 0.
     */
    private fun initAnimationConfig() {
        val anchorRect = Rect()
        val childViewRect = Rect()
        anchorView.getGlobalVisibleRect(anchorRect)
        viewToDisplay.getGlobalVisibleRect(childViewRect)
        val anchorCenterX = anchorRect.centerX()
        val anchorCenterY = anchorRect.centerY()
        val childViewCenterX = childViewRect.centerX()
        val childViewCenterY = childViewRect.centerY()

        startPivotX = when (childViewCenterX < anchorCenterX) {
            true -> childViewRect.width()
            else -> 0
        }

        startPivotY = when (childViewCenterY < anchorCenterY) {
            true -> childViewRect.height()
            else -> 0
        }
    }

    private fun getExpandViewAnimation(): AnimatorSet {
        initAnimationConfig()
        val anim = AnimatorSet()
        val context = anchorView.context
        val duration = context.resources.getInteger(R.integer.ocinteractions_fast2_in)
        val oc_interaction_smooth_in_interpolator = AnimationUtils.loadInterpolator(context, R.interpolator.smooth_in)
        val oc_interaction_snappy_in_interpolator = AnimationUtils.loadInterpolator(context, R.interpolator.snappy_in)
        val smoothInterpolator = oc_interaction_smooth_in_interpolator
        val snappyInterpolator = oc_interaction_snappy_in_interpolator

        val alpha = ObjectAnimator.ofFloat(viewToDisplay, View.ALPHA, ALPHA_INVISIBLE, ALPHA_VISIBLE).apply {
            setDuration(duration.toLong())
            setInterpolator(smoothInterpolator)
        }
        val translationBuilder = anim.play(alpha)
        viewToDisplay.pivotX = startPivotX.toFloat()
        viewToDisplay.pivotY = startPivotY.toFloat()

        if (animateInBothXY) {
            val scaleX = ObjectAnimator.ofFloat(viewToDisplay, View.SCALE_X, START_SCALE, FULL_SCALE).apply {
                setDuration(duration.toLong())
                setInterpolator(smoothInterpolator)
            }
            translationBuilder.with(scaleX)
        }

        val scaleY = ObjectAnimator.ofFloat(viewToDisplay, View.SCALE_Y, START_SCALE, FULL_SCALE).apply {
            setDuration(duration.toLong())
            setInterpolator(smoothInterpolator)
        }
        translationBuilder.with(scaleY)

        val alphaChild = ObjectAnimator.ofFloat(viewToDisplay as ViewGroup, ChildrenAlphaProperty.PROPERTY, 0.0f, 1.0f).apply {
            // Children start fading in halfway through and finish with the parent. For example, a
            // duration of 200 gives a 100 ms delay and a 100 ms run; integer division drops the
            // odd millisecond.
            setStartDelay((duration / 2).toLong())
            setDuration((duration / 2).toLong())
            setInterpolator(snappyInterpolator)
        }

        // Children are zeroed now so they stay hidden during the delay instead of showing at their
        // old alpha.
        setChildItemsAlpha(viewToDisplay as ViewGroup, 0.0f)
        translationBuilder.with(alphaChild as Animator)

        return anim
    }

    @VisibleForTesting
    private fun getCollapseViewAnimation(): AnimatorSet {
        val anim = AnimatorSet()
        val context = anchorView.context
        val duration = context.resources.getInteger(R.integer.ocinteractions_fast2_out)
        val oc_interaction_smooth_out_interpolator = AnimationUtils.loadInterpolator(context, R.interpolator.smooth_out)
        val oc_interaction_snappy_in_interpolator = AnimationUtils.loadInterpolator(context, R.interpolator.snappy_in)
        val smoothInterpolator = oc_interaction_smooth_out_interpolator
        val snappyInterpolator = oc_interaction_snappy_in_interpolator

        val alpha = ObjectAnimator.ofFloat(viewToDisplay, View.ALPHA, ALPHA_VISIBLE, ALPHA_INVISIBLE).apply {
            setDuration(duration.toLong())
            setInterpolator(smoothInterpolator)
        }
        val translationBuilder = anim.play(alpha)
        // Reuses the pivot from the last expand instead of re-reading the rects, so the view
        // shrinks toward the edge it grew from.
        viewToDisplay.pivotX = startPivotX.toFloat()
        viewToDisplay.pivotY = startPivotY.toFloat()

        if (animateInBothXY) {
            val scaleX = ObjectAnimator.ofFloat(viewToDisplay, View.SCALE_X, FULL_SCALE, START_SCALE).apply {
                setDuration(duration.toLong())
                setInterpolator(smoothInterpolator)
            }
            translationBuilder.with(scaleX)
        }

        val scaleY = ObjectAnimator.ofFloat(viewToDisplay, View.SCALE_Y, FULL_SCALE, START_SCALE).apply {
            setDuration(duration.toLong())
            setInterpolator(smoothInterpolator)
        }
        translationBuilder.with(scaleY)

        val alphaChild = ObjectAnimator.ofFloat(viewToDisplay as ViewGroup, ChildrenAlphaProperty.PROPERTY, 1.0f, 0.0f).apply {
            // With no delay, children vanish in the first half of the collapse while the parent is
            // still fading.
            setDuration((duration / 2).toLong())
            setInterpolator(snappyInterpolator)
        }
        // Forces children to full alpha so their fade starts from 1 even if an expand was cut
        // short before they appeared.
        setChildItemsAlpha(viewToDisplay as ViewGroup, 1.0f)
        translationBuilder.with(alphaChild as Animator)

        return anim
    }

    /**
     * Acts only on the collapse set; a null field means there is nothing to cancel.
     */
    fun cancelDismissAnimation() {
        collapseViewAnimation?.cancel()
    }

    companion object {
        private const val ALPHA_INVISIBLE = 0.0f
        private const val ALPHA_VISIBLE = 1.0f
        private const val FULL_SCALE = 1.0f
        private const val START_SCALE = 0.5f

        private fun setChildItemsAlpha(parent: ViewGroup, alpha: Float) {
            parent.children.forEach {
                it.alpha = alpha
            }
        }
    }
}

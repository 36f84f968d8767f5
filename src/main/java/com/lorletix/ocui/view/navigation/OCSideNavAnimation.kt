package com.lorletix.ocui.view.navigation

import android.content.Context
import android.util.TypedValue
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import androidx.annotation.AttrRes
import com.lorletix.common.ocui.R

/**
 * OCSideNavAnimation defines a list of animations used in OCSideNav.
 *
 * Interpolators are selected based on the type of the animation:
 * [COLLAPSE] uses [smooth_out][R.interpolator.smooth_out] and
 * [snappy_out][R.interpolator.snappy_out]; whereas [EXPAND] uses
 * [smooth_in][R.interpolator.smooth_in] and [snappy_in][R.interpolator.snappy_in].
 */
internal enum class OCSideNavAnimation(
    @AttrRes private val durationAttrRes: Int,
    private val interpolatorSmoothId: Int,
    private val interpolatorSnappyId: Int,
) {
  /**
   * Both animations use the same duration attribute and differ only in their interpolators.
   */
  COLLAPSE(
      R.attr.ocinteractions__fast2_in,
      R.interpolator.smooth_out,
      R.interpolator.snappy_out,
  ),
  EXPAND(
      R.attr.ocinteractions__fast2_in,
      R.interpolator.smooth_in,
      R.interpolator.snappy_in,
  );

  /** Resolve duration attribute resource value based on current [context]. */
  fun resolveDuration(context: Context): Long {
    // If the theme lacks the attribute, the result is not checked and data keeps its default of 0,
    // giving a zero duration.
    val outValue = TypedValue()
    context.theme.resolveAttribute(
        durationAttrRes,
        outValue,
        true,
    )

    // The raw data field of the resolved attribute is used directly as milliseconds.
    return outValue.data.toLong()
  }

  /** Load smooth interpolator referenced by [interpolatorSmoothId]. */
  fun loadSmoothInterpolator(context: Context): Interpolator =
      AnimationUtils.loadInterpolator(
          context,
          interpolatorSmoothId,
      )

  /** Load snappy interpolator referenced by [interpolatorSnappyId]. */
  fun loadSnappyInterpolator(context: Context): Interpolator =
      AnimationUtils.loadInterpolator(
          context,
          interpolatorSnappyId,
      )
}

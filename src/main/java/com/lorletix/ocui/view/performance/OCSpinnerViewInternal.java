package com.lorletix.ocui.view.performance;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.annotation.Nullable;

import com.lorletix.common.ocui.R;
import com.lorletix.ocui.theme.OCTheme;
import com.lorletix.ocui.view.theme.OCThemeUtil;

import java.util.Arrays;

final class OCSpinnerViewInternal extends View {
  // Constants
  private static final int GRADIENT_COLOR_SHIFT_DURATION =
      200; // 0.2s transition to white
  private static final int GRADIENT_ANIMATION_DURATION = 3000;
  private static final int INDETERMINATE_ANIMATION_DURATION = 6000;
  private static final float SHADOW_OFFSET_Y_DIP = 4f; // 4dp vertical shadow offset
  private static final float LIGHT_MODE_GRADIENT_SHIFT =
      0.25f; // 25% shift for white in light mode
  private static final float DARK_MODE_GRADIENT_SHIFT =
      0.35f; // 35% shift for white in dark mode

  private final Path mArcPath = new Path();

  private final RectF mBackgroundBounds = new RectF();
  // Solid arc background effect
  private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private final Matrix mGradientMatrix = new Matrix();
  /**
   * There must be exactly as many positions as entries in mColors, or SweepGradient throws. The
   * last position is 0.75, so the final quarter holds the last color. Because that color matches
   * the first, the ring has no hard seam at 360 degrees.
   */
  private final float[] mGradientPositions = new float[] {0f, 0.25f, 0.5f, 0.75f};

  private final RectF mStrokeBounds = new RectF();
  // Stroke paint for drawing the progress
  private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  // Animation
  @Nullable private ValueAnimator mGradientAnimator;
  @Nullable private ValueAnimator mIndeterminateAnimator;
  // Color transition animation
  @Nullable private ValueAnimator mLightenTransitionAnimator;
  private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
  private boolean mBackgroundPathDirty = true;
  private SweepGradient mCachedLightenedGradient;
  private int[] mCachedColors;
  // Performance optimization caches
  private SweepGradient mCachedRldsGradient;
  @Nullable private int[] mColors;
  // Cached values for performance
  private float mCachedHalfSize = -1f;
  private float mCachedRadius = -1f;
  private float mCachedBarWidth = -1f;
  private float mCachedGradientRotation = -1f;
  private float mGradientRotation = 0f;
  private boolean mIndeterminate = false;
  boolean mInverse = false;
  private int mProgress = 0;
  private int mCachedSize = -1;
  // Properties
  private float mBarWidth = 0;
  // Indeterminate animation properties
  private float mIndeterminateRotation = 0f;
  private float mIndeterminateSweep = 0f;
  private PathInterpolator mIndeterminateEndTrimInterpolator = null;
  private PathInterpolator mIndeterminateStartTrimInterpolator = null;
  private int mPresetSize = 0;
  private float mLightenTransitionProgress = 0f;
  // Track initial state to handle 100% progress at start
  private boolean mInitialStateHandled = false;

  public OCSpinnerViewInternal(
      Context context, @Nullable AttributeSet attrs, OCSpinner.Size size) {
    super(context, attrs);
    setSize(size);

    // Initialize colors using OCTheme values with fallbacks
    int color1 =
        OCThemeUtil.getColorInt(
            getContext(),
            R.attr.ocProgressBarFillStop1,
            0xFF6441D2);
    int color2 =
        OCThemeUtil.getColorInt(
            getContext(),
            R.attr.ocProgressBarFillStop2,
            0xFF148BFD);
    int color3 =
        OCThemeUtil.getColorInt(
            getContext(), R.attr.ocProgressBarFillStop3, 0xFFF671C2);
    // color1 is repeated at the end so the sweep closes back on its starting color.
    mColors = new int[] {color1, color2, color3, color1};
    // Force invalidation of gradient to ensure immediate color update
    invalidateGradient();
    invalidate();

    // Initialize background paint with theme color
    int backgroundColor =
        OCThemeUtil.getColorInt(
            getContext(),
            R.attr.ocCoreComponentProgressBarDeterminateBackgroundBackground,
            0x1A272727);
    mBackgroundPaint.setStyle(Paint.Style.FILL);
    mBackgroundPaint.setColor(backgroundColor);

    // Convert dp to pixels for shadow offset
    float shadowOffsetPx =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, SHADOW_OFFSET_Y_DIP, getResources().getDisplayMetrics());
    // A zero blur radius gives a hard-edged copy of the ring in the same color, offset 4dp
    // downward.
    mBackgroundPaint.setShadowLayer(0f, 0f, shadowOffsetPx, backgroundColor);

    // Initialize stroke paint
    mStrokePaint.setStyle(Paint.Style.STROKE);
    mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
    mStrokePaint.setStrokeJoin(Paint.Join.MITER);
  }

  private void startGradientAnimation() {
    // One full turn of the gradient every 3 seconds, repeated until it is cancelled.
    mGradientAnimator = ValueAnimator.ofFloat(0f, 360f);
    mGradientAnimator.setDuration(GRADIENT_ANIMATION_DURATION);
    mGradientAnimator.setRepeatCount(ValueAnimator.INFINITE);
    mGradientAnimator.setRepeatMode(ValueAnimator.RESTART);
    mGradientAnimator.setInterpolator(new LinearInterpolator());
    mGradientAnimator.addUpdateListener(
        (ValueAnimator animation) -> {
          mGradientRotation = (Float) animation.getAnimatedValue();
          invalidate();
        });
    mGradientAnimator.start();
  }

  private void stopGradientAnimation() {
    if (mGradientAnimator != null) {
      mGradientAnimator.cancel();
      mGradientAnimator = null;
    }
  }

  private void startIndeterminateAnimation() {
    // Both trim interpolators must be non-null before this runs. They are set only while
    // mIndeterminate is true, and every caller starts this only in that state.
    stopIndeterminateAnimation();
    // When progress is 100%, offset animation start slightly to ensure indeterminate state
    // is visible.
    float progressAnimationOffset = mProgress >= 100 ? 0.25f : 0f;
    mIndeterminateAnimator = ValueAnimator.ofFloat(0f, 1f);
    mIndeterminateAnimator.setDuration(INDETERMINATE_ANIMATION_DURATION);
    mIndeterminateAnimator.setRepeatCount(ValueAnimator.INFINITE);
    mIndeterminateAnimator.setRepeatMode(ValueAnimator.RESTART);
    mIndeterminateAnimator.setInterpolator(new LinearInterpolator());
    mIndeterminateAnimator.addUpdateListener(
        animation -> {
          // The offset shifts the whole cycle a quarter pass forward at 100% progress, wrapping
          // past 1. For example, an animated value of 0.9 becomes 0.15.
          float pathProgress =
              ((Float) animation.getAnimatedValue() + progressAnimationOffset) % 1f;
          // Make the arc start at the top
          float angleOffset = -90;

          // Six trim cycles per animation pass
          float trimStartProgress = mIndeterminateStartTrimInterpolator.getInterpolation(pathProgress) * 6f;
          float trimEndProgress = mIndeterminateEndTrimInterpolator.getInterpolation(pathProgress) * 6f;
          // The sweep is the gap between end and start trim, clamped to one full turn. For
          // example, an end of 2.4 and a start of 2.1 give 0.3, which is a 108 degree arc. If the
          // start trim runs ahead of the end trim, the sweep becomes zero and nothing is drawn.
          float startLength = Math.max(0f,
                               Math.min(1f, trimEndProgress - trimStartProgress));
          // The two +90 and -90 offsets cancel, so rotation is just the fractional trim start
          // times 360. For example, a start trim of 3.25 gives 90 degrees. The canvas is already
          // turned 270 degrees in onDraw, so 0 here means the top of the ring.
          mIndeterminateRotation = (trimStartProgress % 1f * 360f + angleOffset + 90f) % 360f;
          mIndeterminateSweep = startLength * 360f;
          invalidate();
        });
    mIndeterminateAnimator.start();
  }

  private void stopIndeterminateAnimation() {
    if (mIndeterminateAnimator != null) {
      mIndeterminateAnimator.cancel();
      mIndeterminateAnimator = null;
    }
    // Zeroing the sweep means a restarted animation draws nothing until its first update.
    mIndeterminateRotation = 0f;
    mIndeterminateSweep = 0f;
  }

  @Override
  protected final void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Only start animations if view is visible
    if (getVisibility() == VISIBLE) {
      if (mGradientAnimator == null) startGradientAnimation();
      if (mIndeterminate && mIndeterminateAnimator == null) startIndeterminateAnimation();
    }
  }

  @Override
  protected final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    stopGradientAnimation();
    if (mLightenTransitionAnimator != null) {
      mLightenTransitionAnimator.cancel();
      mLightenTransitionAnimator = null;
    }
    stopIndeterminateAnimation();
  }

  @Override
  public final void setVisibility(int visibility) {
    super.setVisibility(visibility);
    if (visibility == VISIBLE && isAttachedToWindow()) {
      if (mGradientAnimator == null) startGradientAnimation();
      if (mIndeterminate && mIndeterminateAnimator == null) startIndeterminateAnimation();
    } else {
      stopGradientAnimation();
      stopIndeterminateAnimation();
    }
    invalidate();
  }

  /**
   * Calculate bar width with caching.
   */
  private float getBarWidth(int inputSize) {
    if (mCachedSize != inputSize || mCachedBarWidth < 0) {
      // A preset bar width always takes precedence over the size-based default.
      if (mBarWidth != 0) mCachedBarWidth = mBarWidth;
      else mCachedBarWidth = inputSize * 0.1f;
      mCachedSize = inputSize;
    }
    return mCachedBarWidth;
  }

  /* Reset cached gradient */
  private void invalidateGradient() {
    mCachedRldsGradient = null;
    mCachedColors = null;
    mCachedLightenedGradient = null;
  }

  public final void setBarColor(int color) {
    // Four entries keep the array the same length as mGradientPositions.
    mColors = new int[] {color, color, color, color};
    invalidateGradient();
    invalidate();
  }

  public final void setProgress(int progress) {
    boolean wasCompleted = mProgress >= 100;
    boolean isCompleted = progress >= 100;

    mProgress = progress;

    // Handle lighten transition when progress completion status changes
    if (wasCompleted != isCompleted && isAttachedToWindow()) {
      if (isCompleted) {
        pauseGradientAnimation();
        startLightenTransition(true);
      } else {
        // Resume gradient animation when not complete
        resumeGradientAnimation();
        startLightenTransition(false);
      }
    }
    invalidate();
  }

  public final void setSize(OCSpinner.Size size) {
    mPresetSize =
        OCThemeUtil.getDimensionPixelSize(getContext(), size.diameterRes, size.mValue);
    mBarWidth =
        OCThemeUtil.getDimensionPixelSize(
            getContext(), size.barWidthRes, (int) (size.mValue * 0.1f));
    mCachedSize = -1;
    requestLayout();
    invalidate();
  }

  public final void setIndeterminate(boolean indeterminate) {
    if (mIndeterminate != indeterminate) {
      mIndeterminate = indeterminate;
      if (indeterminate) {
        // Trim interpolators are loaded from resource files
        mIndeterminateStartTrimInterpolator =
            (PathInterpolator) AnimationUtils.loadInterpolator(
              this.getContext(),
              R.anim.ocspinner_indeterminate_circle_trim_start_interpolator);
        mIndeterminateEndTrimInterpolator =
            (PathInterpolator) AnimationUtils.loadInterpolator(
              this.getContext(),
              R.anim.ocspinner_indeterminate_circle_trim_end_interpolator);
        if (isAttachedToWindow()) {
          // Resume gradient animation when switching to indeterminate mode
          resumeGradientAnimation();
          // Reset lighten transition if needed
          if (mLightenTransitionProgress > 0f) {
            startLightenTransition(false);
          }
          startIndeterminateAnimation();
          invalidate();
        }
      } else {
        if (isAttachedToWindow()) {
          stopIndeterminateAnimation();
          invalidate();
        }
        // The interpolators are cleared even while detached, because they are reloaded whenever
        // indeterminate mode is turned on again.
        mIndeterminateStartTrimInterpolator = null;
        mIndeterminateEndTrimInterpolator = null;
      }
    }
  }


  /** Create lightened colors by blending each color with white progressively. */
  private int[] createLightenedColors(int[] colors, float t) {
    int[] lightenedColors = new int[colors.length];
    for (int i = 0; i < colors.length; i++) {
      // t is the fraction moved toward opaque white. 0 keeps the color and 1 gives white.
      lightenedColors[i] = (Integer) mArgbEvaluator.evaluate(t, colors[i], 0xFFFFFFFF);
    }
    return lightenedColors;
  }

  /** Interpolate between two color arrays with smooth transitions */
  private int[] interpolateColors(int[] a, int[] b, float t) {
    // On a length mismatch the target colors are returned unblended.
    if (a.length != b.length) return b;

    int[] result = new int[a.length];
    for (int i = 0; i < a.length; i++) {
      result[i] = (Integer) mArgbEvaluator.evaluate(t, a[i], b[i]);
    }
    return result;
  }

  /** Pause gradient animation by cancelling and dropping the running animator */
  private void pauseGradientAnimation() {
    if (mGradientAnimator != null && mGradientAnimator.isRunning()) {
      // Cancel the animation to prevent further updates
      mGradientAnimator.cancel();
      mGradientAnimator = null;
    }
  }

  /** Resume gradient animation if it was paused */
  private void resumeGradientAnimation() {
    if (mGradientAnimator == null) {
      startGradientAnimation();
    }
  }

  /** Start the lightening transition animation */
  private void startLightenTransition(boolean toLightened) {
    // Cancel any existing transition
    if (mLightenTransitionAnimator != null) {
      mLightenTransitionAnimator.cancel();
    }

    float targetProgress = toLightened ? 1.0f : 0.0f;

    // Starting from the current progress rather than 0 or 1 lets a reversal midway continue
    // smoothly from where it is.
    mLightenTransitionAnimator = ValueAnimator.ofFloat(mLightenTransitionProgress, targetProgress);
    mLightenTransitionAnimator.setDuration(GRADIENT_COLOR_SHIFT_DURATION);
    mLightenTransitionAnimator.setInterpolator(new LinearInterpolator());
    mLightenTransitionAnimator.addUpdateListener(
        animation -> {
          mLightenTransitionProgress = (float) animation.getAnimatedValue();
          invalidateGradient(); // Force gradient recreation
          invalidate();
        });

    mLightenTransitionAnimator.start();
  }

  @Override
  public final void onDraw(Canvas canvas) {
    canvas.save();
    int widthSize = getWidth();
    // Calculate common values
    if (mCachedSize != widthSize) {
      mCachedSize = widthSize;
      mCachedHalfSize = widthSize * 0.5f;
      mCachedRadius = -1f; // Force radius recalculation
      mCachedBarWidth = -1f; // Force bar width recalculation
      // Reset path when size changes
      mBackgroundPathDirty = true;
    }
    // Handle initial state for 100% progress to ensure first animation cycle works
    if (!mInitialStateHandled && mProgress >= 100) {
      // Special case for 100% progress at initial state
      pauseGradientAnimation();
      mLightenTransitionProgress = 1.0f;
      mInitialStateHandled = true;
      // Force gradient recreation to show lightened colors
      invalidateGradient();
    } else if (!mInitialStateHandled) {
      // Mark initial state as handled for non-100% progress
      mInitialStateHandled = true;
    }
    // Rebuild the background ring path when needed
    if (mBackgroundPathDirty || mCachedSize != widthSize) {
      mArcPath.reset();
      float barWidth = getBarWidth(mCachedSize);
      mBackgroundBounds.set(0, 0, mCachedSize, mCachedSize);
      mArcPath.setFillType(Path.FillType.EVEN_ODD);
      // Outer circle
      mArcPath.addCircle(mCachedHalfSize, mCachedHalfSize, mCachedHalfSize, Path.Direction.CW);
      // Inner circle (cut-out)
      mArcPath.addCircle(mCachedHalfSize, mCachedHalfSize, mCachedHalfSize - barWidth, Path.Direction.CW);
      mBackgroundPathDirty = false;
    }
    // Draw solid background circle (clipped to ring)
    canvas.drawPath(mArcPath, mBackgroundPaint);
    // Start drawing the progress from the top
    canvas.rotate(270, mCachedHalfSize, mCachedHalfSize);
    super.onDraw(canvas);
    float strokeWidth = getBarWidth(widthSize);
    mStrokePaint.setStrokeWidth(strokeWidth);
    // Force gradient recreation if colors or size changed or rotation
    if (mColors != null) {
      // Check if we need to recreate gradients
      boolean needsGradientRecreation =
          mCachedRldsGradient == null ||
              mCachedLightenedGradient == null ||
              !Arrays.equals(mCachedColors, mColors) ||
              (mCachedGradientRotation != mGradientRotation);
      if (needsGradientRecreation) {
        // Determine the appropriate gradient shift based on theme mode
        boolean isLightMode = OCTheme.isLightMode(getContext());
        float gradientShift = isLightMode ? LIGHT_MODE_GRADIENT_SHIFT : DARK_MODE_GRADIENT_SHIFT;
        mCachedRldsGradient = new SweepGradient(mCachedHalfSize, mCachedHalfSize, mColors, mGradientPositions);
        int[] lightenedColors = createLightenedColors(mColors, gradientShift);
        mCachedLightenedGradient = new SweepGradient(
            mCachedHalfSize, mCachedHalfSize, lightenedColors, mGradientPositions);
        mGradientMatrix.reset();
        mGradientMatrix.setRotate(mGradientRotation, mCachedHalfSize, mCachedHalfSize);
        mCachedRldsGradient.setLocalMatrix(mGradientMatrix);
        mCachedLightenedGradient.setLocalMatrix(mGradientMatrix);
        mCachedGradientRotation = mGradientRotation;
        // Reuse the existing array if possible
        int[] sourceColors = mColors;
        if (mCachedColors == null || mCachedColors.length != sourceColors.length) {
          mCachedColors = new int[sourceColors.length];
        }
        System.arraycopy(sourceColors, 0, mCachedColors, 0, sourceColors.length);
      }
      // Always use the proper gradient based on state
      if (mLightenTransitionProgress > 0f && mCachedLightenedGradient != null) {
        // During transition, interpolate between original and lightened colors
        // Determine the appropriate gradient shift based on theme mode
        boolean isLightMode = OCTheme.isLightMode(getContext());
        float gradientShift = isLightMode ? LIGHT_MODE_GRADIENT_SHIFT : DARK_MODE_GRADIENT_SHIFT;
        int[] lightenedColors = createLightenedColors(mColors, gradientShift);
        // The lightened colors are blended with the originals by the transition progress. At 0 the
        // ring shows the base gradient, and at 1 it shows the fully lightened one.
        int[] interpolatedColors = interpolateColors(mColors, lightenedColors, mLightenTransitionProgress);
        SweepGradient transitionGradient = new SweepGradient(
                mCachedHalfSize, mCachedHalfSize, interpolatedColors, mGradientPositions);
        mGradientMatrix.reset();
        mGradientMatrix.setRotate(mGradientRotation, mCachedHalfSize, mCachedHalfSize);
        transitionGradient.setLocalMatrix(mGradientMatrix);
        mStrokePaint.setShader(transitionGradient);
      } else if (!mIndeterminate && mProgress >= 100) {
        // Only switch to lightened gradient at 100% progress when NOT indeterminate
        // When indeterminate is true, keep using the regular gradient
        if (mProgress >= 100 && mCachedLightenedGradient != null) {
          mStrokePaint.setShader(mCachedLightenedGradient);
        } else {
          mStrokePaint.setShader(mCachedRldsGradient);
        }
      } else {
        // Normal gradient animation active or indeterminate animation
        mStrokePaint.setShader(mCachedRldsGradient);
      }
    }

    // Draw progress
    final float sweepDegrees;
    final float startDegrees;
    if (mIndeterminate) {
      // Indeterminate mode: use animated values from circular animation
      startDegrees = mIndeterminateRotation;
      sweepDegrees = mIndeterminateSweep;
    } else if (mInverse) {
      // Fill "unfilled" portion if drawing inverse
      startDegrees = (float) ((double) mProgress * 3.6);
      // Inverse mode draws the remaining part from the end of the progress. For example, progress
      // 30 starts at 108 degrees and sweeps 252. Progress above 100 gives a negative sweep, which
      // the sweep check below skips.
      sweepDegrees = (float) ((double)(100 - mProgress) * 3.6);
    } else {
      // Default, fill "filled" portion
      startDegrees = 0f;
      // Each percent is 3.6 degrees, so 25 gives 90. Values at or above 100 reach 360 or more, and
      // drawArc then draws the full circle.
      sweepDegrees = (float) ((double) mProgress * 3.6);
    }
    // Calculate arc bounds with proper padding for equal distribution
    if (mCachedRadius == -1f || mCachedSize != widthSize) {
      // Pulling the radius in by half the stroke keeps the stroke inside the view. For example,
      // width 100 and bar 10 give a radius of 45 and arc bounds from 5 to 95.
      mCachedRadius = mCachedHalfSize - (strokeWidth * 0.5f);
    }
    // Draw the arc
    mStrokeBounds.set(
            mCachedHalfSize - mCachedRadius,
            mCachedHalfSize - mCachedRadius,
            mCachedHalfSize + mCachedRadius,
            mCachedHalfSize + mCachedRadius);
    if (sweepDegrees > 0) {
      canvas.drawArc(mStrokeBounds, startDegrees, sweepDegrees, false, mStrokePaint);
    }
    canvas.restore();
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Use preset value if available
    if (mPresetSize > 0) {
      int size = MeasureSpec.makeMeasureSpec(mPresetSize, MeasureSpec.EXACTLY);
      super.onMeasure(size, size);
    } else {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int height = MeasureSpec.getSize(heightMeasureSpec);
      // Handle wrap_content case - use the larger dimension
      if (width == 0 && height == 0) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      } else {
        int size = MeasureSpec.makeMeasureSpec(
          width > height ? width : height,
          MeasureSpec.EXACTLY
        );
        super.onMeasure(size, size);
      }
    }
  }
}

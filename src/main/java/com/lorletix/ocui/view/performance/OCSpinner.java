package com.lorletix.ocui.view.performance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.facebook.infer.annotation.Assertions;
import com.lorletix.common.ocui.R;
import com.lorletix.ocui.configuration.OCConfiguration;

/**
 * Spinner that builds one of two children, chosen by OCConfiguration.isRlds1_1Enabled(): an
 * OCSpinnerViewInternal, or a ProgressBar inflated from a layout. Each setter routes to one of
 * them by the same flag, so the flag is expected to keep the value it had at construction.
 */
public final class OCSpinner extends FrameLayout {
  private static final float MAX_ASPECT_RATIO_DEFORMATION_FRACTION = 0.01f;
  private static final float ASPECT_RATIO = 1.0f;

  private ProgressBar mProgressBar;
  private OCSpinnerViewInternal mOCSpinnerView;

  /**
   * Kept so that setIndeterminate can reapply the last progress to the ProgressBar.
   */
  private int mProgress;

  /**
   * The color variant to apply to the spinner
   */
  public enum Variant {

    /**
     * primary color variant
     */
    PRIMARY(R.attr.ocBackgroundFillPrimary),

    /**
     * secondary color variant
     */
    SECONDARY(R.attr.ocBackgroundFillPrimary);

    @AttrRes
    private final int mColorAttr;

    Variant(@AttrRes int colorAttr) {
      this.mColorAttr = colorAttr;
    }

    /**
     * @param a the typed array to read the color from
     *
     * @return the color corresponding to the variant
     */
    @ColorInt
    static int getColor(Context context, TypedArray a) {
      // The attribute holds an ordinal into values() and defaults to PRIMARY. The color comes from
      // resolving that variant's theme attribute, with references followed.
      final Variant[] values = Variant.values();
      int defaultVariant = Variant.PRIMARY.ordinal();
      int variant = a.getInt(R.styleable.OCSpinner_ocSpinnerVariant, defaultVariant);

      Variant variantObj = values[variant];
      TypedValue val = new TypedValue();
      Resources.Theme theme = context.getTheme();
      theme.resolveAttribute(variantObj.mColorAttr, val, true);

      // val.data holds the color when the attribute resolves to a color value.
      return val.data;
    }
  }

  /**
   * The size variant to apply to the spinner
   */
  public enum Size {

    /**
     * Small spinner size
     */
    SMALL(24, R.attr.ocprogress_ring__diameter_xsmall,
        R.attr.ocprogress_ring__stroke_width_xsmall),

    /**
     * Medium spinner size
     */
    MEDIUM(36, R.attr.ocprogress_ring__diameter_small,
        R.attr.ocprogress_ring__stroke_width_small),

    /**
     * Large spinner size
     */
    LARGE(48, R.attr.ocprogress_ring__diameter_large,
        R.attr.ocprogress_ring__stroke_width_large);

    @AttrRes
    public final int diameterRes;

    @AttrRes
    public final int barWidthRes;

    /**
     * Raw attribute value matched by of(): 24, 36 or 48, not the ordinal.
     */
    final int mValue;

    Size(int value, @AttrRes int diameterRes, @AttrRes int barWidthRes) {
      mValue = value;
      this.diameterRes = diameterRes;
      this.barWidthRes = barWidthRes;
    }

    /**
     * Convert the raw enum int value to the corresponding size. Returns null if the value is
     * invalid.
     *
     * @param value the enum id to get the value of
     *
     * @return the corresponding size for that value, if present, otherwise null.
     */
    @Nullable
    public static Size of(int value) {
      for (Size size : Size.values()) {
        if (value == size.mValue) {
          return size;
        }
      }
      // Any other value, such as 30, yields null, and the caller falls back to a default.
      return null;
    }
  }

  public OCSpinner(Context context) {
    super(context);
    init(null, 0, 0);
  }

  public OCSpinner(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(attrs, 0, 0);
  }

  public OCSpinner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs, defStyleAttr, 0);
  }

  public OCSpinner(
    Context context,
    @Nullable AttributeSet attrs,
    int defStyleAttr,
    int defStyleRes
  ) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(attrs, defStyleAttr, defStyleRes);
  }

  private void init(@Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    final TypedArray a = getContext().obtainStyledAttributes(
      attrs, R.styleable.OCSpinner, defStyleAttr, defStyleRes);

    try {
      boolean isIndeterminate = a.getBoolean(R.styleable.OCSpinner_indeterminate, true);
      int progress = a.getInteger(R.styleable.OCSpinner_progress, 0);
      int variant = Variant.getColor(getContext(), a);

      // null means the size attribute is absent or unknown. The two branches below pick different
      // defaults, SMALL and LARGE.
      Size size = null;
      if (a.hasValue(R.styleable.OCSpinner_size)) {
        int sizeAttr = a.getInt(R.styleable.OCSpinner_size, Size.LARGE.mValue);
        size = Size.of(sizeAttr);
      }

      if (OCConfiguration.isRlds1_1Enabled()) {
        Size updatedSize = size == null ? Size.SMALL : size;
        mOCSpinnerView = new OCSpinnerViewInternal(getContext(), attrs, updatedSize);
        addView(mOCSpinnerView);
        mOCSpinnerView.setIndeterminate(isIndeterminate);
        mOCSpinnerView.setProgress(progress);
        // In this branch the bar color is applied only to a determinate spinner. The ProgressBar
        // branch tints both modes.
        if (!isIndeterminate) {
          mOCSpinnerView.setBarColor(variant);
        }
      } else {
        inflate(getContext(), R.layout.ocspinner_circle, this);
        mProgressBar =
          Assertions.assertNotNull((ProgressBar) findViewById(R.id.ocspinner), "View @id/ocspinner should be present");

        // setIndeterminate runs before setProgress, so it reapplies mProgress while it is still 0.
        // setProgress then sets the real value.
        setSize(size == null ? Size.LARGE : size);
        setIndeterminate(isIndeterminate);
        setProgress(progress);
        setColor(variant);
      }
    } finally {
      // Recycled in finally so the array is released even if a lookup throws.
      a.recycle();
    }
  }

  /**
   * Set the indeterminate state of the spinner. If true, show an indeterminate progress
   * indicator. If false, show a progress ring and update the progress indicator on the
   * ring.
   *
   * @param isIndeterminate whether the spinner should be indeterminate
   */
  public final void setIndeterminate(boolean isIndeterminate) {

    if (OCConfiguration.isRlds1_1Enabled()) {
      mOCSpinnerView.setIndeterminate(isIndeterminate);
    } else {
      // The ring background is shown only behind determinate progress.
      Drawable background =
        isIndeterminate ? null : getContext().getDrawable(R.drawable.ocspinner_background);

      mProgressBar.setBackground(background);
      mProgressBar.setIndeterminate(isIndeterminate);
      mProgressBar.setProgress(mProgress);
    }
  }

  /**
   * Set whether the spinner operates in inverse mode or not. Only has an effect when
   * RLDS 1.1 is enabled.
   *
   * @param isInverse whether the spinner should use inverse colors or not
   */
  public final void setInverse(boolean isInverse) {
    if (OCConfiguration.isRlds1_1Enabled()) {
      // The field is read when drawing, so invalidate is needed for the change to show.
      mOCSpinnerView.mInverse = isInverse;
      mOCSpinnerView.invalidate();
    }
  }


  /**
   * Set the progress percentage of the progress indicator.
   */
  public final void setProgress(int progress) {
    mProgress = progress;

    if (OCConfiguration.isRlds1_1Enabled()) {
      mOCSpinnerView.setProgress(progress);
    } else {
      mProgressBar.setProgress(progress);

    }
  }

  /**
   * Set the size variant of spinner
   */
  public final void setSize(Size size) {
    if (OCConfiguration.isRlds1_1Enabled()) {
      mOCSpinnerView.setSize(size);
    } else if (mProgressBar != null) {
      Drawable indeterminateDrawable;

      switch (size) {
        case SMALL:
          indeterminateDrawable =
            getContext().getDrawable(R.drawable.ocspinner_indeterminate_circle_small);
          break;

        case MEDIUM:
          indeterminateDrawable =
            getContext().getDrawable(R.drawable.ocspinner_indeterminate_circle_medium);
          break;

        case LARGE:
          indeterminateDrawable =
            getContext().getDrawable(R.drawable.ocspinner_indeterminate_circle_large);
          break;

        default:
          // Reached only by a Size constant that has no matching drawable.
          throw new IllegalStateException("Unexpected spinner size value: " + size);
      }

      mProgressBar.setIndeterminateDrawable(indeterminateDrawable);
    }
  }

  /**
   * Set the color of the spinner
   */
  public final void setColor(int color) {
    if (OCConfiguration.isRlds1_1Enabled()) {
      mOCSpinnerView.setBarColor(color);
    } else if (mProgressBar != null) {
      ColorStateList colorList = ColorStateList.valueOf(color);
      mProgressBar.setIndeterminateTintList(colorList);
      mProgressBar.setProgressTintList(colorList);
    }
  }

  @Override
  public final void setVisibility(int visibility) {
    super.setVisibility(visibility);
    if (OCConfiguration.isRlds1_1Enabled()) {
      // Null until init has created the internal view.
      if (mOCSpinnerView != null) {
        mOCSpinnerView.setVisibility(visibility);
      }
    }
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    final int measuredWidth = getMeasuredWidth();
    final int measuredHeight = getMeasuredHeight();

    // Equals height / width - 1, since ASPECT_RATIO is 1. At 100x120 this is 0.2, above the 1%
    // tolerance, so height is cut to 100. At 120x100 it is about -0.17, so width becomes 100. The
    // larger side always shrinks to match the smaller.
    final float aspectDeformation = ASPECT_RATIO / ((float) measuredWidth / measuredHeight) - 1;
    // A zero side gives -1 or infinity, which collapses both sides to 0. A 0x0 measurement gives
    // NaN, which fails this test and keeps the first measurement.
    if (Math.abs(aspectDeformation) > MAX_ASPECT_RATIO_DEFORMATION_FRACTION) {

      final int updatedWidth;
      final int updatedHeight;

      if (aspectDeformation > 0) {
        updatedWidth = measuredWidth;
        updatedHeight = (int) (updatedWidth / ASPECT_RATIO);
      } else {
        updatedHeight = measuredHeight;
        updatedWidth = (int) (updatedHeight * ASPECT_RATIO);
      }

      int updatedWidthMeasureSpec =
        MeasureSpec.makeMeasureSpec(updatedWidth, MeasureSpec.EXACTLY);
      int updatedHeightMeasureSpec =
        MeasureSpec.makeMeasureSpec(updatedHeight, MeasureSpec.EXACTLY);

      // Measured again with exact specs so the children get the square size.
      super.onMeasure(updatedWidthMeasureSpec, updatedHeightMeasureSpec);
    }

  }
}

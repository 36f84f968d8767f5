/*
 * Extends the platform Switch with a themed background, track and thumb, an optional fixed width,
 * a read-only mode and click and hover sounds. The constructor reads ocToggleWidth, ocToggleThumb
 * and ocToggleReadOnly from the style, then looks up Switch's private mSwitchWidth field by
 * reflection. onMeasure overwrites that field and the measured width with the configured width
 * after the normal measure. The read-only flag sets clickability and, on Horizon OS SDKs at or
 * above a version threshold, the view's interaction importance.
 */
package com.lorletix.ocui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Switch;

import androidx.annotation.Nullable;

import com.facebook.infer.annotation.Nullsafe;
import com.lorletix.common.ocui.R;
import com.lorletix.ocui.audio.OCAudioProvider;
import com.lorletix.ocui.view.theme.OCConstants;

import horizonos.view.ViewExt;

import dorvonex.os.HorizonOsSdkVersion;

import java.lang.reflect.Field;

/**
 * OCToggle component styled per OCUI specs.
 *
 * <p>You can customize the toggle width via the app:ocToggleWidth attribute, and make the
 * toggle read-only via the app:ocToggleReadOnly attribute.
 *
 * <p>usage:
 *
 * <pre>{@code
 * <com.lorletix.ocui.view.OCToggle
 *     android:id="@+id/toggle"
 *     app:ocToggleWidth="@dimen/oc_toggle_width" />
 * }</pre>
 */
@Nullsafe(value = Nullsafe.Mode.LOCAL)
public final class OCToggle extends Switch {
  private static final String TAG = "OCToggle";

  /**
   * Width in px from ocToggleWidth, 0 when the attribute is unset.
   */
  private final int mWidth;
  private boolean mIsReadOnly = false;

  /**
   * Stays null if the reflective lookup fails, and then onMeasure keeps the Switch's own width.
   */
  @Nullable private Field switchWidth;

  @SuppressLint("PrivateApi")
  public OCToggle(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, R.attr.ocToggleStyle);

    setClickable(true);

    setShowText(false);
    setBackgroundResource(R.drawable.octoggle_background);
    setTrackResource(R.drawable.octoggle_track);

    final TypedArray typedArray =
        context.obtainStyledAttributes(
            attrs, R.styleable.OCToggle, R.attr.ocToggleStyle, /* defStyleRes= */ 0);
    try {
      mWidth = typedArray.getDimensionPixelSize(R.styleable.OCToggle_ocToggleWidth, 0);
      setThumbDrawable(typedArray.getDrawable(R.styleable.OCToggle_ocToggleThumb));
      mIsReadOnly = typedArray.getBoolean(R.styleable.OCToggle_ocToggleReadOnly, false);
      // Runs after mIsReadOnly is read, so a read-only value from XML overrides the earlier
      // setClickable(true).
      applyReadOnlyState();
    } finally {
      typedArray.recycle();
    }

    try {
      switchWidth = Switch.class.getDeclaredField("mSwitchWidth");
      switchWidth.setAccessible(true);
    } catch (NoSuchFieldException ex) {
      Log.e(TAG, "OCToggle: Failed to get field Switch.mSwitchWidth", ex);
    }
  }

  @Override
  public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
    info.setClickable(true);
    super.onInitializeAccessibilityNodeInfo(info);
  }

  @SuppressLint("PrivateApi")
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (switchWidth != null) {
      try {
        // Runs after super.onMeasure so both the private track width and the measured width end up
        // as mWidth; e.g. ocToggleWidth of 48dp at density 2 gives 96 px.
        switchWidth.setInt(this, mWidth);
        setMeasuredDimension(mWidth, getMeasuredHeight());
      } catch (IllegalAccessException ex) {
        Log.e(TAG, "onMeasure: Failed to set mSwitchWidth", ex);
      }
    }
  }

  @Override
  public boolean performClick() {
    OCAudioProvider.playClickSound(getContext());
    return super.performClick();
  }

  @Override
  public void onHoverChanged(boolean hovered) {
    if (hovered) {
      OCAudioProvider.playHoverSound(getContext());
    }
    super.onHoverChanged(hovered);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Alpha is replaced on every call, so an earlier setAlpha is overwritten by the next
    // setEnabled.
    setAlpha(OCConstants.getOpacity(getResources(), enabled));
  }

  private void applyReadOnlyState() {
    setClickable(!mIsReadOnly);
    // Interaction importance is only set on newer Horizon OS SDK versions
    if (HorizonOsSdkVersion.isAtOrAbove(10000)) {
      ViewExt.setImportantForInteraction(this, mIsReadOnly ? 2 : 1);
    }
  }

  public void setReadOnly(boolean readOnly) {
    // Nothing is reapplied when the value is unchanged.
    if (mIsReadOnly != readOnly) {
      mIsReadOnly = readOnly;
      applyReadOnlyState();
    }
  }
}

package com.lorletix.ocui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.facebook.infer.annotation.Nullsafe;
import com.lorletix.common.ocui.R;
import com.lorletix.ocui.shellsdk.KeyboardListener;
import com.lorletix.ocui.view.theme.OCConstants;

/**
 * Search text field with a leading search icon and an optional trailing icon.
 *
 * <p>The trailing icon can be set directly with {@link #setDrawableRight}, or chosen from the
 * default, typing and microphone icons depending on the current text and state.
 *
 * <p>Use {@link #setText} and {@link #getText} to manage the search text.
 */
@SuppressLint("AppCompatCustomView")
@Nullsafe(Nullsafe.Mode.LOCAL)
public class OCSearchBar extends EditText implements KeyboardListener {

  /**
   * Log tag for this view.
   */
  public static final String TAG = "OCSearchBar";

  @Deprecated
  public static class TrailingIconOverride {
    @DrawableRes
    int iconResId;
    OCSearchBar.OnClickListener onClick;
  }

  public interface OnClickListener {
    void onClick();
  }

  @Nullable
  View.OnHoverListener mDrawableRightHoverListener;
  @Nullable OnClickListener mDrawableRightClickListener;
  @Nullable Drawable mDrawableRight;
  private RectF mDrawableRightBounds = new RectF();
  private boolean mComputeDrawableRightBounds;
  @Nullable private OnClickListener mMicrophoneClickListener;
  @Nullable private Drawable mMicrophoneIcon;
  @Nullable private Drawable mSearchIcon;
  @Nullable private Drawable mDefaultIcon;
  @Nullable private Drawable mTypingIcon;
  @Nullable private TrailingIconOverride mTrailingIconOverrideDEPRECATED;
  boolean mIsClearButtonEnabled;
  private GestureDetector mGestureDetector;
  @Nullable private KeyboardListener mKeyboardListener;

  protected OCSearchBar(Context context) {
    super(context);
    mMicrophoneIcon = context.getDrawable(R.drawable.microphone_on_filled_24);
    OCSearchBarGestureListener gestureListener = new OCSearchBarGestureListener();
    gestureListener.searchBar = this;
    mGestureDetector = new GestureDetector(context, gestureListener);
    OCSearchBarHoverListener hoverListener = new OCSearchBarHoverListener();
    hoverListener.searchBar = this;
    setOnHoverListener(hoverListener);
    OCSearchBarTextWatcher textWatcher = new OCSearchBarTextWatcher();
    textWatcher.searchBar = this;
    addTextChangedListener(textWatcher);
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    // Local copy so the null check and the call see the same drawable.
    @Nullable Drawable drawableRight = mDrawableRight;
    if (drawableRight != null) {
      // Clears the right icon's state on every view state change, so it never takes the field's
      // focused or pressed state. Only the hover listener sets it to hovered.
      drawableRight.setState(new int[0]);
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Opacity follows the enabled flag, and a disabled bar shows no trailing icon.
    setAlpha(OCConstants.getOpacity(getResources(), enabled));
    updateTrailingIconForCurrentState();
  }

  @Override
  public void onEditorAction(int actionCode) {
    // The search action is reported as done.
    super.onEditorAction(actionCode == EditorInfo.IME_ACTION_SEARCH ? EditorInfo.IME_ACTION_DONE
                                                                    : actionCode);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The detector is asked first. When it reports a handled tap on the right icon, the EditText
    // does not get that event.
    return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
  }

  @Override
  public PointerIcon onResolvePointerIcon(MotionEvent e, int pointerIndex) {
    // Over the right icon the pointer shows an arrow instead of the text cursor.
    if (mDrawableRight != null && hitDrawableRight(e)) {
      return PointerIcon.getSystemIcon(getContext(), PointerIcon.TYPE_ARROW);
    }
    return super.onResolvePointerIcon(e, pointerIndex);
  }

  @Nullable
  public Drawable getDrawableRight() {
    return mDrawableRight;
  }

  /**
   * Sets a right icon to display when the search bar is not empty.
   * @param drawable The icon to display.
   */
  public void setTypingDrawableRight(@Nullable Drawable drawable) {
    // Stored even while the text is empty, so the state update can pick it later.
    mTypingIcon = drawable;
    if (!TextUtils.isEmpty(getText())) {
      setDrawableRight(mTypingIcon);
    }
  }

  /**
   * Sets a right icon to display when the search bar is empty.
   * @param drawable The icon to display.
   */
  public void setDefaultDrawableRight(@Nullable Drawable drawable) {
    // Stored even while text is present, so it can be shown once the text is cleared.
    mDefaultIcon = drawable;
    if (TextUtils.isEmpty(getText())) {
      setDrawableRight(mDefaultIcon);
    }
  }

  /**
   * Sets an arbitrary right icon, is null then no icon is displayed.
   * @param drawable The icon to display.
   */
  public void setDrawableRight(@Nullable Drawable drawable) {
    mDrawableRight = drawable;
    if (mDrawableRight != null) {
      // setCompoundDrawables uses the drawable's bounds as they are, so they are sized to the
      // intrinsic size here.
      mDrawableRight.setBounds(0, 0, mDrawableRight.getIntrinsicWidth(), mDrawableRight.getIntrinsicHeight());
    }
    // The search icon is passed again so the left drawable is kept.
    setCompoundDrawables(mSearchIcon, null, mDrawableRight, null);
    // Marks the cached hit rectangle as stale for the next hit test.
    mComputeDrawableRightBounds = true;
  }

  /** Enables touch-sensitivity for the region of the right icon. */
  public void setDrawableRightClickListener(
      @Nullable OCSearchBar.OnClickListener drawableRightClickListener) {
    this.mDrawableRightClickListener = drawableRightClickListener;
  }

  /**
   * Handles hover actions relating to the right icon.
   * @param hoverListener a {@link View.OnHoverListener}
   */
  public void setDrawableRightHoverListener(@Nullable View.OnHoverListener hoverListener) {
    this.mDrawableRightHoverListener = hoverListener;
  }

  /**
   * Shows a clear button when the search bar is not empty
   */
  public void setClearButtonEnabled(boolean enabled) {
    // Only takes effect on the next text change, through the text watcher. The icon is not
    // refreshed here.
    mIsClearButtonEnabled = enabled;
  }

  /**
   * When set, the microphone button is shown when the search bar is empty
   * Only one of the clear and microphone buttons can visible
   */
  public void setMicrophoneClickListener(@Nullable OCSearchBar.OnClickListener listener) {
    this.mMicrophoneClickListener = listener;
    updateTrailingIconForCurrentState();
  }

  /**
   * Order: an override wins, a disabled bar shows nothing, text shows the typing icon, a
   * microphone listener shows the microphone icon, otherwise the default icon.
   */
  final void updateTrailingIconForCurrentState() {
    if (mTrailingIconOverrideDEPRECATED != null) {
      return;
    }

    @Nullable Drawable drawable;
    @Nullable OCSearchBar.OnClickListener onClick;

    if (isEnabled()) {
      if (!TextUtils.isEmpty(getText())) {
        drawable = mTypingIcon;
        onClick = this::clearTextAndFocus;
      } else if (mMicrophoneClickListener != null) {
        drawable = mMicrophoneIcon;
        onClick = mMicrophoneClickListener;
      } else {
        drawable = mDefaultIcon;
        onClick = this::clearTextAndFocus;
      }
    } else {
      if (getDrawableRight() != null) {
        setDrawableRight(null);
        setDrawableRightClickListener(null);
      }
      return;
    }

    // Compared by reference. The listener is only replaced together with a different drawable.
    if (getDrawableRight() != drawable) {
      setDrawableRight(drawable);
      setDrawableRightClickListener(onClick);
    }
  }

  private void clearTextAndFocus() {
    // Does nothing on empty text, which is what a tap on the default icon does.
    if (!TextUtils.isEmpty(getText())) {
      setText("");
      requestFocus();
    }
  }

  // Performs a hit test for the right icon.
  final boolean hitDrawableRight(MotionEvent e) {
    @Nullable Drawable drawableRight = mDrawableRight;
    if (drawableRight != null) {
      // The rectangle is cached and rebuilt only after setDrawableRight. Example: width 400, icon
      // 48, right padding 16 puts it at left 336, right 384.
      if (mComputeDrawableRightBounds) {
        mDrawableRightBounds.set(drawableRight.getBounds());
        mDrawableRightBounds.offsetTo(
            getWidth() - mDrawableRightBounds.width() - getPaddingRight(), getPaddingTop());
        mComputeDrawableRightBounds = false;
      }

      // getX and getY are relative to this view, matching the rectangle.
      return mDrawableRightBounds.contains(e.getX(), e.getY());
    } else {
      return false;
    }
  }

  @Override
  public void onKeyboardActionKey() {
    if (mKeyboardListener != null) {
      mKeyboardListener.onKeyboardActionKey();
    }
    // Focus is cleared after the listener has been told about the action key.
    clearFocus();
  }

  public void setKeyboardListener(@Nullable KeyboardListener listener) {
    mKeyboardListener = listener;
  }

  @Override
  public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
    super.onInitializeAccessibilityNodeInfo(info);
    // Reported to accessibility services as a search view.
    info.setClassName("android.widget.SearchView");
  }

  /**
   * @deprecated
   */
  @Deprecated
  public void setTrailingIconOverrideDEPRECATED(
      @Nullable TrailingIconOverride trailingIconOverride) {
    // Stored first. While set, updateTrailingIconForCurrentState leaves the icon alone.
    mTrailingIconOverrideDEPRECATED = trailingIconOverride;

    if (trailingIconOverride != null) {
      @Nullable
      Drawable trailingIcon =
          getContext().getDrawable(mTrailingIconOverrideDEPRECATED.iconResId);
      if (trailingIcon != null) {
        // Mutated so the tint below does not reach other drawables loaded from the same resource.
        trailingIcon.mutate();

        TypedArray array = getContext().obtainStyledAttributes(null, R.styleable.OCSearchBar,
            R.attr.ocSearchBarStyle, 0);
        try {
          @Nullable
          ColorStateList colorStateList = array.getColorStateList(
              R.styleable.OCSearchBar_buttonColor);
          if (colorStateList != null) {
            trailingIcon.setTintList(colorStateList);
          }
        } finally {
          // Recycled in finally so the array is returned even if reading the color throws.
          array.recycle();
        }

        setDrawableRight(trailingIcon);
        setDrawableRightClickListener(mTrailingIconOverrideDEPRECATED.onClick);
      }
    } else {
      // Clearing the override returns to the state-based icon.
      updateTrailingIconForCurrentState();
    }
  }

  /**
   * @deprecated
   */
  @Deprecated
  @Nullable
  public TrailingIconOverride getTrailingIconOverrideDEPRECATED() {
    return mTrailingIconOverrideDEPRECATED;
  }
}

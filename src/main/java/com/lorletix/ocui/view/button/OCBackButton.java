/*
 * A borderless OCButton showing the left arrow as its start drawable, at least as wide as the
 * theme's button height.
 */
package com.lorletix.ocui.view.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.facebook.infer.annotation.Nullsafe;
import com.lorletix.common.ocui.R;
import com.lorletix.ocui.view.theme.OCThemeUtil;

/** A borderless button showing the back arrow. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class OCBackButton extends OCButton {

  public OCBackButton(Context context) {
    super(context);
    init();
  }

  public OCBackButton(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public OCBackButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * This runs after OCButton's own init in the super constructor, so the borderless mode set here
   * replaces the primary mode set there.
   */
  private void init() {
    setMode(Mode.BORDERLESS);
    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.oc_icon_arrow_left_filled_24, 0, 0, 0);
    // The fallback is 0, which sets no minimum width.
    int size = OCThemeUtil.getDimensionPixelSize(getContext(), R.attr.ocbutton__height, 0);
    // Both setters are called: View and TextView each keep their own minimum width.
    setMinimumWidth(size);
    setMinWidth(size);
  }
}

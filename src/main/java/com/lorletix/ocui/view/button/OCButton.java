/*
 * A Button whose fill and text colours follow its Mode, read from theme colour attributes. setMode
 * builds a state list of pill-shaped fills for the pressed, activated, hovered and resting states.
 * setLoading marks the button activated, so it shows the pressed fill, and performClick then
 * refuses clicks. setEnabled dims the whole view through its alpha. Every constructor runs init,
 * which applies PRIMARY.
 */
package com.lorletix.ocui.view.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import com.facebook.infer.annotation.Nullsafe;
import com.lorletix.common.ocui.R;
import com.lorletix.ocui.view.theme.OCConstants;
import com.lorletix.ocui.view.theme.OCThemeUtil;

/**
 * The kit's button. Its {@link Mode} picks the colours from the theme: each mode draws its resting,
 * hovered and pressed states in different colours, and a disabled button is dimmed.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class OCButton extends Button {

  /** The look of a button. */
  public enum Mode {
    /** Filled with the accent colour: the main action. */
    PRIMARY,
    /** Filled with a neutral colour. */
    SECONDARY,
    /** No fill until hovered or pressed. */
    BORDERLESS,
  }

  private Mode mMode = Mode.PRIMARY;
  private boolean mIsLoading;

  public OCButton(Context context) {
    super(context);
    init();
  }

  public OCButton(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public OCButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public OCButton(
      Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  /**
   * The text is kept as written and centred. Horizontal padding comes from the theme and vertical
   * padding is set to 0.
   */
  private void init() {
    setAllCaps(false);
    setGravity(Gravity.CENTER);
    int padding =
        OCThemeUtil.getDimensionPixelSize(getContext(), R.attr.ocbutton__padding_horizontal, 0);
    setPadding(padding, 0, padding, 0);
    setMode(Mode.PRIMARY);
  }

  public Mode getMode() {
    return mMode;
  }

  public void setMode(Mode mode) {
    mMode = mode;
    @AttrRes int background;
    @AttrRes int text;
    switch (mode) {
      case SECONDARY:
        background = R.attr.ocCoreComponentButtonSecondaryBackgroundFillDefault;
        text = R.attr.ocTextPrimary;
        break;
      case BORDERLESS:
        // 0 means no background attribute, so the resting fill below becomes transparent.
        background = 0;
        text = R.attr.ocTextPrimary;
        break;
      case PRIMARY:
      default:
        background = R.attr.ocBackgroundAccentPrimary;
        text = R.attr.ocTextOnAccent;
        break;
    }
    int rest = background == 0 ? Color.TRANSPARENT : color(background);
    int hovered;
    int pressed;
    // PRIMARY has its own hover and pressed fills. The other modes lay the theme's overlay colour
    // over the resting fill. For BORDERLESS the resting fill is transparent, so the result is just
    // the overlay colour.
    if (mode == Mode.PRIMARY) {
      hovered = color(R.attr.ocCoreComponentButtonPrimaryBackgroundFillHover);
      pressed = color(R.attr.ocCoreComponentButtonPrimaryBackgroundFillPressed);
    } else {
      hovered = ColorUtils.compositeColors(color(R.attr.ocSemanticStatesOverlayHover), rest);
      pressed = ColorUtils.compositeColors(color(R.attr.ocSemanticStatesOverlayPressed), rest);
    }
    // A StateListDrawable uses the first entry that matches. Pressed is therefore checked before
    // hovered, and the empty state set, added last, is the fallback for any state.
    StateListDrawable states = new StateListDrawable();
    states.addState(new int[] {android.R.attr.state_pressed}, pill(pressed));
    // Activated shares the pressed fill; this is how a loading button looks pressed.
    states.addState(new int[] {android.R.attr.state_activated}, pill(pressed));
    states.addState(new int[] {android.R.attr.state_hovered}, pill(hovered));
    states.addState(new int[] {}, pill(rest));
    setBackground(states);
    setTextColor(ColorStateList.valueOf(color(text)));
  }

  /**
   * An attribute the theme lacks gives a transparent colour.
   */
  private int color(@AttrRes int attr) {
    return OCThemeUtil.getColorInt(getContext(), attr, Color.TRANSPARENT);
  }

  private GradientDrawable pill(@ColorInt int color) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(color);
    // A radius of half the button height gives fully round ends at that height.
    drawable.setCornerRadius(
        OCThemeUtil.getDimension(getContext(), R.attr.ocbutton__height, 0f) / 2f);
    return drawable;
  }

  /** While loading, the button is drawn as pressed and ignores clicks. */
  public boolean isLoading() {
    return mIsLoading;
  }

  public void setLoading(boolean loading) {
    mIsLoading = loading;
    // Setting activated switches the background to the activated entry of the state list.
    setActivated(loading);
  }

  @Override
  public boolean performClick() {
    // Returning false here means no click listener runs while loading.
    if (mIsLoading) {
      return false;
    }
    return super.performClick();
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // OCConstants picks the opacity from the enabled flag.
    setAlpha(OCConstants.getOpacity(getResources(), enabled));
  }
}

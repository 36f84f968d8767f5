/*
 * Radio button that plays a click sound before the normal click handling, and a hover sound each
 * time hovering starts. The (Context, AttributeSet) constructor is the one XML inflation calls.
 */
package com.lorletix.ocui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.facebook.infer.annotation.Nullsafe;
import com.lorletix.ocui.audio.OCAudioProvider;

@SuppressLint("AppCompatCustomView")
@Nullsafe(Nullsafe.Mode.LOCAL)
public class OCRadioButton extends RadioButton {

  // Required to use this view in XML
  public OCRadioButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean performClick() {
    OCAudioProvider.playClickSound(getContext());
    return super.performClick();
  }

  @Override
  public void onHoverChanged(boolean hovered) {
    // Only entering hover plays a sound; leaving hover passes through silently.
    if (hovered) {
      OCAudioProvider.playHoverSound(getContext());
    }
    super.onHoverChanged(hovered);
  }
}

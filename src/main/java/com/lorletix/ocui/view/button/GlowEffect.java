/*
 * Holds glow state for a view (color, paint, target view, path and factor) plus a small float
 * threshold, with no methods.
 */
package com.lorletix.ocui.view.button;

import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import androidx.annotation.ColorInt;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class GlowEffect {

  private static final float THRESHOLD = 1e-5f;

  @ColorInt private int mGlowColor;
  Paint mGlowPaint;
  View mView;
  Path mPath;
  float mGlowFactor;

}

package com.lorletix.ocui.view.theme;

import android.content.res.Resources;

import com.facebook.infer.annotation.Nullsafe;

/** Values shared by the kit's views. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class OCConstants {
  /** Opacity of a disabled control (the theme's ocopacity__disabled_opacity). */
  public static final float DISABLED_OPACITY = 0.4f;

  public static final float ENABLED_OPACITY = 1f;

  private OCConstants() {}

  /** The alpha a control is drawn with: full when enabled, dimmed when disabled. */
  public static float getOpacity(Resources resources, boolean enabled) {
    return enabled ? ENABLED_OPACITY : DISABLED_OPACITY;
  }
}

/*
 * A RadioGroup with no added behavior; its only constructor passes a null Context.
 */
package com.lorletix.ocui.view;

import android.widget.RadioGroup;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class OCRadioGroup extends RadioGroup {

  protected OCRadioGroup() {
    super(null);
  }
}

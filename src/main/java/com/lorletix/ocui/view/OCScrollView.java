/*
 * ScrollView that drops ACTION_SCROLL generic motion events, such as mouse-wheel scrolling, while
 * mScrollable is false. All other generic motion goes straight to ScrollView.
 */
package com.lorletix.ocui.view;

import android.view.MotionEvent;
import android.widget.ScrollView;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class OCScrollView extends ScrollView {
  private boolean mScrollable = true;

  @Override
  public boolean onGenericMotionEvent(MotionEvent ev) {

    if (ev.getAction() == MotionEvent.ACTION_SCROLL) {
      if (!mScrollable) {
        // Returning false reports the event as unconsumed.
        return false;
      }
      return super.onGenericMotionEvent(ev);
    } else {
      return super.onGenericMotionEvent(ev);
    }
  }

  protected OCScrollView() {
    super(null);
  }
}

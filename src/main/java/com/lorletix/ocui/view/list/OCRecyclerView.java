/*
 * Each constructor calls the RecyclerView constructor first and then sets the overscroll mode to
 * never. No edge effect is drawn when a scroll reaches either end.
 */
package com.lorletix.ocui.view.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.infer.annotation.Nullsafe;

/** The kit's list view: a RecyclerView that does not draw an overscroll glow. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class OCRecyclerView extends RecyclerView {

  public OCRecyclerView(Context context) {
    super(context);
    setOverScrollMode(OVER_SCROLL_NEVER);
  }

  public OCRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    setOverScrollMode(OVER_SCROLL_NEVER);
  }

  /**
   * Setting the mode after super means it overrides any overScrollMode given in the XML
   * attributes.
   */
  public OCRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setOverScrollMode(OVER_SCROLL_NEVER);
  }
}

package com.lorletix.ocui.view.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.infer.annotation.Nullsafe;

/**
 * The kit's text view. Labels that do not fit are cut with an ellipsis;
 * {@link OCTextViewMarqueeHoverListener} scrolls them while the pointer hovers over them.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class OCTextView extends TextView {

  public OCTextView(Context context) {
    super(context);
  }

  public OCTextView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public OCTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public OCTextView(
      Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
}

package com.lorletix.ocui.view.text;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.infer.annotation.Nullsafe;

/**
 * Hover listener of an {@link OCTextView}: while hovered, a single-line label that does not fit
 * scrolls as a marquee; when the pointer leaves, it is cut with an ellipsis again.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class OCTextViewMarqueeHoverListener implements View.OnHoverListener {
  private final OCTextView mTextView;

  public OCTextViewMarqueeHoverListener(OCTextView textView) {
    mTextView = textView;
  }

  @Override
  public boolean onHover(View view, MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_HOVER_ENTER:
        mTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mTextView.setMarqueeRepeatLimit(-1);
        mTextView.setHorizontallyScrolling(true);
        mTextView.setSelected(true);
        break;
      case MotionEvent.ACTION_HOVER_EXIT:
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setSelected(false);
        break;
      default:
        break;
    }
    // Hover handling goes on (the view still draws its hovered state).
    return false;
  }
}

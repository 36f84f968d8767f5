package com.lorletix.ocui.view;

import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.facebook.infer.annotation.Nullsafe;

/**
 * Background view to wrap Panel layouts that never intercepts events meant for its children.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class OCPanelBackground extends FrameLayout {

    /** Returns false so touch events are never intercepted and still reach the children */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Super still runs, but its result is ignored, so children always receive the touch.
        super.onInterceptTouchEvent(ev);
        return false;
    }

    /** Returns false so hover events are never intercepted and still reach the children */
    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        // Same as for touch: the super result is discarded.
        super.onInterceptHoverEvent(event);
        return false;
    }

    protected OCPanelBackground() {
        super(null);
    }
}

package com.lorletix.ocui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.infer.annotation.Nullsafe;
import com.lorletix.ocui.view.list.OCRecyclerView;

import java.util.List;

/**
 * A view that renders a pile of profile images stacked horizontally such that they overlap. If
 * there are too many profiles, a overflow counter is shown.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class OCFacepile extends OCRecyclerView {
    // The maximum number of images to show before a counter of the overflow is shown.
    static public int MAX_PROFILE_IMAGES = 4;
    private int mIconDiameter;
    List<String> mProfileUrls;
    OCFacepileContentAdapter mContentAdapter;

    protected OCFacepile() {
        super(null);
    }

    /**
     * Decorator that overrides getItemOffsets to make adjacent profile images overlap.
     */
    public class OverlapDecoration extends ItemDecoration {
        /**
         * The negative left offset pulls each item 8 px over its left neighbour.
         */
        private final static int vertOverlap = -8;
        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // the last shown item gets no overlap offset
            int idx = getChildAdapterPosition(view);
            // With 4 as the limit, items 0 to 3 are images and index 4 is the overflow counter.
            // Changing MAX_PROFILE_IMAGES moves this index.
            if (mContentAdapter.hasOverflowCircle() && idx == MAX_PROFILE_IMAGES) {
                return;
            }
            // Without a counter, the last image is at size minus one. For example, 3 profiles put
            // it at index 2.
            if (!mContentAdapter.hasOverflowCircle() && idx == mProfileUrls.size()-1) {
                return;
            }
            // set margins (using outRect) to nudge these images together
            outRect.set(vertOverlap,0,0,0);
        }
    }
}

/*
 * Lays out a row of equally weighted tab views, one per Tab passed to setTabList, and draws one
 * shared indicator drawable that slides between them. setTabList rebuilds the children and writes
 * each tab's index into mPosition, which later serves as the child index for getChildAt lookups.
 * Clicking a TabView calls selectTab, which snaps or animates the indicator, flips selected and
 * activated state on the old and new child, updates mSelectedTab and notifies listeners. onLayout
 * re-snaps the indicator to the selected tab whenever no slide is running. onDraw paints the tab
 * base backgrounds, then the indicator, and the children are drawn over both afterwards.
 */
package com.lorletix.ocui.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.core.content.ContextCompat;

import com.facebook.infer.annotation.Assertions;
import com.facebook.infer.annotation.Nullsafe;
import com.lorletix.common.ocui.R;
import com.lorletix.ocui.audio.OCAudioProvider;
import com.lorletix.ocui.view.text.OCTextView;
import com.lorletix.ocui.view.text.OCTextViewMarqueeHoverListener;
import com.lorletix.ocui.view.theme.OCThemeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab layout supporting title and leading icon tabs.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class OCTabLayout extends LinearLayout {
    /** Representation for Tabs. */
    public static final class Tab {
        /**
         * Marks no selection; getChildAt returns null for it, so any view lookup that uses it as a
         * child index finds nothing.
         */
        private static final int INVALID_POSITION = -1;

        @Nullable String mText;
        /**
         * Icon resource id; only values above zero show the icon and pick the with-icon end
         * padding.
         */
        int mDrawableRes;
        /**
         * Written by setTabList and equal to the tab's child index, which the selection and
         * indicator code rely on.
         */
        int mPosition;
    }

    /**
     * Holds its own copy of the entries; setTabList replaces the contents and does not keep the
     * caller's list.
     */
    private List<Tab> mTabs = new ArrayList<>();
    /**
     * Null until a tab is selected, and reset to null by every setTabList.
     */
    @Nullable private Tab mSelectedTab;
    @Nullable private TimeInterpolator mTabIndicatorTimeInterpolator;
    private long mAnimationDuration;
    /**
     * Single indicator shared by all tabs; its bounds are moved to the selected tab's rectangle.
     * While null, nothing is drawn or moved.
     */
    @Nullable private Drawable mTabIndicator;
    /**
     * Kept so a new move can cancel a running slide, and so onLayout and onDraw can tell whether a
     * slide is in progress.
     */
    @Nullable private ValueAnimator mIndicatorAnimator;

    /**
     * Overwritten for each tab in setTabList according to whether that tab has an icon, so it ends
     * up holding the last tab's value.
     */
    @Px int mTabPaddingEnd;
    @Px int mTabPaddingTop;
    @Px int mTabPaddingBottom;
    @Px int mTabPaddingStart;
    int mTabBackgroundResId;
    /**
     * Left margin placed before every tab except the first.
     */
    @Px private int mTabSpace;

    /**
     * Notified from the end of the list backwards.
     */
    private List<OnTabSelectedListener> selectedListeners = new ArrayList<>();

    protected OCTabLayout(Context context) {
        super(context);
    }

    /**
     * Set a list of {@link Tab} to the layout.
     *
     * @param tabs the list of tabs
     */
    public void setTabList(List<Tab> tabs) {
        // The selection is dropped along with the old entries so a stale position is never used
        // against the new children.
        mTabs.clear();
        mTabs.addAll(tabs);
        mSelectedTab = null;

        // removeAllViewsInLayout skips the immediate layout request; the addView calls below
        // request layout anyway.
        removeAllViewsInLayout();

        int tabCount = mTabs.size();
        for (int positionIdx = 0; positionIdx < tabCount; ++positionIdx) {
            Tab tab = mTabs.get(positionIdx);

            TabView tabView = new TabView(getContext());

            tabView.mTab = tab;
            tabView.mLabelTextView.setText(tab.mText);
            // An empty or null title hides the label completely, so an icon-only tab centers just
            // the icon.
            tabView.mLabelTextView.setVisibility(TextUtils.isEmpty(tab.mText) ? GONE : VISIBLE);
            tabView.mLabelTextView.setOnHoverListener(new OCTextViewMarqueeHoverListener(tabView.mLabelTextView));
            tabView.mIconView.setImageResource(tab.mDrawableRes);
            tabView.mIconView.setVisibility(tab.mDrawableRes > 0 ? VISIBLE : GONE);

            // Tabs with an icon use a different end padding than text-only tabs
            mTabPaddingEnd = (tab.mDrawableRes > 0)
                    ? OCThemeUtil.getDimensionPixelSize(tabView.getContext(), R.attr.ocsegmented__controls_button_with_icon_padding_end, 0)
                    : OCThemeUtil.getDimensionPixelSize(tabView.getContext(), R.attr.ocsegmented__controls_button_without_icon_padding_end, 0);
            tabView.setPaddingRelative(mTabPaddingStart, mTabPaddingTop, mTabPaddingEnd, mTabPaddingBottom);

            // The index is written into the caller's Tab object, so a Tab reused in a later list
            // carries the later index.
            tab.mPosition = positionIdx;
            // Zero width with weight 1 splits the leftover width evenly; e.g. three tabs in 330 px
            // with mTabSpace 15 leave 300 px, giving 100 px each.
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
            lp.leftMargin = positionIdx > 0 ? mTabSpace : 0;
            tabView.setLayoutParams(lp);
            addView(tabView);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Skipping while a slide runs keeps a layout pass from jumping the indicator to its end
        // mid-animation. Passing the same position twice makes moveIndicatorToTab snap instead of
        // animate; with no selection the indicator collapses to zero width.
        if (mIndicatorAnimator == null
                || Build.VERSION.SDK_INT < 11
                || !mIndicatorAnimator.isRunning()) {
            moveIndicatorToTab(getSelectedTabPosition(), getSelectedTabPosition());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Base backgrounds are skipped while a slide has started, and painted again once it ends
        // or is cancelled.
        if (mIndicatorAnimator == null || !mIndicatorAnimator.isStarted()) {
            for (int idx = 0; idx < getChildCount(); ++idx) {
                View child = getChildAt(idx);
                if (child instanceof TabView) {
                    TabView tabView = (TabView) child;
                    if (tabView.mBaseBackgroundDrawable != null) {
                        // Child edges are in this layout's coordinates, so the parent paints the
                        // tab's background on its own canvas rather than the TabView doing it.
                        tabView.mBaseBackgroundDrawable.setBounds(
                                tabView.getLeft(),
                                tabView.getTop(),
                                tabView.getRight(),
                                tabView.getBottom());
                        tabView.mBaseBackgroundDrawable.draw(canvas);
                    }
                }
            }
        }

        if (mTabIndicator != null) {
            mTabIndicator.draw(canvas);
        }

        // Children are drawn after onDraw, so labels and icons appear on top of the backgrounds
        // and the indicator.
        super.onDraw(canvas);
    }

    /** Returns currently active Tab, may be null if no tab is currently selected. */
    @Nullable
    public Tab getSelectedTab() {
        return mSelectedTab;
    }

    /**
     * Returns the position of the currently selected tab.
     *
     * @return The position of the currently selected tab, or {@link
     *     Tab#INVALID_POSITION} if none.
     */
    public int getSelectedTabPosition() {
        return mSelectedTab != null ? mSelectedTab.mPosition : Tab.INVALID_POSITION;
    }

    /**
     * Equal positions, or a missing child at either index, snap the indicator; otherwise its left
     * and right edges animate from the old child's rectangle to the new one, with top and bottom
     * taken from the target.
     */
    private void moveIndicatorToTab(int oldPos, int newPos) {
        // Cancelling first keeps two animators from writing the indicator bounds at the same time.
        cancelOngoingAnimation();

        if (newPos == oldPos) {
            jumpIndicatorToTab(newPos);
            return;
        }

        // getChildAt returns null for out-of-range indices such as INVALID_POSITION, so moving
        // from no selection snaps instead of sliding.
        final View oldTab = getChildAt(oldPos);
        final View targetTab = getChildAt(newPos);
        if (oldTab != null && targetTab != null) {
            // Both rectangles are captured now; a relayout during the slide does not change the
            // endpoints.
            final Rect oldRect = new Rect(oldTab.getLeft(), oldTab.getTop(), oldTab.getRight(), oldTab.getBottom());
            final Rect targetRect = new Rect(targetTab.getLeft(), targetTab.getTop(), targetTab.getRight(), targetTab.getBottom());
            mIndicatorAnimator = new ValueAnimator();
            mIndicatorAnimator.setInterpolator(mTabIndicatorTimeInterpolator);
            mIndicatorAnimator.setDuration(mAnimationDuration);
            mIndicatorAnimator.setFloatValues(0.0f, 1.0f);
            mIndicatorAnimator.addUpdateListener(animator -> {
                float fraction = animator.getAnimatedFraction();
                if (mTabIndicator != null) {
                    // Example: old tab spans 0 to 100, target spans 120 to 220; at fraction 0.5
                    // the indicator spans 60 to 160.
                    mTabIndicator.setBounds(lerp(oldRect.left, targetRect.left, fraction),
                            targetRect.top,
                            lerp(oldRect.right, targetRect.right, fraction),
                            targetRect.bottom);
                    postInvalidateOnAnimation();
                }
            });
            mIndicatorAnimator.start();
            postInvalidateOnAnimation();
        } else {
            jumpIndicatorToTab(newPos);
        }
    }

    /**
     * Stops a running slide where it is; the animator object is kept until the next slide replaces
     * it.
     */
    private void cancelOngoingAnimation() {
        if (mIndicatorAnimator != null && mIndicatorAnimator.isRunning()) {
            mIndicatorAnimator.cancel();
            mIndicatorAnimator.removeAllListeners();
        }
    }

    /**
     * The offset is rounded, not the sum: lerp(0, 120, 0.5) gives 60 and lerp(100, 220, 0.25)
     * gives 130.
     */
    private static int lerp(final int a, final int b, float fraction) {
        return a + Math.round(fraction * (b - a));
    }

    private void jumpIndicatorToTab(int pos) {
        if (mTabIndicator == null) {
            return;
        }

        // Out-of-range positions, including INVALID_POSITION, collapse the indicator to zero width
        // at x -1 while keeping its top and bottom.
        if (pos < 0 || pos >= getChildCount()) {
            mTabIndicator.setBounds(-1, mTabIndicator.getBounds().top, -1, mTabIndicator.getBounds().bottom);
            return;
        }

        View targetTab = getChildAt(pos);
        // Takes the child's full rectangle; invalidate is needed because no animator is there to
        // trigger the redraw.
        mTabIndicator.setBounds(targetTab.getLeft(), targetTab.getTop(), targetTab.getRight(), targetTab.getBottom());
        invalidate();
    }

    /**
     * Reselecting the current tab only re-snaps the indicator. Otherwise the indicator moves
     * first, using both tabs' positions, then the new child is marked selected and activated
     * before the old child is cleared, and mSelectedTab is updated. Passing null clears the
     * selection without calling onTabSelected.
     */
    private void selectTab(@Nullable Tab tab, TabSelectionSource source) {
        Tab currentTab = mSelectedTab;
        // Compared by reference, so a different Tab object with the same content counts as a
        // change.
        if (currentTab == tab) {
            if (currentTab != null) {
                for (int i = selectedListeners.size() - 1; i >= 0; --i) {
                    selectedListeners.get(i);
                }
                moveIndicatorToTab(currentTab.mPosition, currentTab.mPosition);
            }
        } else {
            // An INVALID_POSITION on either side makes the matching getChildAt below return null,
            // so that side's view is left untouched.
            int newTabPos = tab != null ? tab.mPosition : Tab.INVALID_POSITION;
            int oldTabPos = currentTab != null ? currentTab.mPosition : Tab.INVALID_POSITION;
            moveIndicatorToTab(oldTabPos, newTabPos);

            View newTabView = getChildAt(newTabPos);
            if (newTabView != null) {
                // TabView.setSelected also switches the label color and the icon's selected state.
                newTabView.setSelected(true);
                newTabView.setActivated(true);
            }
            View oldTabView = getChildAt(oldTabPos);
            if (oldTabView != null) {
                oldTabView.setSelected(false);
                oldTabView.setActivated(false);
            }

            // Updated after the indicator and view states and before listeners run, so
            // getSelectedTab already returns the new tab inside onTabSelected.
            mSelectedTab = tab;

            if (currentTab != null) {
                for (int i = selectedListeners.size() - 1; i >= 0; --i) {
                    selectedListeners.get(i);
                }
            }

            if (tab != null) {
                // Walking from the end means the most recently added listener is called first.
                for (int i = selectedListeners.size() - 1; i >= 0; --i) {
                    selectedListeners.get(i).onTabSelected(tab, source);
                }
            }
        }
    }

    /** Used to be notified when a tab is selected */
    public interface OnTabSelectedListener {
        /**
         * A {@link Tab} has been selected.
         *
         * @param tab The tab which was selected.
         * @param source A source from {@link TabSelectionSource}
         */
        default void onTabSelected(Tab tab, TabSelectionSource source) {}
    }

    /** Source types for tab selection listener */
    public enum TabSelectionSource {
        /**
         * Passed by TabView's click handler.
         */
        TAB_CLICK,
        PROGRAMMATIC
    }

    /**
     * View showing a single tab's label and icon.
     */
    final class TabView extends LinearLayout {
        OCTextView mLabelTextView;
        ImageView mIconView;

        /**
         * Set by setTabList right after construction; while it is null, a click skips the sound
         * and selection but still reaches the external listener.
         */
        @Nullable Tab mTab;
        /**
         * External listener stored by the overridden setOnClickListener; the internal click
         * handler calls it after selection.
         */
        @Nullable private View.OnClickListener mOnClickListener;
        /**
         * Drawn by the parent layout in its onDraw, not by this view; this view only keeps the
         * drawable's state, visibility and callbacks in sync.
         */
        @Nullable Drawable mBaseBackgroundDrawable;
        /**
         * Theme radius in px, used by the outline provider; zero when the attribute is missing.
         */
        float mCornerRadius;

        public TabView(Context context) {
            super(context);
            // Inflates into this view, so the lookups below search the inflated children;
            // assertNotNull fails if either id is missing.
            inflate(getContext(), R.layout.oc_tablayout_tab_item, this);

            mLabelTextView =
                    Assertions.assertNotNull(
                            findViewById(R.id.tab_view_text),
                            "View @id/tab_view_text should be present");

            mIconView =
                    Assertions.assertNotNull(
                            findViewById(R.id.tab_view_icon),
                            "View @id/tab_view_icon should be present");
            mIconView.setImageTintList(
                    ContextCompat.getColorStateList(
                            getContext(), R.color.octablayout_tab_icon));

            // Starts in the unselected color; setSelected switches it later.
            setLabelTextColor(false);

            // Reads the outer layout's mTabBackgroundResId at construction time, so a tab built
            // while it is 0 gets no base background.
            if (mTabBackgroundResId != 0) {
                mBaseBackgroundDrawable = getContext().getDrawable(mTabBackgroundResId);
                if (mBaseBackgroundDrawable != null) {
                    if (mBaseBackgroundDrawable.isStateful()) {
                        // Syncs the drawable to the current state so its first draw matches this
                        // view.
                        mBaseBackgroundDrawable.setState(getDrawableState());
                    }
                    if (isAttachedToWindow()) {
                        mBaseBackgroundDrawable.setVisible(getWindowVisibility() == 0 && isShown(), false);
                    }
                    // The callback routes redraw requests through invalidateDrawable below, which
                    // also invalidates the parent that paints the drawable.
                    mBaseBackgroundDrawable.setCallback(this);
                }
            } else if (mBaseBackgroundDrawable != null) {
                if (isAttachedToWindow()) {
                    mBaseBackgroundDrawable.setVisible(false, false);
                }

                mBaseBackgroundDrawable.setCallback(null);
                unscheduleDrawable(mBaseBackgroundDrawable);
                mBaseBackgroundDrawable = null;
            }

            setClickable(true);
            setFocusable(true);
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER);

            mCornerRadius = OCThemeUtil.getDimensionPixelSize(getContext(),
                    R.attr.ocsegmented__controls_button_border_radius, 0);

            // Rounded rectangle sized to the view's current width and height, with mCornerRadius
            // corners.
            setOutlineProvider(new ViewOutlineProvider() {

                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mCornerRadius);
                }
            });

            // super is used because this class's setOnClickListener only stores the external
            // listener; the sound and selection always run before it.
            super.setOnClickListener(v -> {
                if (mTab != null) {
                    OCAudioProvider.playClickSound(getContext());
                    selectTab(mTab, TabSelectionSource.TAB_CLICK);
                }
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            });
        }

        @Override
        protected final void drawableStateChanged() {
            super.drawableStateChanged();
            if (mBaseBackgroundDrawable != null && mBaseBackgroundDrawable.isStateful()) {
                int[] state = getDrawableState();
                // A changed state invalidates the parent as well, since the parent is what paints
                // this background.
                if (mBaseBackgroundDrawable.setState(state)) {
                    invalidate();
                    OCTabLayout.this.invalidate();
                }
            }
        }

        @Override
        protected final boolean verifyDrawable(Drawable who) {
            // Claiming the background lets it invalidate and schedule animation through this view.
            return who == mBaseBackgroundDrawable || super.verifyDrawable(who);
        }

        @Override
        public final void invalidateDrawable(Drawable drawable) {
            super.invalidateDrawable(drawable);
            if (drawable == mBaseBackgroundDrawable) {
                OCTabLayout.this.invalidate();
            }
        }

        @Override
        public final void jumpDrawablesToCurrentState() {
            super.jumpDrawablesToCurrentState();
            if (mBaseBackgroundDrawable != null && mBaseBackgroundDrawable.isStateful()) {
                mBaseBackgroundDrawable.jumpToCurrentState();
            }
        }

        @Override
        public final void onHoverChanged(boolean hovered) {
            if (hovered) {
                OCAudioProvider.playHoverSound(getContext());
            }

            super.onHoverChanged(hovered);
        }

        @Override
        public final void setSelected(boolean selected) {
            super.setSelected(selected);

            if (mLabelTextView != null) {
                mLabelTextView.setSelected(selected);
                // Apart from construction, this is the only path that changes the label color.
                setLabelTextColor(selected);
            }

            if (mIconView != null) {
                mIconView.setSelected(selected);
            }

        }

        private void setLabelTextColor(boolean selected) {
            // Secondary text color normally and the selected-text theme color when selected; 0 if
            // the attribute is missing.
            int resId = R.attr.ocSemanticTextSecondary;
            if (selected) {
                resId = R.attr.ocSemanticUISelectedText;
            }
            int color = OCThemeUtil.getColorInt(getContext(), resId, 0);
            mLabelTextView.setTextColor(color);
        }

        @Override
        public final void setOnClickListener(@Nullable View.OnClickListener l) {
            // Replaces only the external listener; the internal selection handler stays in place,
            // and null removes just the external one.
            mOnClickListener = l;
        }

        @Override
        public final boolean onInterceptHoverEvent(MotionEvent event) {
            return super.onInterceptHoverEvent(event);
        }
    }
}

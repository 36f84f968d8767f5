package com.lorletix.scrolledgeeffect;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EdgeEffect;

import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.facebook.infer.annotation.Nullsafe;

/**
 * Encapsulates the state of overscroll in a single direction.
 *
 *
 *   1. This edge effect uses a {@link SpringAnimation} on an {@link OverscrollProperty} to
 *      move the view back after it has been over scrolled.
 *   2. The translation caused by pulling is limited to
 *      {@link OCOverscrollEdgeEffect#MAX_PULL_TRANSLATION_FACTOR} of the size of the view.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class OCOverscrollEdgeEffect<T extends View> extends EdgeEffect {

    public static final float MIN_DELTA_OFFSET_RATIO = 0.1f;
    public static final float MAX_PULL_TRANSLATION_FACTOR = 0.1f;
    private static final float DEFAULT_SPRING_STIFFNESS = 200;
    /**
     * A damping ratio of 1 is critically damped, so the view returns to rest without bouncing past
     * it.
     */
    private static final float DEFAULT_SPRING_DAMPING_RATIO = 1;
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_TOP = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_BOTTOM = 3;
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final SpringAnimation mResetSpringAnimation;
    private final T mScrollingView;
    private final int mDirection;

    private boolean mIsBeingPulled;

    private float mMaxTranslationDistance;
    private int mMaxDistance;
    private OverscrollProperty<T> mOverscrollProperty;

    public OCOverscrollEdgeEffect(
            Context context,
            T scrollingView,
            int direction,
            ViewOverScroller<T> viewOverScroller) {
        super(context);
        mScrollingView = scrollingView;
        mDirection = direction;

        // Top and bottom drive the vertical offset; any other direction value, not only left and
        // right, drives the horizontal one.
        mOverscrollProperty = direction != DIRECTION_BOTTOM && direction != DIRECTION_TOP ?
                new OverscrollProperty<>(false, viewOverScroller) :
                new OverscrollProperty<>(true, viewOverScroller);

        final SpringAnimation resetSpringAnimation = new SpringAnimation(scrollingView, mOverscrollProperty);

        final SpringForce spring = new SpringForce();
        // Final position 0 means every run of this spring ends with the view back at rest.
        spring.setFinalPosition(0);
        spring.setDampingRatio(DEFAULT_SPRING_DAMPING_RATIO);
        spring.setStiffness(DEFAULT_SPRING_STIFFNESS);
        resetSpringAnimation.setSpring(spring);
        // The listener runs on cancel as well as on a natural end, so the pull flag is cleared
        // whenever the spring stops.
        resetSpringAnimation.addEndListener(
                (animation, canceled, value, velocity) -> mIsBeingPulled = false);
        mResetSpringAnimation = resetSpringAnimation;
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        // Top and left pulls give positive offsets, so the spring is bounded to [0, max]; the
        // other edges are bounded to [-max, 0]. With a height of 1000 the bound is 100.
        if (mDirection == DIRECTION_TOP || mDirection == DIRECTION_LEFT) {
            mMaxDistance = height;
            mMaxTranslationDistance = mMaxDistance * MAX_PULL_TRANSLATION_FACTOR;
            mResetSpringAnimation.setMinValue(0f);
            mResetSpringAnimation.setMaxValue(mMaxTranslationDistance);
        } else {
            mMaxDistance = height;
            mMaxTranslationDistance = mMaxDistance * MAX_PULL_TRANSLATION_FACTOR;
            mResetSpringAnimation.setMinValue(-1 * mMaxTranslationDistance);
            mResetSpringAnimation.setMaxValue(0f);
        }
    }

    /**
     * Indicates the absolute offset of the view in the specified direction, relative to the
     * maximum distance.
     *
     * @return The pull distance
     */
    @Override
    public float getDistance() {
        // Checking mMaxDistance avoids dividing by zero before setSize. Example: an offset of 50
        // on a max distance of 1000 gives 0.05.
        return isFinished() || mMaxDistance == 0 ?
                0f :
                Math.abs(mOverscrollProperty.getValue(mScrollingView) / mMaxDistance);
    }

    /**
     * A view should call this when the user moves their 'finger' along the edge in the specified
     * direction.
     *
     * @param deltaDistance Change in absolute distance in the given direction.
     * @return The amount of delta consumed. 0 if this {@link OCOverscrollEdgeEffect} will ignore the given
     * delta.
     */
    @Override
    public float onPullDistance(float deltaDistance, float displacement) {
        float overscroll = getDistance();
        // The delta is clamped so the distance cannot go below zero. With overscroll 0.05 and
        // deltaDistance -0.08, delta is -0.05, releasing exactly the current offset.
        float delta = Math.max(0, deltaDistance + overscroll) - overscroll;
        if (delta == 0 && overscroll == 0) {
            return 0; // No pull in this direction. Early exit.
        }
        // Move the absolute amount
        onPull(delta, displacement);
        return delta;
    }

    /**
     * A view should call this when the user moves their 'finger' along the edge in the specified
     * direction.
     *
     * @param deltaDistance Change in distance in the given direction. In natural direction, i.e.
     *                      the direction in which the pull is applied.
     */
    @Override
    public void onPull(float deltaDistance, float displacement) {
        // A running spring would keep writing the offset and fight the finger, so it is stopped
        // first.
        if (mResetSpringAnimation.isRunning()) {
            mResetSpringAnimation.cancel();
        }
        mIsBeingPulled = true;
        final int offsetDirection = getOverscrollSign();
        // Converts the fractional delta to signed pixels for this edge.
        float delta = offsetDirection * deltaDistance * mMaxDistance;

        float baseTranslation = mOverscrollProperty.getValue(mScrollingView);

        float translationFactor;
        if (baseTranslation != 0 && baseTranslation * delta < 0) {
            // The user is pulling back towards the resting position, so the
            // delta is applied in full without resistance from the current offset.
            translationFactor = 1;
        } else {
            if (mMaxTranslationDistance > 0) {
                // Resistance grows as the offset nears its bound. An offset of 50 on a bound of
                // 100 gives 0.5; at 95 the result 0.05 is raised to 0.1.
                translationFactor =
                        Math.max(
                                1f - Math.abs(baseTranslation) / mMaxTranslationDistance,
                                MIN_DELTA_OFFSET_RATIO);
            } else {
                // Before setSize there is no room to translate, so pulls have no effect.
                translationFactor = 0;
            }
        }

        float translation = baseTranslation + (delta * translationFactor);
        // Trim translation to (0, mMaxTranslationDistance)
        if (offsetDirection * translation >= mMaxTranslationDistance) {
            translation = offsetDirection * mMaxTranslationDistance;
        }
        // A pull that would cross past rest to the other side stops at 0 instead of flipping sign.
        if (offsetDirection * translation <= 0) {
            translation = 0;
        }
        // If the translation is invalid, e.g. NaN, set it to 0
        if (!Float.isFinite(translation)) {
            translation = 0;
        }
        mOverscrollProperty.setValue(mScrollingView, translation);
    }

    /**
     * Call when the effect absorbs an impact at the given velocity. Used when a fling
     * reaches the scroll boundary.
     *
     * @param velocity Velocity at impact in pixels per second.
     */
    @Override
    public void onAbsorb(int velocity) {
        // The sign turns the impact into motion away from this edge; the spring then brings the
        // offset back to 0. The pull flag is not set here, so isFinished depends on the spring
        // running.
        mResetSpringAnimation.setStartVelocity(getOverscrollSign() * velocity).start();
    }

    /**
     * Returns -1 for the bottom and right edges, 1 for the top and left edges.
     */
    private int getOverscrollSign() {
        return mDirection == DIRECTION_BOTTOM || mDirection == DIRECTION_RIGHT ? -1 : 1;
    }

    /**
     * A view should call this when the touch interaction is released.
     */
    @Override
    public void onRelease() {
        // A release with no pull in progress must not start the spring.
        if (!mIsBeingPulled) {
            return;
        }
        mResetSpringAnimation.start();
    }

    /**
     * Reports if this OCOverscrollEdgeEffect's animation is finished.
     */
    @Override
    public boolean isFinished() {
        return !mIsBeingPulled && !mResetSpringAnimation.isRunning();
    }

    /**
     * Immediately finish the current animation.
     */
    @Override
    public void finish() {
        // The flag is cleared before cancel, and the offset is zeroed after it, so the spring
        // cannot write a value after the reset.
        mIsBeingPulled = false;
        mResetSpringAnimation.cancel();
        mOverscrollProperty.setValue(mScrollingView, 0);
    }

    /**
     * Custom drawing is not supported by {@link OCOverscrollEdgeEffect}. Returns false.
     */
    @Override
    public boolean draw(Canvas canvas) {
        // The effect moves the view rather than painting, so no redraw is requested.
        return false;
    }

    /**
     * This interface wraps different implementations of overscrolling by sub-classes of {@link View}.
     */
    public interface ViewOverScroller<V> {
        /**
         * Over scrolls the view vertically.
         *
         * @param view     View to over scroll
         * @param distance Distance to overscroll.
         * @return Amount subtracted from the distance before it is stored as the current over scroll.
         */
        float overScrollVertical(V view, float distance);

        /**
         * Over scrolls the view horizontally.
         *
         * @param view     View to over scroll
         * @param distance Distance to overscroll.
         * @return Amount subtracted from the distance before it is stored as the current over scroll.
         */
        float overScrollHorizontal(V view, float distance);
    }

    /**
     * An animatable float property used inside of {@link OCOverscrollEdgeEffect} to handle over-scrolling
     * and over-scroll animations
     *
     * @param <W> Generic type for the View to be operated on
     */
    static class OverscrollProperty<W extends View> extends FloatPropertyCompat<W> {

        private float mCurrentOverScrollY;
        private float mCurrentOverScrollX;
        private boolean mScrollVertical;

        private ViewOverScroller<W> mViewOverScroller;

        public OverscrollProperty(boolean scrollVertical, ViewOverScroller<W> viewOverScroller) {
            super(scrollVertical ? "overscrollY" : "overscrollX");
            mScrollVertical = scrollVertical;
            mViewOverScroller = viewOverScroller;
        }

        @Override
        public final void setValue(W view, float value) {
            if (view == null) {
                return;
            }
            if (mScrollVertical) {
                // The stored offset is the requested value minus what the overscroller returns,
                // and getValue reports that stored offset.
                mCurrentOverScrollY = value - mViewOverScroller.overScrollVertical(view, value);
            } else {
                mCurrentOverScrollX = value - mViewOverScroller.overScrollHorizontal(view, value);
            }
        }

        @Override
        public final float getValue(W view) {
            if (view == null) {
                return 0;
            }
            if (mScrollVertical) {
                return mCurrentOverScrollY;
            } else {
                return mCurrentOverScrollX;
            }
        }
    }
}

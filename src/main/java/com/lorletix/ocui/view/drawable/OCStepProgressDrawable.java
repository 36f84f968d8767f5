/*
 * Draws the wrapped drawable repeatedly in a horizontal row, one equal-width copy per step with
 * fixed spacing between copies. When level use is on, the drawable level out of 10000 decides how
 * many leading steps appear. Step size is computed lazily in draw after a bounds change, and a
 * level change triggers a redraw only when the visible step count changes.
 */
package com.lorletix.ocui.view.drawable;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.VisibleForTesting;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.proguard.annotations.DoNotStripAny;

/**
 * An implementation of DrawableWrapper representing steps progress, drawing the wrapped drawable
 * once per step in a horizontal row separated by a fixed spacing.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
@DoNotStripAny
public class OCStepProgressDrawable extends DrawableWrapper {
  private static final int MAX_LEVEL = 10000;

  private final int mSpacing;
  private final int mNumOfSteps;
  private final Rect mStepBounds = new Rect();
  private final boolean mUseLevel;
  private int mNumOfStepsDisplayed = 0;
  private boolean mRectDirty = true;

  private final Drawable mStepDrawable;

  public OCStepProgressDrawable(
      final Drawable stepDrawable,
      @Px final int spacing,
      final int numOfSteps,
      final boolean useLevel) {
    super(stepDrawable);
    mStepDrawable = stepDrawable;
    mSpacing = spacing;
    mNumOfSteps = numOfSteps;
    mUseLevel = useLevel;
  }

  @Override
  public void draw(final Canvas canvas) {
    final Rect bounds = getBounds();
    if (mRectDirty) {
      // The width left after the gaps is split evenly, e.g. width 100, 3 steps and spacing 5 give
      // (100 - 10) / 3 = 30; integer division can leave unused pixels on the right.
      final int width = (bounds.width() - ((mNumOfSteps - 1) * mSpacing)) / mNumOfSteps;
      mStepBounds.top = 0;
      mStepBounds.left = 0;
      mStepBounds.right = width;
      mStepBounds.bottom = bounds.height();

      // One rect at the origin serves every step; copies are moved by translating the canvas
      // instead.
      mStepDrawable.setBounds(mStepBounds);
      mRectDirty = false;
    }
    int step = 0;

    int numOfSteps = mNumOfSteps;
    if (mUseLevel) {
      numOfSteps = getNumOfStepsToDisplay(getLevel());
    }
    while (step < numOfSteps) {
      // With the example above, step 2 starts at 2 * (30 + 5) = 70.
      final int offset = step * (mStepBounds.width() + mSpacing);
      // Saving and restoring keeps each translate and clip limited to a single copy.
      final int save = canvas.save();
      canvas.translate(offset, 0);
      canvas.clipRect(mStepBounds);
      mStepDrawable.draw(canvas);
      canvas.restoreToCount(save);
      step++;
    }
    // Stored so onLevelChange can tell whether the visible count changed.
    mNumOfStepsDisplayed = numOfSteps;
  }

  @Override
  protected boolean onLevelChange(final int level) {
    super.onLevelChange(level);
    final int steps = getNumOfStepsToDisplay(level);
    // With 4 steps, levels 2500 through 4999 all give 1 step, so moving within that range causes
    // no redraw.
    if (steps != mNumOfStepsDisplayed) {
      invalidateSelf();
      return true;
    }
    return false;
  }

  /** Maps a drawable level in [0, MAX_LEVEL] to the number of whole steps to show. */
  private int getNumOfStepsToDisplay(final int level) {
    // Rounds down: level 7500 with 4 steps gives 30000 / 10000 = 3.
    return level * mNumOfSteps / MAX_LEVEL;
  }

  @VisibleForTesting
  public int getNumOfStepsToDisplay() {
    return getNumOfStepsToDisplay(getLevel());
  }

  @Override
  protected void onBoundsChange(final Rect bounds) {
    // Step bounds are rebuilt on the next draw.
    mRectDirty = true;
  }

  @Override
  @Nullable
  public ConstantState getConstantState() {
    return null;
  }

  @SuppressWarnings("deprecation")
  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}

package com.lorletix.ocui.view.performance;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.facebook.infer.annotation.Nullsafe;
import com.lorletix.common.ocui.R;
import com.lorletix.ocui.view.button.OCButton;

/**
 * A Progress Button is a {@link OCButton} that changes its layout
 * in order to display a progress indicator as replacement to the
 * regular content.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class OCProgressButton extends OCButton {

  /**
   * This drawable state is present while progress is below MAX_PROGRESS, including the initial 0.
   */
  private static final int[] IN_PROGRESS_STATE = {R.attr.button_state_in_progress};

  private static final int MIN_PROGRESS = 0;

  private static final int MAX_PROGRESS = 100;

  private int mProgress = MIN_PROGRESS;

  /**
   * Creates a new `OCButton` instance.
   *
   * @param context the association to an Android Context
   */
  public OCProgressButton(Context context) {
    super(context);
    setProgress(MIN_PROGRESS);
  }

  /**
   * Creates a new `OCButton` instance.
   *
   * @param context the association to an Android Context
   * @param attrs   the attribute set of resources
   */
  public OCProgressButton(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    setProgress(MIN_PROGRESS);
  }

  /**
   * Creates a new `OCButton` instance.
   *
   * @param context      the association to an Android Context
   * @param attrs        the attribute set of resources
   * @param defStyleAttr the default style attribute resource
   */
  public OCProgressButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setProgress(MIN_PROGRESS);
  }

  /**
   * Creates a new `OCButton` instance.
   *
   * @param context      the association to an Android Context
   * @param attrs        the attribute set of resources
   * @param defStyleAttr the default style attribute resource
   * @param defStyleRes  the default style resource
   */
  public OCProgressButton(
    Context context,
    @Nullable AttributeSet attrs,
    int defStyleAttr,
    int defStyleRes
  ) {
    super(context, attrs, defStyleAttr, defStyleRes);
    setProgress(MIN_PROGRESS);
  }

  /**
   * @return the button's completion status
   */
  public int getProgress() {
    return mProgress;
  }

  /**
   * Set button's progress status to show on custom background style
   *
   * @param progress is a value between 0 and 100
   */
  public void setProgress(@IntRange int progress) {
    // Equal values return early, so the background level and the drawable state only change on a
    // real update.
    if (mProgress == progress) {
      return;
    }

    int oldProgress = mProgress;
    mProgress = progress;

    Drawable background = getBackground();
    if (background != null) {
      // Drawable levels run from 0 to 10000, so progress 0 to 100 maps linearly: 42 becomes 4200.
      background.setLevel(progress * 100);
    }

    // The in-progress state depends only on whether progress is below MAX_PROGRESS. The state
    // needs rebuilding only when progress reaches 100 or leaves it.
    if (progress == MAX_PROGRESS || oldProgress == MAX_PROGRESS) {
      refreshDrawableState();
    }

  }

  @Override
  protected int[] onCreateDrawableState(int extraSpace) {
    if (mProgress < MAX_PROGRESS) {
      // One extra slot is reserved so that mergeDrawableStates has free space for
      // IN_PROGRESS_STATE.
      final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
      mergeDrawableStates(drawableState, IN_PROGRESS_STATE);
      return drawableState;
    }

    return super.onCreateDrawableState(extraSpace);
  }

  @Override
  public void setMode(Mode mode) {
    super.setMode(mode);
    // Every mode, PRIMARY included, gets the primary circle background.
    switch (mode) {
      case PRIMARY:
      default:
        setBackground(getContext().getDrawable(R.drawable.oc_progress_button_primary_circle));
        break;
    }
  }
}

package com.lorletix.ocui.view;

import android.view.MotionEvent;
import android.view.View;

import com.lorletix.ocui.audio.OCAudioProvider;

class OCSearchBarHoverListener implements View.OnHoverListener {

  OCSearchBar searchBar;
  private boolean isDrawableRightHovered;

  /**
   * Hover listener for OCSearchBar. Handles hover and hover enter/exit events.
   *
   * There are two components of the search bar that could be hovered: the whole bar and the
   * drawable on the right (drawableRight). If drawableRight is hovered, this listener will
   * fire the onHover event from the App's OnHoverListener. If the search bar is hovered
   * but drawableRight isn't, the event is left to the OCSearchBar itself.
   *
   */
  @Override
  public boolean onHover(View v, MotionEvent event) {
    // The event is shared with the caller, so its action is restored after any rewrite.
    int originalAction = event.getAction();

    if (searchBar.mDrawableRight != null) {
      if (searchBar.hitDrawableRight(event)) {
        // Hovered state is set on every move inside the icon and cleared by the branch below.
        searchBar.mDrawableRight.setState(new int[] {android.R.attr.state_hovered});
        if (!isDrawableRightHovered) {
          // The first move inside the icon is passed to the app listener as a hover enter.
          event.setAction(MotionEvent.ACTION_HOVER_ENTER);
          isDrawableRightHovered = true;
          OCAudioProvider.playHoverSound(searchBar.getContext());
        }
        if (searchBar.mDrawableRightHoverListener != null) {
          searchBar.mDrawableRightHoverListener.onHover(v, event);
        }
        event.setAction(originalAction);
        // Consumed, so the bar itself does not handle hover over the icon.
        return true;
      } else {
        searchBar.mDrawableRight.setState(new int[0]);
        if (isDrawableRightHovered) {
          // A synthetic exit is sent once, on the first move outside the icon.
          event.setAction(MotionEvent.ACTION_HOVER_EXIT);
          isDrawableRightHovered = false;
          if (searchBar.mDrawableRightHoverListener != null) {
            searchBar.mDrawableRightHoverListener.onHover(v, event);
          }
          event.setAction(originalAction);
        }
      }
    }

    // Sound for entering the bar. Entering the icon plays its own sound above.
    if (originalAction == MotionEvent.ACTION_HOVER_ENTER) {
      OCAudioProvider.playHoverSound(searchBar.getContext());
    }

    return false;
  }
}

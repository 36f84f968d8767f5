/*
 * Routes single taps and long presses that land on the search bar's trailing icon to its click
 * listener. The click sound plays on every single tap, whether it hits the icon or not.
 */
package com.lorletix.ocui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lorletix.ocui.audio.OCAudioProvider;

class OCSearchBarGestureListener extends GestureDetector.SimpleOnGestureListener {

  OCSearchBar searchBar;

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    OCAudioProvider.playClickSound(searchBar.getContext());
    if (searchBar.mDrawableRight != null && searchBar.mDrawableRightClickListener != null
        && searchBar.hitDrawableRight(e)) {
      searchBar.mDrawableRightClickListener.onClick();
      return true;
    }
    // False leaves the tap to the bar's own text handling.
    return false;
  }

  @Override
  public void onLongPress(MotionEvent e) {
    if (searchBar.mDrawableRight != null && searchBar.mDrawableRightClickListener != null
        && searchBar.hitDrawableRight(e)) {
      searchBar.mDrawableRightClickListener.onClick();
    } else {
      super.onLongPress(e);
    }
  }
}

package com.lorletix.ocui.view;

import android.view.ViewTreeObserver;

class OCSideSheetPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

  OCSideSheet sideSheet;
  ViewTreeObserver viewTreeObserver;

  @Override
  public boolean onPreDraw() {
    if (!viewTreeObserver.isAlive()) {
      // viewTreeObserver had become not valid. Do nothing in this case
      return true;
    }

    // Removed before the work so it runs once per registration.
    viewTreeObserver.removeOnPreDrawListener(this);

    if (sideSheet.mIsOpenPending) {
      sideSheet.mIsOpenPending = false;
      // Opening waits until just before drawing. bringToFront keeps the sheet above its siblings.
      sideSheet.mParentLayout.openDrawer(sideSheet.mContainer);
      sideSheet.mContainer.bringToFront();
    }
    return true;
  }
}

/*
 * Inflates the side sheet layout into a drawer and keeps its container, title view and drawer. The
 * constructor fails fast if either view id is missing. The pre-draw listener reads mIsOpenPending
 * and the container, and opens the drawer once it sees a pending open.
 */
package com.lorletix.ocui.view;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.infer.annotation.Assertions;
import com.facebook.infer.annotation.Nullsafe;
import com.lorletix.common.ocui.R;
import com.lorletix.ocui.view.text.OCTextView;

import java.lang.ref.WeakReference;

/**
 * Side sheet inflated into a {@link DrawerLayout}.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class OCSideSheet {
  final ConstraintLayout mContainer;
  private final OCTextView mTextView;
  final DrawerLayout mParentLayout;
  boolean mIsOpenPending = false;
  private int sheetId = 0;

  public enum Side {
    LEFT,
    RIGHT
  }

  public OCSideSheet(DrawerLayout parent) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ocsidesheet,
        parent, true /* attachToRoot */);
    // With attachToRoot true, inflate returns the parent drawer itself, so the lookups search the
    // whole drawer.
    mContainer = Assertions.assertNotNull(
        (ConstraintLayout) view.findViewById(R.id.ocsidesheet_container),
        "View @id/ocsidesheet_container should be present");
    mTextView = Assertions.assertNotNull(
        (OCTextView) view.findViewById(R.id.ocsidesheet_title),
        "View @id/ocsidesheet_title should be present");
    mParentLayout = parent;
  }

  public static class OCSideSheetHandle {

    int mCurrentId;
    WeakReference<OCSideSheet> mSideSheet;
  }
}

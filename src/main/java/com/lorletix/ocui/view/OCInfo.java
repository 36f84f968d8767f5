/*
 * Subclasses the link view, adding only a log tag and a spinner size field, with no behavior of
 * its own.
 */
package com.lorletix.ocui.view;

import com.facebook.infer.annotation.Nullsafe;
import com.lorletix.ocui.view.text.OCLink;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class OCInfo extends OCLink {

    private static final String TAG = "OCInfo";

    /** The size of this Spinner view. */
    private int mSpinnerSize;

    protected OCInfo() {
        super(null);
    }
}

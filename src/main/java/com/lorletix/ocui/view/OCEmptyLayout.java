/*
 * Shows an empty state made of a header text, a splash image and a call-to-action button. The
 * setters pass text and drawables straight to those child views, and the getter exposes the button
 * so callers can configure it, such as attaching a click handler.
 */
package com.lorletix.ocui.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.infer.annotation.Nullsafe;
import com.lorletix.ocui.view.button.OCButton;
import com.lorletix.ocui.view.text.OCTextView;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class OCEmptyLayout extends ConstraintLayout {

    private OCTextView mHeader;
    private ImageView mSplashImage;
    private OCButton mCTAButton;

    public void setHeader(@Nullable String header) {
        mHeader.setText(header);
    }

    public void setSplash(@Nullable Drawable splash) {
        mSplashImage.setImageDrawable(splash);
    }

    public void setButtonText(@Nullable String ctaText) {
        mCTAButton.setText(ctaText);
    }

    public OCButton getOCButton() {
        return mCTAButton;
    }

    protected OCEmptyLayout() {
        super(null);
    }
}

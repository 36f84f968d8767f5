/*
 * Turns a text view into a chip that reports itself to accessibility as a button, plays a click
 * sound before each performed click and a hover sound when hovering starts, and can show an
 * optional start icon. The click and hover listeners are handed to the base view and also kept in
 * fields so callers can read them back through the getters.
 */
package com.lorletix.ocui.view;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.facebook.infer.annotation.Nullsafe;
import com.lorletix.common.ocui.R;
import com.lorletix.ocui.audio.OCAudioProvider;
import com.lorletix.ocui.view.text.OCTextView;

/**
 * Interactable tag text that plays click and hover sounds.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class OCChip extends OCTextView {
    @Nullable private OnHoverListener mOnHoverListener;
    @Nullable private OnClickListener mOnClickListener;

    public void setIconDrawable(@Nullable Drawable icon) {
        // A null icon restores the plain horizontal start padding, while an icon switches to the
        // icon start padding; top, end and bottom padding always keep their current values.
        if (icon == null) {
            setPaddingRelative(
                    getResources().getDimensionPixelSize(R.dimen.occhip_horizontal_padding),
                    getPaddingTop(),
                    getPaddingEnd(),
                    getPaddingBottom());
        } else {
            setPaddingRelative(
                    getResources()
                            .getDimensionPixelSize(R.dimen.occhip_start_padding_with_icon),
                    getPaddingTop(),
                    getPaddingEnd(),
                    getPaddingBottom());

            // Relative compound drawables are drawn with the bounds they already have, so the icon
            // is given an explicit square of the icon size before it is attached.
            final int size = getResources().getDimensionPixelSize(R.dimen.occhip_icon_size);
            icon.setBounds(new Rect(0, 0, size, size));
        }

        setCompoundDrawablesRelative(icon, null, null, null);
    }

    @Override
    public void setOnClickListener(@Nullable final OnClickListener listener) {
        super.setOnClickListener(listener);
        mOnClickListener = listener;
    }

    @Nullable
    public OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    @Override
    public void setOnHoverListener(@Nullable final OnHoverListener listener) {
        super.setOnHoverListener(listener);
        mOnHoverListener = listener;
    }

    @Nullable
    public OnHoverListener getOnHoverListener() {
        return mOnHoverListener;
    }

    @Override
    public boolean performClick() {
        // The sound plays before the base click handling, so it is heard even when no click
        // listener is set.
        OCAudioProvider.playClickSound(getContext());
        return super.performClick();
    }

    @Override
    public void onHoverChanged(boolean hovered) {
        // Only entering hover plays a sound; leaving hover is passed on silently.
        if (hovered) {
            OCAudioProvider.playHoverSound(getContext());
        }
        super.onHoverChanged(hovered);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }

    protected OCChip() {
        super(null);
    }
}

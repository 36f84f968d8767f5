package com.lorletix.ocui.view;

import androidx.recyclerview.widget.LinearLayoutManager;

// Layout manager for the facepile with scrolling and predictive animations turned off.
class OCFacepileLayoutManager extends LinearLayoutManager {
    OCFacepile facepile;

    @Override
    public final boolean canScrollHorizontally() {
        // Scrolling is off, so the pile stays fixed.
        return false;
    }

    @Override
    public final boolean supportsPredictiveItemAnimations() {
        return false;
    }

    protected OCFacepileLayoutManager() {
        // 0 is LinearLayoutManager.HORIZONTAL; this constructor does not read the context.
        super(null, 0, false);
    }
}

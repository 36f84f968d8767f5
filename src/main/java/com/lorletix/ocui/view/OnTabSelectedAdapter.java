/*
 * Bridges the tab listener interface to a Kotlin two-argument function, passing the tab and the
 * selection source straight through.
 */
package com.lorletix.ocui.view;

import kotlin.jvm.functions.Function2;

class OnTabSelectedAdapter implements OCTabLayout.OnTabSelectedListener {

    OCTabLayout tabLayout;
    Function2 onTabSelected;

    @Override
    public final void onTabSelected(OCTabLayout.Tab tab, OCTabLayout.TabSelectionSource source) {
        this.onTabSelected.invoke(tab, source);
    }
}

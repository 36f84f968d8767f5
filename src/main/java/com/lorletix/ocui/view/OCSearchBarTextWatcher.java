/*
 * Refreshes the search bar's trailing icon on each text change, but only while the clear button is
 * enabled. The other two callbacks do nothing.
 */
package com.lorletix.ocui.view;

import android.text.Editable;
import android.text.TextWatcher;

class OCSearchBarTextWatcher implements TextWatcher {

  OCSearchBar searchBar;

  @Override public void beforeTextChanged(
      CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (searchBar.mIsClearButtonEnabled) {
      searchBar.updateTrailingIconForCurrentState();
    }
  }

  @Override public void afterTextChanged(
      Editable s) {
  }
}

package com.lorletix.ocui.view.navigation

// Same value as OC_SIDENAV_SEPARATOR_TITLE
class OCSideNavSeparatorItem : OCSideNavListItem("SIDENAV_SEPARATOR_TITLE") {
  /**
   * Separators get their own view type, not the menu item layout.
   */
  override val itemViewType = ItemViewType.SEPARATOR
}

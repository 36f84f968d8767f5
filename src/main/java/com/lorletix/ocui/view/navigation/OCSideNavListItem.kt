package com.lorletix.ocui.view.navigation

/** OCUI Side Nav List Item Abstract Class */
abstract class OCSideNavListItem(internal val title: String) {
  /**
   * Not open, so every item, menu items included, carries -99, and the adapter gives each menu row
   * that id.
   */
  val viewID = -99
  /**
   * Ordinals serve as RecyclerView view types.
   */
  enum class ItemViewType {
    DIVIDER,
    SEPARATOR,
    MENU_ITEM
  }

  abstract val itemViewType: ItemViewType
}

package com.lorletix.ocui.view.navigation

/** OCUI Side Nav divider item */
internal class OCSideNavDividerItem : OCSideNavListItem(OC_SIDENAV_DIVIDER_TITLE) {
  override val itemViewType: ItemViewType
    get(): ItemViewType {
      // Makes the adapter create OCSideNavDividerViewHolder for this item.
      return ItemViewType.DIVIDER
    }
}

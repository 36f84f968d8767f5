/*
 * Holds badge measurements for each photo size step; sizeForBadgeType picks the dot or icon
 * diameter by badge variant, and paddingForBadgeType gives padding only to Icon, zero otherwise.
 */
package com.lorletix.ocui.compose.social

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal enum class BadgeSizeMapping(
  val iconSize: Dp,
  val iconPadding: Dp,
  val availabilitySize: Dp
) {
  /**
   * All fields are zero, so every badge type resolves to 0.dp at this size.
   */
  Size16(0.dp, 0.dp, 0.dp),
  Size24(0.dp, 0.dp, 6.dp),
  Size36(0.dp, 0.dp, 8.dp),
  /**
   * First step with icon room; Size24 and Size36 size only the availability dot.
   */
  Size40(16.dp, 2.dp, 10.dp),
  Size48(20.dp, 4.dp, 12.dp),
  Size64(24.dp, 4.dp, 16.dp),
  Size72(28.dp, 4.dp, 16.dp),
  Size96(36.dp, 4.dp, 20.dp),
  Size120(48.dp, 8.dp, 24.dp);

  fun sizeForBadgeType(badgeType: OCProfilePhotoBadge): Dp =
      when (badgeType) {
        is OCProfilePhotoBadge.Available -> availabilitySize
        is OCProfilePhotoBadge.Icon -> iconSize
        is OCProfilePhotoBadge.None -> 0.dp
      }

  fun paddingForBadgeType(badgeType: OCProfilePhotoBadge): Dp =
      when (badgeType) {
        is OCProfilePhotoBadge.Icon -> iconPadding
        is OCProfilePhotoBadge.Available,
        is OCProfilePhotoBadge.None -> 0.dp
      }
}

package com.lorletix.ocui.compose.social

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/** Profile photo size props object */
@Immutable
enum class OCProfilePhotoSize(
    private val PhotoSize: Dp,
    private val BadgeGap: Dp,
    private val BadgeSize: BadgeSizeMapping
) {
  /**
   * Each entry uses the BadgeSizeMapping of the same name; Size16 gets no gap and zero badge
   * sizes, so its badges take no space.
   */
  Size16(PhotoSize = 16.dp, BadgeGap = 0.dp, BadgeSize = BadgeSizeMapping.Size16),
  Size24(PhotoSize = 24.dp, BadgeGap = 2.dp, BadgeSize = BadgeSizeMapping.Size24),
  Size36(PhotoSize = 36.dp, BadgeGap = 2.dp, BadgeSize = BadgeSizeMapping.Size36),
  Size40(PhotoSize = 40.dp, BadgeGap = 2.dp, BadgeSize = BadgeSizeMapping.Size40),
  Size48(PhotoSize = 48.dp, BadgeGap = 2.dp, BadgeSize = BadgeSizeMapping.Size48),
  Size64(PhotoSize = 64.dp, BadgeGap = 2.dp, BadgeSize = BadgeSizeMapping.Size64),
  Size72(PhotoSize = 72.dp, BadgeGap = 2.dp, BadgeSize = BadgeSizeMapping.Size72),
  /**
   * The two largest sizes use a 3dp badge gap; all others from Size24 up use 2dp.
   */
  Size96(PhotoSize = 96.dp, BadgeGap = 3.dp, BadgeSize = BadgeSizeMapping.Size96),
  Size120(PhotoSize = 120.dp, BadgeGap = 3.dp, BadgeSize = BadgeSizeMapping.Size120);

  /** measurement of photo size in dp */
  fun getPhotoSize(): Dp = PhotoSize

  /** measurement of padding between photo and its badge */
  fun getBadgeGap(): Dp = BadgeGap

  /** calculate badge size in dp */
  fun getBadgeSize(badgeType: OCProfilePhotoBadge): Dp = BadgeSize.sizeForBadgeType(badgeType)

  /** calculate badge padding in dp */
  fun getBadgePadding(badgeType: OCProfilePhotoBadge): Dp =
      BadgeSize.paddingForBadgeType(badgeType)

  /**
   * Returns the base avatar DpSize, with the height scaled by [AVATAR_HEIGHT_MULTIPLIER]. The base
   * size represents the size of Avatar Square as Non-selected Avatar size.
   */
  val baseAvatarSize: DpSize
    get() = DpSize(PhotoSize, PhotoSize * AVATAR_HEIGHT_MULTIPLIER)

  /** Returns  : base avatar height / 6 as the Y offset of a non-selected avatar */
  val nonSelectedAvatarYOffset: Dp
    get() = ((this.PhotoSize * AVATAR_HEIGHT_MULTIPLIER) / DEFAULT_AVATAR_SCALE_DIVISOR)

  /** Returns  : base avatar height / 18 as the Y offset of a selected avatar */
  val selectedAvatarYOffset: Dp
    get() = ((this.PhotoSize * AVATAR_HEIGHT_MULTIPLIER) / SELECTED_AVATAR_SCALE_DIVISOR)

  /**
   * For Size120 the avatar height is 120 × 1.3 = 156dp, so the non-selected Y offset is 156 / 6 =
   * 26dp and the selected one 156 / 18 ≈ 8.67dp.
   */
  companion object {
    /** Multiplier applied to the photo size to get the avatar height. */
    const val AVATAR_HEIGHT_MULTIPLIER: Float = 1.3f

    /** Divisor used for calculating the offset of avatar in non-selected avatar list */
    const val DEFAULT_AVATAR_SCALE_DIVISOR: Float = 6f

    /** Divisor used for calculating the offset of avatar in selected avatar list */
    const val SELECTED_AVATAR_SCALE_DIVISOR: Float = 18f
  }
}

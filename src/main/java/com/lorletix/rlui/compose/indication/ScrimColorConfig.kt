package com.lorletix.rlui.compose.indication

import androidx.annotation.AttrRes

/**
 * The two theme colour attributes of a scrim indication in one value: the press attribute in the
 * upper 32 bits and the hover attribute in the lower 32 bits, as InteractionScrimNode reads them.
 */
@JvmInline
internal value class ScrimColorConfig(val packedValue: Long)

internal fun ScrimColorConfig(@AttrRes hoverColorId: Int, @AttrRes pressColorId: Int): ScrimColorConfig =
    ScrimColorConfig((pressColorId.toLong() shl 32) or (hoverColorId.toLong() and 0xFFFFFFFFL))

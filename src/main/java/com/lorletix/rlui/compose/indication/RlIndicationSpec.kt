/*
 * Holds the indication factories drawn before and after clipping to a shape, plus a joint factory.
 */
package com.lorletix.rlui.compose.indication

import androidx.compose.runtime.Stable
import androidx.compose.foundation.IndicationNodeFactory

/**
 * @property jointIndication 合并的指示
 *
 * @property preClipIndication 预剪切画
 *
 * @property postClipIndication 切后画
 */
@Stable
class RlIndicationSpec
private constructor(
    internal val preClipIndication: IndicationNodeFactory?,
    internal val postClipIndication: IndicationNodeFactory?,
    val jointIndication: IndicationNodeFactory,
) {
  // Leaves the pre-clip slot null, so callers supply only the post-clip and joint factories.
  constructor(
      postClipIndication: IndicationNodeFactory,
      jointIndication: IndicationNodeFactory
  ) : this(null, postClipIndication, jointIndication)
}

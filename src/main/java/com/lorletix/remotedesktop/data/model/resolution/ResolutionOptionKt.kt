@file:JvmName("ResolutionOptionKt")

package com.lorletix.remotedesktop.data.model.resolution

import android.util.Size
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution

/**
 * log tag
 */
internal const val TAG = "ResolutionOption"

/**
 * finds a resolution based on the given target resolution level.
 * @receiver the list of applicable resolution options.
 * @param targetLevel the target resolution level.
 * @param streamingSize the streaming canvas size.
 */
fun List<ResolutionOption>.findResolution(
    targetLevel: ResolutionLevel,
    streamingSize: Size,
): MrdsStreamResolution =
    this.find { it.resolutionLevel == targetLevel }?.targetResolution ?: targetLevel.getStreamResolution(streamingSize)

/*
 * Value holder for a display's panel size and stream resolution, with displayId set to -1 when
 * none is given.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

import android.util.Size
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution

data class ClosedDisplay(
    val panelSize: Size,
    val resolution: MrdsStreamResolution,
    val displayId: Long = -1L,
) : DataClassSuper()

/*
 * Defers a native layout update for several displays. Invoking it passes the per-display window
 * map unchanged, wraps the layout list in a new DisplayLayoutArray and returns the native integer
 * status.
 */
package com.lorletix.rdss.api.service

import com.lorletix.rdss.model.display.DisplayLayout
import com.lorletix.rdss.model.display.DisplayLayoutArray
import com.lorletix.rdss.model.displaypose.MrdsDisplayWindow

internal class SpatialDisplaysLayoutResult(
    private val service: RDSSNativeService,
    private val windows: Map<Long, MrdsDisplayWindow>,
    private val displays: List<DisplayLayout>,
) : () -> Int {
    override fun invoke(): Int = service.nativeSpatialDisplaysLayout(
        service.nativeInstance,
        windows,
        DisplayLayoutArray(displays.toTypedArray())
    )
}

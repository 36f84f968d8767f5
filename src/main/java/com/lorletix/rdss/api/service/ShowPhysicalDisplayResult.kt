/*
 * The native-path counterpart used by ShowAnotherPhysicalDisplay: a () -> Int that passes the
 * display id, size, surface, window and layouts to nativeShowPhysicalDisplay. Each invocation
 * builds a fresh DisplayLayoutArray from the layout list.
 */
package com.lorletix.rdss.api.service

import android.view.Surface

import com.lorletix.rdss.model.display.DisplayLayout
import com.lorletix.rdss.model.display.DisplayLayoutArray
import com.lorletix.rdss.model.displaypose.MrdsDisplayWindow

internal class ShowPhysicalDisplayResult(
    private val service: RDSSNativeService,
    private val displayId: Long,
    private val width: Int,
    private val height: Int,
    private val surface: Surface,
    private val displayWindow: MrdsDisplayWindow,
    private val displays: List<DisplayLayout>
) : () -> Int {

    override fun invoke(): Int = service.nativeShowPhysicalDisplay(
        service.nativeInstance,
        displayId,
        width,
        height,
        surface,
        displayWindow,
        DisplayLayoutArray(displays.toTypedArray())
    )
}

/*
 * Packs the per-display ids, sizes, positions and surfaces into arrays and passes them to the
 * single native call that creates and shows all virtual displays at once, returning its integer
 * result.
 */
package com.lorletix.rdss.api.service

import android.util.Size
import android.view.Surface
import com.lorletix.rdss.model.layout.Pixels

/** JNI bridge for batch-creating/showing all virtual displays. */
private class CreateAllDisplaysNative(
    private val service: RDSSNativeService,
    private val displayIds: List<Long>,
    private val sizes: List<Size>,
    private val positions: List<Pixels>,
    private val surfaces: List<Surface>,
) : () -> Int {
  /**
   * Each Size becomes a boxed [width, height] pair and each Pixels an [x, y] pair, in list order.
   */
  override fun invoke(): Int =
      service.nativeCreateAndShowAllVirtualDisplays(
          service.nativeInstance,
          displayIds.toTypedArray(),
          sizes.map { arrayOf(it.width, it.height) }.toTypedArray(),
          positions.map { arrayOf(it.x, it.y) }.toTypedArray(),
          surfaces.toTypedArray(),
      )
}

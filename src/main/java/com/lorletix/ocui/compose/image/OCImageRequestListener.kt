/*
 * Wraps a RequestListener; OCImage unwraps its listener and passes it to CoreImage.
 */
package com.lorletix.ocui.compose.image

import com.lorletix.rlui.compose.image.model.RequestListener

@JvmInline
value class OCImageRequestListener(val listener: RequestListener)

/*
 * Formats a float to one decimal plus x, so 2f gives 2.0x.
 */
package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

internal val MultiplierFormatter: (Float) -> String = { value: Float ->
    "%.1f".format(value) + "x"
}

/*
 * Formats a monitor config's id, bound edges and refresh-rate parts into one readable string.
 */
package com.lorletix.rdss.msft

import com.microsoft.windowsapp.IRemoteDesktopService

/**
 * Returns a string representation of this object.
 */
fun IRemoteDesktopService.ISession.MonitorConfig.toPrint(): String {
    // The refresh rate stays a fraction: num 60000 and den 1001 print as two numbers, not as about
    // 59.94.
    val dimensions = "monitor [$id] has " +
            "left [${bounds.left}], " +
            "top [${bounds.top}], " +
            "right [${bounds.right}], " +
            "bottom [${bounds.bottom}], " +
            "refreshRateNum [$refreshRateNum], " +
            "refreshRateDen [$refreshRateDen]"

    return dimensions
}

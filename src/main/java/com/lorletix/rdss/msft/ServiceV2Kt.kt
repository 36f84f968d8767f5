/*
 * Holds the setting key that ServiceV2 asks the proxy to monitor.
 */
package com.lorletix.rdss.msft

internal const val SYSTEM_SETTING_ETHERNET_OVER_USB = "ethernet_over_usb"


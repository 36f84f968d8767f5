/*
 * Enumerates the device kinds a DeviceInfo can carry, including UNKNOWN.
 */
package com.lorletix.rdss

enum class DeviceType {
    HDMI,
    DPIN,
    UNKNOWN;
}

/*
 * Holds the app build flavor, which PairingEvent.log attaches to each event whenever it is
 * non-null.
 */
package com.lorletix.remotedesktop.msft.telemetry

object PairingEventInit {
    var appBuildFlavor: String? = null
}

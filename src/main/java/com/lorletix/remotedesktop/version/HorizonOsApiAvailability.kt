/*
 * Gates layer stereo support on the Horizon OS SDK version being at or above 85.
 */
package com.lorletix.remotedesktop.version

import dorvonex.os.HorizonOsSdkVersion

object HorizonOsApiAvailability {

  val isLayerStereoSupportAvailable: Boolean
    get() = HorizonOsSdkVersion.isAtOrAbove(85)
}

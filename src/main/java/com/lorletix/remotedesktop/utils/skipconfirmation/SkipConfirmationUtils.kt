/*
 * Decides whether connecting to a remote computer may skip the confirmation step.
 */
package com.lorletix.remotedesktop.utils.skipconfirmation

import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.remotedesktop.utils.version.VersionUtils

fun MrdsRemoteComputer.shouldSkipConnectionConfirmation(minXr2dsVersion: String): Boolean {
    val isPluggableDevice: Boolean =
        serverType.isPluggableDevice()
    // MRLink and pluggable types always skip; otherwise skipConfirmation counts only with a
    // compatible libraryVersion.
    return (serverType == MrdsServiceType.MRLink || isPluggableDevice ||
            (VersionUtils.isCompatibleVersion(libraryVersion, minXr2dsVersion) &&
                    skipConfirmation))
}

/*
 * Decides for each remote computer whether display-format streaming is offered. MRLink servers
 * always qualify. Mac and Windows machines need a server version that passes
 * VersionUtils.checkMajorVersion against a per-platform minimum read from GateKeepers, plus a
 * per-platform GateKeepers flag. Every other device type is refused.
 */
package com.lorletix.remotedesktop.data.model.resolution

import com.facebook.kinject.ApplicationScope
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.computer.MrdsServerDeviceInfo
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.utils.version.VersionUtils
import com.facebook.ultralight.UL

/**
 * Extension method checks if the MrdsRemoteComputer has device type Mac.
 * @receiver the MrdsRemoteComputer instance.
 */
fun MrdsRemoteComputer.isMac(): Boolean = deviceType == MrdsServerDeviceInfo.MAC

/**
 * check if display format is enabled for the given platform
 */
fun MrdsRemoteComputer.isDisplayFormatEnabled(): Boolean {
    // Read through a property delegate, so the MRLink path returns before any flag is read.
    val gateKeepers: GateKeepers by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
    // Checked first, so MRLink wins regardless of device type, version or flags.
    if (serverType == MrdsServiceType.MRLink) {
        return true
    }
    if (deviceType == MrdsServerDeviceInfo.MAC) {
        // The && short-circuits, so the gate flag is read only when the version check passes.
        return isMqrdVersionSupported() && gateKeepers.isDisplayFormatMQRDMacEnabled
    }
    if (deviceType == MrdsServerDeviceInfo.WINDOWS) {
        return isMqrdVersionSupported() && gateKeepers.isDisplayFormatMQRDWindowsEnabled
    }

    return false
}

/**
 * check if the server version is recent enough to support display format
 */
private fun MrdsRemoteComputer.isMqrdVersionSupported(): Boolean {
    val gateKeepers: GateKeepers by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
    // Each platform checks serverVersion against its own minimum from GateKeepers; any other
    // device type is unsupported.
    return when (deviceType) {
        MrdsServerDeviceInfo.MAC ->
            VersionUtils.checkMajorVersion(
                serverVersion,
                gateKeepers.minMQRDVersionMacFullyVirtual,
            )
        MrdsServerDeviceInfo.WINDOWS ->
            VersionUtils.checkMajorVersion(
                serverVersion,
                gateKeepers.minMQRDVersionWindowsFullyVirtual,
            )
        else -> {
            false
        }
    }
}

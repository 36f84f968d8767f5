/*
 * Decides whether session restore applies to a remote computer by combining the user's
 * session-restore setting with gatekeeper flags and minimum server versions.
 * isSessionRestoreEnabled picks a rule by server type and, for MQRD, by device type. MRLink needs
 * only the user setting. MQRD on Mac or Windows also needs a passing major-version check and its
 * platform's gatekeeper. Every other server or device type yields false.
 */
package com.lorletix.remotedesktop.compose.interactor.featuremanager

import android.app.Application

import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.computer.MrdsServerDeviceInfo
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.utils.version.VersionUtils

@ScopedOn(Application::class)
class SessionRestoreManager @Inject constructor() {

  private val gateKeepers: GateKeepers by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  private val userSettingsStorage: UserSettingsStorage by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)

  /**
   * Example: an MQRD Windows server that fails checkMajorVersion against
   * minMQRDVersionWindowsFullyVirtual returns false, and && short-circuits, so the setting and
   * gatekeeper are not read.
   */
  fun isSessionRestoreEnabled(remoteComputer: MrdsRemoteComputer): Boolean {
    return when (remoteComputer.serverType) {
      MrdsServiceType.MRLink -> {
        isSessionRestoreMrLinkEnabled()
      }
      MrdsServiceType.MQRD -> {
        when (remoteComputer.deviceType) {
          MrdsServerDeviceInfo.MAC -> {
            VersionUtils.checkMajorVersion(remoteComputer.serverVersion, gateKeepers.minMQRDVersionMacFullyVirtual) &&
                isSessionRestoreEnabledMQRDMacEnabled()
          }
          MrdsServerDeviceInfo.WINDOWS -> {
            VersionUtils.checkMajorVersion(remoteComputer.serverVersion, gateKeepers.minMQRDVersionWindowsFullyVirtual)&&
                isSessionRestoreEnabledMQRDWinEnabled()
          }
          else -> false
        }
      }
      else -> false
    }
  }

  /**
   * Depends only on the stored user setting, with no gatekeeper or version condition.
   */
  fun isSessionRestoreMrLinkEnabled(): Boolean {
    return userSettingsStorage.isSessionRestoreEnabled()
  }

  fun isSessionRestoreEnabledMQRDMacEnabled(): Boolean {
    // The user setting is read first, and the Mac gatekeeper is queried only when the setting is
    // on.
    return userSettingsStorage.isSessionRestoreEnabled() &&
        gateKeepers.isSessionRestoreEnabledMQRDMac()
  }

  fun isSessionRestoreEnabledMQRDWinEnabled(): Boolean {
    // Follows the same order as the Mac check, using the Windows gatekeeper.
    return userSettingsStorage.isSessionRestoreEnabled() &&
        gateKeepers.isSessionRestoreEnabledMQRDWin()
  }
}

package com.lorletix.mrds.repository

import android.app.Application
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.mrds.passthroughutil.WorldUtil
import com.lorletix.mrds.utils.PreferencesUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@ScopedOn(Application::class)
class PreferencesRepository @Inject constructor() {
  /***
   * This is a MutableStateFlow that emits a boolean indicating whether passthrough is enabled
   * based on the current world. As a state flow it has an initial value and emits the latest value
   * to any new collectors.
   */
  private val passthroughEnabledBasedOnWorldsMutableStateFlow: MutableStateFlow<Boolean> =
      MutableStateFlow(WorldUtil.isPassthroughEnabled())

  /**
   * Declared before userHasPairedDevices because that initializer reads it; initializers run in
   * order.
   */
  private val preferencesUtil: PreferencesUtil by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_utils_PreferencesUtil_ULSEP_BINDING_ID)

  /**
   * Read-only view; only setPassthroughEnabled changes it, so the world-based start value holds
   * until then.
   */
  val passthroughEnabledStateFlow: StateFlow<Boolean> =
      passthroughEnabledBasedOnWorldsMutableStateFlow
  /** True if the user has paired devices; read once when the repository is created. */
  val userHasPairedDevices: Boolean =
      preferencesUtil.isRemoteDesktopSystemSettingEnabled(USER_HAS_PAIRED_DEVICES_KEY)

  /**
   * Reads the preference on every call, unlike userHasPairedDevices.
   */
  fun isNuxCompleted(): Boolean =
      preferencesUtil.getBoolean(FIRST_TIME_NUX_COMPLETE_PREFERENCE_KEY)

  /**
   * Returns true if the remote desktop system setting that requires keyboard tracking is enabled.
   */
  fun isSpatialConnectButtonTurnedOn(): Boolean =
      preferencesUtil.isRemoteDesktopSystemSettingEnabled(KEYBOARD_ANCHORED_GA_SYSTEM_SETTING_KEY)

  fun setKeyboardListenerInRdpa(value: Boolean) {
    preferencesUtil.setBoolean(KEYBOARD_LISTENER_IN_RDPA_KEY, value)
    BLog.i(TAG, "setKeyboardListenerInRdpa: $value completed successfully")
  }

  fun setPassthroughEnabled(enabled: Boolean) {
    BLog.d(TAG, "setPassthroughEnabled: $enabled")
    // StateFlow skips equal values, so setting the current value again notifies no collector.
    passthroughEnabledBasedOnWorldsMutableStateFlow.value = enabled
  }

  companion object {
    private const val TAG = "PreferencesRepository"

    /**
     * These keys must match the stored entries; renaming one reads a different entry.
     */
    private const val USER_HAS_PAIRED_DEVICES_KEY = "user_has_paired_devices"
    private const val FIRST_TIME_NUX_COMPLETE_PREFERENCE_KEY = "first_time_nux_complete"
    private const val KEYBOARD_ANCHORED_GA_SYSTEM_SETTING_KEY =
        "remote_desktop_keyboardtracking_required"
    private const val KEYBOARD_LISTENER_IN_RDPA_KEY = "keyboard_listener_in_rdpa"
  }
}

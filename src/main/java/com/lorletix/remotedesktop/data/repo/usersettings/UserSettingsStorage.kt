/*
 * Persists and exposes the remote desktop user settings through two stores. The app's
 * SharedPreferences hold per-server resolution, audio and session-restore data, counters and
 * education flags, while a PreferencesManager holds keys shared with the system. The four watched
 * shared booleans are cached in fields or a flow and refreshed by a listener that init registers.
 * Some UI toggles live only in in-memory StateFlows and start from fixed defaults in each new
 * instance. Construction order matters: property initializers read prefs and the gatekeepers
 * first, then init trims the stream-open counter, loads the cached flags and registers the
 * listener.
 */
package com.lorletix.remotedesktop.data.repo.usersettings

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.core.util.component1
import androidx.core.util.component2
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.computer.MrdsServerDeviceInfo
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.remotedesktop.data.model.audio.AudioInfo
import com.lorletix.remotedesktop.data.model.audio.DEFAULT_AUDIO_INFO
import com.lorletix.remotedesktop.data.model.resolution.ResolutionLevel
import com.lorletix.remotedesktop.data.model.streamingsession.StreamingSession
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import dorvonex.preferences.PreferencesManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Each direct constructor call, such as UserSettingsStorageFactory.create, builds a separate
 * instance with its own in-memory flows, its own PreferencesManager and its own listener.
 */
@ScopedOn(Application::class)
class UserSettingsStorage @Inject constructor() {
  /**
   * Resolved through ApplicationScope by binding ID; property initializers below read prefs and
   * gateKeepers, so these delegates must stay declared above them.
   */
  private val prefs: SharedPreferences by
      ApplicationScope.get(UL.id._UL__ULSEP_android_content_SharedPreferences_ULSEP_BINDING_ID)
  private val gateKeepers: GateKeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  private val context: Context = AppContext.requireApplication()
  /**
   * Backs the system-shared keys; every instance creates its own manager and registers its own
   * listener on it.
   */
  private val preferencesManager = PreferencesManager(context)
  /**
   * Gatekeeper defaults are read once at construction, so later gatekeeper changes reach
   * isInputForwardingSettingsDefaultOffFor only in a new instance.
   */
  private val isInputForwardingToMqrdMacSettingDefaultOff =
      gateKeepers.isInputForwardingToMqrdMacSettingDefaultOff()
  private val isInputForwardingToMqrdWinSettingDefaultOff =
      gateKeepers.isInputForwardingToMqrdWinSettingDefaultOff()
  private val isInputForwardingToMrLinkSettingDefaultOff =
      gateKeepers.isInputForwardingToMrLinkSettingDefaultOff()
  /**
   * Cached shared booleans; the initial values here are overwritten in init and afterwards change
   * only through the PreferencesManager listener.
   */
  private var gtkEnabled: Boolean = false
  private var sessionRestoreEnabled: Boolean = true
  private var plugAndPlayEnabled: Boolean = true
  /**
   * The white-dot, detached-settings, minimized-menu and stream-characteristics flows are never
   * persisted, so each new instance starts from these defaults.
   */
  private val _whiteDotVisibilityFlow =
      MutableStateFlow(WhiteDotVisibility.DEFAULT)
  /**
   * Seeded true, then replaced in init with the stored value, which also defaults to true when
   * unset.
   */
  private val _counterScaleFlow =
      MutableStateFlow(true)
  private val _isDetachedSettingsEnabledFlow = MutableStateFlow(false)
  private val _isMinimizedMenuEnabledFlow = MutableStateFlow(false)
  private val _isStreamCharacteristicsVisibleFlow = MutableStateFlow(false)
  /**
   * Seeded from prefs; storeJoystickScrollMultiplier keeps flow and prefs in step, while
   * getJoystickScrollMultiplier reads prefs directly.
   */
  private val _joystickScrollMultiplier =
      MutableStateFlow(prefs.getFloat(JOYSTICK_SCROLL_MULTIPLIER_KEY, DEFAULT_JOYSTICK_SCROLL_MULTIPLIER))
  private val _ethernetOverUsbAllowed =
      MutableStateFlow(false)
  /**
   * Evaluated once here, so a banner that expires while this instance lives is not reflected in
   * the flow until dismissUsbBanner, resetUsbBanner or a new instance.
   */
  private val _usbBannerDismissed =
      MutableStateFlow(isUsbBannerExpiredOrDismissed())

  init {
    // Caps the stored stream-open count at the gatekeeper value: a stored 7 with a gatekeeper
    // value of 3 becomes 3, and a stored 2 is left alone.
    val num = gateKeepers.getNumTimesShowSettingsMenu()
    if (num < getNumTimesUserOpenedStream()) {
      BLog.d(TAG, "Updating numTimesShowSettingsMenu to $num")
      setNumTimesUserOpenedStream(num)
    }

    _counterScaleFlow.value = prefs.getBoolean(counterScaleKey, true)

    val layoutRestorationResult = preferencesManager.getBoolean(layoutRestorationPreferenceKey)
    BLog.d(TAG, "Layout restoration enabled: $layoutRestorationResult")
    // getBoolean returns a success flag plus a nullable value; here a failed read disables
    // restoration, while a successful read of null or true enables it, and plug-and-play below
    // follows the same rule.
    val (hasSuccess, isLayoutRestorationEnabled) = layoutRestorationResult
    sessionRestoreEnabled = hasSuccess && (isLayoutRestorationEnabled != false)

    val plugAndPlayResult = preferencesManager.getBoolean(plugAndPlayEnabledPreferenceKey)
    BLog.d(TAG, "PlugAndPlay enabled: $plugAndPlayResult")
    val (hasPlugAndPlaySuccess, isPlugAndPlayEnabledValue) = plugAndPlayResult
    plugAndPlayEnabled = hasPlugAndPlaySuccess && (isPlugAndPlayEnabledValue != false)

    // GTK and ethernet over USB need an explicit true from a successful read; a null value or a
    // failed read leaves them off.
    val (hasSucceeded, isEnabled) = preferencesManager.getBoolean(gtkEnabledPreferenceKey)
    gtkEnabled = hasSucceeded && (isEnabled == true)

    val (hasEthernetSucceeded, isEthernetEnabled) =
        preferencesManager.getBoolean(ethernetOverUsbEnabledPreferenceKey)
    _ethernetOverUsbAllowed.value = hasEthernetSucceeded && (isEthernetEnabled == true)

    // Only the four keys in the array below are watched, and onChanged checks them as an else-if
    // chain, so a callback carrying several keys re-reads just the first match in the order GTK,
    // layout restoration, ethernet, plug-and-play.
    preferencesManager.setListener(
        object : PreferencesManager.PreferencesListener {
          override fun onConnectionEstablished() {}

          override fun onChanged(keys: Array<out String>) {
            if (keys.contains(gtkEnabledPreferenceKey)) {
              val (success, enabled) =
                  preferencesManager.getBoolean(gtkEnabledPreferenceKey)
              gtkEnabled = success && (enabled == true)
              BLog.i(TAG, "$gtkEnabledPreferenceKey changed to $gtkEnabled")
            } else if (keys.contains(layoutRestorationPreferenceKey)) {
              val (success, enabled) =
                  preferencesManager.getBoolean(layoutRestorationPreferenceKey)
              sessionRestoreEnabled = success && (enabled != false)
              BLog.i(TAG, "$layoutRestorationPreferenceKey changed to $sessionRestoreEnabled")

              // An empty serverUri makes the session prefix match every server's session keys, and
              // the resetResolution call inside removeStreamingSession then clears every stored
              // resolution.
              if (!sessionRestoreEnabled) {
                removeStreamingSession("")
              }
            } else if (keys.contains(ethernetOverUsbEnabledPreferenceKey)) {
              val (success, enabled) =
                  preferencesManager.getBoolean(ethernetOverUsbEnabledPreferenceKey)
              _ethernetOverUsbAllowed.value = success && (enabled == true)
              BLog.i(TAG, "$ethernetOverUsbEnabledPreferenceKey changed to ${_ethernetOverUsbAllowed.value}")
            } else if (keys.contains(plugAndPlayEnabledPreferenceKey)) {
              val (success, enabled) =
                  preferencesManager.getBoolean(plugAndPlayEnabledPreferenceKey)
              plugAndPlayEnabled = success && (enabled != false)
              BLog.i(TAG, "$plugAndPlayEnabledPreferenceKey changed to $plugAndPlayEnabled")
            }
          }

          override fun onConnectionLost() {}
        },
        arrayOf(
            gtkEnabledPreferenceKey,
            layoutRestorationPreferenceKey,
            plugAndPlayEnabledPreferenceKey,
            ethernetOverUsbEnabledPreferenceKey
        )
    )
  }

  /**
   * An unset key passes null to ResolutionLevel.fromString, which decides the fallback level.
   */
  fun getLatestResolution(serverUri: String, displayId: Long): ResolutionLevel =
      ResolutionLevel.fromString(
          prefs.getString(getResolutionSettingsKey(serverUri, displayId), null))

  /**
   * Stored per server and display, e.g. server "pc1" with display 2 uses the key
   * pref_key_preferred_resolution_level_pc1_2.
   */
  fun storeResolution(serverUri: String, displayId: Long, resolutionLevel: ResolutionLevel) {
    BLog.d(
        TAG,
        "Storing preferred resolution level [$resolutionLevel], scale.string " +
            "[${resolutionLevel.string}] for computer [$serverUri] and display [$displayId]")
    prefs.edit {
      putString(getResolutionSettingsKey(serverUri, displayId), resolutionLevel.string)
    }
  }

  /**
   * Drops the resolution for every display of the server by key prefix; removeStreamingSession is
   * its only caller.
   */
  private fun resetResolution(serverUri: String) {
    BLog.d(
        TAG,
        "Resetting preferred resolution level for all displays for computer [$serverUri]")
    deleteAllKeysWithPrefix(getResolutionSettingsPrefixKey(serverUri))
  }

  /**
   * Reads the current count, which is 0 when unset, and writes it back plus one in an edit block.
   */
  fun incrementNumTimesUserOpenedStream() {
    prefs.edit {
      putInt(numTimesUserOpenedStreamKey, getNumTimesUserOpenedStream() + 1)
    }
  }

  fun getNumTimesUserOpenedStream(): Int {
    return prefs.getInt(numTimesUserOpenedStreamKey, 0)
  }

  private fun setNumTimesUserOpenedStream(value: Int) {
    prefs.edit { putInt(numTimesUserOpenedStreamKey, value) }
  }

  fun isCounterScaleOn(): Boolean = _counterScaleFlow.value

  fun setCounterScaleState(isOn: Boolean) {
    prefs.edit { putBoolean(counterScaleKey, isOn) }
    _counterScaleFlow.value = isOn
  }

  fun counterScaleFlow(): StateFlow<Boolean> = _counterScaleFlow.asStateFlow()

  /**
   * Zeroes the stream-open counter and marks the user as new again in PreferencesManager; no other
   * setting is touched.
   */
  fun reset() {
    prefs.edit {
      putInt(numTimesUserOpenedStreamKey, 0)
    }
    preferencesManager.set(IS_NEW_USER_PREFERENCE_KEY, true)
  }

  private fun getResolutionSettingsKey(serverUri: String, displayId: Long): String =
      "$resolutionKeyPrefix$serverUri" + "_" + "$displayId"

  private fun getResolutionSettingsPrefixKey(serverUri: String): String =
      "$resolutionKeyPrefix$serverUri"

  /**
   * Each computer gets at most numUpsellGaUpgradeAttempts upsells: counts 0, 1 and 2 allow one,
   * and after the third upsellMsftUpgrade call the count is 3, so this returns false; a null ID
   * never qualifies.
   */
  fun canUpsellMsftUpgrade(computerId: String?): Boolean {
    if (computerId == null) return false
    return prefs.getInt(getMsftUpgradeSettingsKey(computerId), 0) < numUpsellGaUpgradeAttempts
  }

  /**
   * A null ID returns early without consuming an attempt.
   */
  fun upsellMsftUpgrade(computerId: String?) {
    if (computerId == null) return
    val upsellCount = prefs.getInt(getMsftUpgradeSettingsKey(computerId), 0)
    prefs.edit { putInt(getMsftUpgradeSettingsKey(computerId), upsellCount + 1) }
  }


  private fun getMsftUpgradeSettingsKey(computerId: String): String =
      "$msftUpgradeKeyPrefix$computerId"

  /**
   * Same three-show cap as the upsell, but the counter is one global key rather than per computer,
   * and resetEducations clears it.
   */
  fun canShowSessionRestoreSavedNotification(): Boolean {
    val count = prefs.getInt(sessionRestoreSavedNotification, 0)
    return count < numSessionRestoreSavedNotificationShows
  }

  fun sessionRestoreSavedNotificationShown() {
    val count = prefs.getInt(sessionRestoreSavedNotification, 0)
    prefs.edit { putInt(sessionRestoreSavedNotification, count + 1) }
  }

  fun canShowSessionRestoreRestoredNotification(): Boolean {
    val count = prefs.getInt(sessionRestoreRestoredNotification, 0)
    return count < numSessionRestoreRestoredNotificationShows
  }

  fun sessionRestoreRestoredNotificationShown() {
    val count = prefs.getInt(sessionRestoreRestoredNotification, 0)
    prefs.edit { putInt(sessionRestoreRestoredNotification, count + 1) }
  }

  /**
   * AudioInfo is stored as JSON under a per-server key; a null serverUri uses the bare audio_info
   * key shared by all null callers.
   */
  fun storeAudioSettings(serverUri: String?, audioInfo: AudioInfo) {
    prefs.edit {
      putString(
          getAudioSettingsKey(serverUri),
          Json.encodeToString(audioInfo),
      )
    }
  }

  /**
   * An unset key yields DEFAULT_AUDIO_INFO; a stored string that fails to decode makes
   * Json.decodeFromString throw, and nothing here catches it.
   */
  fun getAudioSettings(serverUri: String?): AudioInfo {
    val audioInfoString =
        prefs.getString(getAudioSettingsKey(serverUri), null) ?: return DEFAULT_AUDIO_INFO
    return Json.decodeFromString<AudioInfo>(audioInfoString)
  }

  private fun getAudioSettingsKey(computerId: String?): String {
    if (computerId == null) {
      return AUDIO_SETTINGS_KEY_PREFIX
    }
    return "${AUDIO_SETTINGS_KEY_PREFIX}_$computerId"
  }

  /**
   * One global key covers all servers; only the default used while it is unset differs by server
   * type.
   */
  fun storeInputForwardingSettings(enabled: Boolean) {
    prefs.edit { putBoolean(INPUT_FORWARDING_ENABLED_KEY, enabled) }
  }

  /**
   * While nothing is stored the result is the inverse of the default-off rule, e.g. a null server
   * counts as default off, so this returns false.
   */
  fun getInputForwardingSettings(server: MrdsRemoteComputer?): Boolean {
    return prefs.getBoolean(
        INPUT_FORWARDING_ENABLED_KEY, !isInputForwardingSettingsDefaultOffFor(server))
  }

  /**
   * For MQRD, Mac devices use the Mac gatekeeper and every other device type uses the Windows one;
   * MRLink has its own gatekeeper; a null server or any other service type is off by default.
   */
  fun isInputForwardingSettingsDefaultOffFor(server: MrdsRemoteComputer?): Boolean {
    if (server == null) return true

    return when (server.serverType) {
      MrdsServiceType.MQRD -> {
        when (server.deviceType) {
          MrdsServerDeviceInfo.MAC -> isInputForwardingToMqrdMacSettingDefaultOff
          else -> isInputForwardingToMqrdWinSettingDefaultOff
        }
      }
      MrdsServiceType.MRLink -> isInputForwardingToMrLinkSettingDefaultOff
      else -> true
    }
  }

  fun storeJoystickScrollMultiplier(multiplier: Float) {
    prefs.edit { putFloat(JOYSTICK_SCROLL_MULTIPLIER_KEY, multiplier) }
    _joystickScrollMultiplier.value = multiplier
  }

  fun getJoystickScrollMultiplier(): Float =
      prefs.getFloat(JOYSTICK_SCROLL_MULTIPLIER_KEY, DEFAULT_JOYSTICK_SCROLL_MULTIPLIER)

  fun joystickScrollMultiplierFlow(): StateFlow<Float> =
      _joystickScrollMultiplier.asStateFlow()

  /**
   * Returns the cache; updateGTKEnabled does not set it, so a new value shows up only after
   * onChanged reports the GTK key.
   */
  fun isGTKEnabled(): Boolean = gtkEnabled

  fun isSessionRestoreEnabled(): Boolean = sessionRestoreEnabled

  /**
   * One JSON entry per serverUri and sessionName pair, so storing again with the same pair
   * replaces the earlier session.
   */
  fun storeStreamingSession(streamingSession: StreamingSession) {
    prefs.edit {
      putString(
          getSessionRestoreKey(streamingSession.serverUri, streamingSession.sessionName),
          Json.encodeToString(streamingSession))
    }
  }

  /**
   * Removes the streaming session by serverUri and sessionName. If the sessionName is
   * [defaultSessionName], it removes all sessions for the serverUri.
   */
  fun removeStreamingSession(serverUri: String, sessionName: String = defaultSessionName) {
    // With the default name every session for the server is removed, e.g. uri "pc1" deletes all
    // keys starting with pref_key_session_restore_v2_pc1, named sessions included.
    if (sessionName == defaultSessionName) {
      deleteAllKeysWithPrefix(getSessionRestoreKeyPrefix(serverUri))
    } else {
      // Checked first so the debug log is written only when a session was actually stored.
      if (prefs.contains(getSessionRestoreKey(serverUri, sessionName))) {
        BLog.d(TAG, "Removing streaming session for serverUri: $serverUri, sessionName: $sessionName")
        prefs.edit { remove(getSessionRestoreKey(serverUri, sessionName)) }
      }
    }

    // Runs on every call, so the server's resolution preferences are cleared even when no session
    // key existed.
    resetResolution(serverUri)
  }

  /**
   * Returns null when nothing was stored; a malformed stored string makes decodeFromString throw.
   */
  fun getStreamingSession(
      serverUri: String,
      sessionName: String = defaultSessionName,
  ): StreamingSession? {
    val streamingSessionString = prefs.getString(getSessionRestoreKey(serverUri, sessionName), null)
    return if (streamingSessionString == null) {
      null
    } else {
      Json.decodeFromString<StreamingSession?>(streamingSessionString)
    }
  }

  fun isPlugAndPlayEnabled(): Boolean = plugAndPlayEnabled

  /**
   * Takes a snapshot of prefs.all and removes every matching key in a single edit, so the removals
   * are applied together.
   */
  private fun deleteAllKeysWithPrefix(prefix: String) {
    val allKeys = prefs.all
    val keysWithPrefix = allKeys.filter { (key, _) -> key.startsWith(prefix) }

    prefs.edit {
      keysWithPrefix.forEach { (key, _) ->
        remove(key)
      }
    }
  }

  /**
   * E.g. serverUri "pc1" with the default name gives pref_key_session_restore_v2_pc1_default,
   * while an empty serverUri gives pref_key_session_restore_default.
   */
  private fun getSessionRestoreKey(serverUri: String, sessionName: String): String =
      "${getSessionRestoreKeyPrefix(serverUri)}_$sessionName"

  private fun getSessionRestoreKeyPrefix(serverUri: String): String {
    if (serverUri.isNotEmpty()) {
      return "${sessionRestoreKeyPrefix}_v2_$serverUri"
    }
    return sessionRestoreKeyPrefix
  }

  /**
   * Plain SharedPreferences booleans that read false until they are set.
   */
  fun getAutoOpenTheaterView() = prefs.getBoolean(AUTO_OPEN_THEATER_VIEW, false)

  fun setAutoOpenTheaterView(autoOpenTheaterView: Boolean) =
      prefs.edit { putBoolean(AUTO_OPEN_THEATER_VIEW, autoOpenTheaterView) }

  fun isDebugPanelOpen(): Boolean = prefs.getBoolean(DEBUG_PANEL_OPEN_KEY, false)

  fun setDebugPanelOpen(open: Boolean) = prefs.edit { putBoolean(DEBUG_PANEL_OPEN_KEY, open) }


  fun hasRestoredDebugPanelThisSession(): Boolean = prefs.getBoolean(DEBUG_PANEL_RESTORED_SESSION_KEY, false)

  fun setDebugPanelRestoredThisSession(restored: Boolean) = prefs.edit {
    putBoolean(DEBUG_PANEL_RESTORED_SESSION_KEY, restored) }

  /**
   * Written to PreferencesManager and never cached; getUserHasPairedDevices re-reads it on each
   * call and needs a successful read of true.
   */
  fun setUserHasPairedDevices(userHasPairedDevices: Boolean) {
    BLog.i(TAG, "Setting userHasPairedDevices to $userHasPairedDevices")
    preferencesManager.set(USER_HAS_PAIRED_DEVICES_PREFERENCE_KEY, userHasPairedDevices)
  }

  fun getUserHasPairedDevices(): Boolean {
    val (success, userHasPairedDevices) =
        preferencesManager.getBoolean(
            USER_HAS_PAIRED_DEVICES_PREFERENCE_KEY)
    return success && (userHasPairedDevices == true)
  }

  fun setIsNewUser(isNewUser: Boolean) {
    BLog.i(TAG, "Setting isNewUser to $isNewUser")
    preferencesManager.set(IS_NEW_USER_PREFERENCE_KEY, isNewUser)
  }

  /**
   * Unlike the other shared reads, a failed read or a null value counts as a new user; only a
   * successful read of false returns false.
   */
  fun getIsNewUser(): Boolean {
    val (success, isNewUser) = preferencesManager.getBoolean(IS_NEW_USER_PREFERENCE_KEY)
    return !success || (isNewUser != false)
  }

  /**
   * Each toggle steps DEFAULT, HIDDEN, SHOWN and back to DEFAULT; an override is set in HIDDEN or
   * SHOWN, and only HIDDEN hides the dot.
   */
  fun hideWhiteDotOverrideIsSet(): Boolean = _whiteDotVisibilityFlow.value.isOverrideSet()

  fun toggleHideWhiteDot() {
    val currentValue = _whiteDotVisibilityFlow.value
    _whiteDotVisibilityFlow.value = currentValue.next()
  }

  fun shouldHideWhiteDot(): Boolean = _whiteDotVisibilityFlow.value.shouldHide()

  fun whiteDotVisibilityFlow(): StateFlow<WhiteDotVisibility> =
      _whiteDotVisibilityFlow.asStateFlow()


  /**
   * This toggle and the two below flip in-memory flows only and are never written to prefs.
   */
  fun toggleDetachedSettings() {
    _isDetachedSettingsEnabledFlow.value = !_isDetachedSettingsEnabledFlow.value
  }

  fun isDetachedSettingsEnabled(): Boolean = _isDetachedSettingsEnabledFlow.value

  fun isDetachedSettingsEnabledFlow(): StateFlow<Boolean> =
      _isDetachedSettingsEnabledFlow.asStateFlow()

  fun toggleMinimizedMenu() {
    _isMinimizedMenuEnabledFlow.value = !_isMinimizedMenuEnabledFlow.value
  }

  fun isMinimizedMenuEnabled(): Boolean = _isMinimizedMenuEnabledFlow.value

  fun isMinimizedMenuEnabledFlow() = _isMinimizedMenuEnabledFlow


  fun toggleStreamCharacteristicsVisibility() {
    _isStreamCharacteristicsVisibleFlow.value = !_isStreamCharacteristicsVisibleFlow.value
    BLog.i(TAG, "Stream characteristics overlay visibility toggled to ${_isStreamCharacteristicsVisibleFlow.value}")
  }

  fun isStreamCharacteristicsVisible(): Boolean = _isStreamCharacteristicsVisibleFlow.value

  fun isStreamCharacteristicsVisibleFlow(): StateFlow<Boolean> =
      _isStreamCharacteristicsVisibleFlow.asStateFlow()

  fun readUserEducation(
      education: String
  ): Boolean {
    return prefs.getBoolean(getUserEducationKey(education), false)
  }

  fun storeUserEducation(education: String, hasSeen: Boolean) {
    prefs.edit { putBoolean(getUserEducationKey(education), hasSeen) }
  }

  fun readUserEducationDelay(
      education: String,
  ): Long {
    // The delay lives under the education key plus _delay, e.g.
    // pref_key_user_education_tour_delay, and reads 0 when unset.
    return prefs.getLong(getUserEducationKey(education) + "_delay", 0)
  }

  fun storeUserEducationDelay(
      education: String,
      timestamp: Long,
  ) {
    prefs.edit { putLong(getUserEducationKey(education) + "_delay", timestamp) }
  }

  /**
   * The empty education name yields the bare prefix pref_key_user_education, which also matches
   * every _delay key, so all seen flags and delays go along with both session-restore notification
   * counters.
   */
  fun resetEducations() {
    deleteAllKeysWithPrefix(getUserEducationKey(""))
    prefs.edit {
      remove(sessionRestoreSavedNotification)
          .remove(sessionRestoreRestoredNotification)
    }
  }

  /**
   * Writes only to PreferencesManager; the gtkEnabled cache follows once the listener receives the
   * change.
   */
  fun updateGTKEnabled(enabled: Boolean) {
    BLog.i(TAG, "Updating GTK enabled to $enabled")
    preferencesManager.set(gtkEnabledPreferenceKey, enabled)
  }

  /**
   * Keeps the first showing: the timestamp is written only while the stored value is 0, so the
   * expiry window counts from that moment.
   */
  fun recordUsbBannerShown() {
    if (prefs.getLong(usbBannerFirstShownKey, 0) == 0L) {
      prefs.edit { putLong(usbBannerFirstShownKey, System.currentTimeMillis()) }
      BLog.i(TAG, "USB streaming banner first shown timestamp recorded")
    }
  }

  /**
   * Updates the flow at once and persists the flag, so later instances start dismissed.
   */
  fun dismissUsbBanner() {
    _usbBannerDismissed.value = true
    prefs.edit { putBoolean(usbBannerDismissedKey, true) }
    BLog.i(TAG, "USB streaming banner dismissed")
  }

  /**
   * Clears both the flag and the timestamp, so the next recordUsbBannerShown starts a fresh expiry
   * window.
   */
  fun resetUsbBanner() {
    _usbBannerDismissed.value = false
    prefs.edit {
      remove(usbBannerDismissedKey)
      remove(usbBannerFirstShownKey)
    }
    BLog.i(TAG, "USB streaming banner reset")
  }

  val ethernetOverUsbAllowedFlow: StateFlow<Boolean> = _ethernetOverUsbAllowed.asStateFlow()

  /**
   * Dismissal wins outright; otherwise the banner counts as expired once more than
   * USB_BANNER_EXPIRATION_MS has passed since it was first shown, e.g. 31 days gives 2,678,400,000
   * ms, which exceeds 2,592,000,000, so true; a stored 0 means never shown and not expired.
   */
  private fun isUsbBannerExpiredOrDismissed(): Boolean {
    if (prefs.getBoolean(usbBannerDismissedKey, false)) return true
    val firstShown = prefs.getLong(usbBannerFirstShownKey, 0)
    return firstShown > 0 &&
        (System.currentTimeMillis() - firstShown) > USB_BANNER_EXPIRATION_MS
  }
  val usbBannerDismissedFlow: StateFlow<Boolean> = _usbBannerDismissed.asStateFlow()

  /**
   * Written only to PreferencesManager; nothing in this class reads it back.
   */
  fun setInputForwardingActiveForShell(active: Boolean) {
    BLog.d(TAG, "Setting $INPUT_FORWARDING_ACTIVE_KEY=$active")
    preferencesManager.set(INPUT_FORWARDING_ACTIVE_KEY, active)
  }

  /**
   * E.g. "tour" gives pref_key_user_education_tour, while an empty name gives the bare prefix that
   * resetEducations deletes by.
   */
  private fun getUserEducationKey(education: String): String {
    if (education.isNotEmpty()) {
      return "${userEducationKeyPrefix}_$education"
    }
    return userEducationKeyPrefix
  }

  companion object {
    private const val TAG = "UserSettingsStorage"

    private const val JOYSTICK_SCROLL_MULTIPLIER_KEY = "joystick_scroll_multiplier"
    /**
     * Used when no multiplier has been stored, both for the flow's seed and for the direct getter.
     */
    private const val DEFAULT_JOYSTICK_SCROLL_MULTIPLIER = 2.0f
    private const val counterScaleKey = "focus_view_counter_scale"
    private const val numTimesUserOpenedStreamKey = "pref_key_num_times_user_opened_stream"
    private const val resolutionKeyPrefix = "pref_key_preferred_resolution_level_"
    private const val msftUpgradeKeyPrefix = "pref_key_upsell_msft_ga_upgrade_"
    /**
     * This cap and the two notification caps below each allow exactly three: counts 0 through 2
     * pass the less-than check.
     */
    private const val numUpsellGaUpgradeAttempts = 3
    private const val sessionRestoreSavedNotification =
        "pref_key_session_restore_saved_notification"
    private const val numSessionRestoreSavedNotificationShows = 3
    private const val sessionRestoreRestoredNotification =
        "pref_key_session_restore_restored_notification"
    private const val numSessionRestoreRestoredNotificationShows = 3
    private const val AUDIO_SETTINGS_KEY_PREFIX = "audio_info"
    private const val INPUT_FORWARDING_ENABLED_KEY = "remote_input_forwarding_enabled"
    private const val INPUT_FORWARDING_ACTIVE_KEY = "rd_input_forwarding_active"
    private const val sessionRestoreKeyPrefix = "pref_key_session_restore"
    /**
     * Removing with this name clears all of a server's sessions instead of a single entry.
     */
    private const val defaultSessionName = "default"
    private const val AUTO_OPEN_THEATER_VIEW = "auto_open_theater_view"
    private const val DEBUG_PANEL_OPEN_KEY = "debug_panel_open"
    private const val DEBUG_PANEL_RESTORED_SESSION_KEY = "debug_panel_restored_session"
    private const val userEducationKeyPrefix = "pref_key_user_education"
    private const val usbBannerFirstShownKey = "pref_key_usb_banner_first_shown"
    private const val usbBannerDismissedKey = "pref_key_usb_banner_dismissed"

    // 30 days after the banner was first shown
    private const val USB_BANNER_EXPIRATION_MS = 2_592_000_000L

    // Keys shared with the system through PreferencesManager
    private const val gtkEnabledPreferenceKey = "generic_tracked_keyboard_in_shell_enabled"
    private const val layoutRestorationPreferenceKey = "remote_desktop_layout_restoration_enabled"
    private const val plugAndPlayEnabledPreferenceKey = "remote_desktop_plug_and_play_enabled"
    private const val ethernetOverUsbEnabledPreferenceKey = "ethernet_over_usb_enabled"
    /**
     * This key and is_new_user are not in the listener's array, so their getters always read
     * PreferencesManager directly.
     */
    private const val USER_HAS_PAIRED_DEVICES_PREFERENCE_KEY = "user_has_paired_devices"
    private const val IS_NEW_USER_PREFERENCE_KEY = "is_new_user"
  }
}

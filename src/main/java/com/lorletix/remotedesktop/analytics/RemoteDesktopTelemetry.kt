/*
 * Builds and sends telemetry events for the remote desktop panel app. A singleton holds
 * process-wide context: app version, OS build, build type, and details of the current connection.
 * A per-event builder fills a structured stats event from that context. Callers run initialize
 * once, wrap each connection in setActiveConnection and deactivateConnection, and create events
 * through event or userAction. They add detail with chained setters and emit with log, logServer
 * or logClient. logServer copies the shared connection fields at send time, so an event reflects
 * the connection state when it is logged, not when it was built.
 */
package com.lorletix.remotedesktop.analytics

import android.content.Context
import android.os.Build
import android.util.Log
import com.facebook.debug.log.BLog
import com.lorletix.os.statsdstructuredlogger.events.oculusremotedesktoppanelappuserevent.OculusRemoteDesktopPanelAppUserEventBuilder
import com.lorletix.os.statsdstructuredlogger.events.oculusremotedesktoppanelappuserevent.OculusRemoteDesktopPanelAppUserEventLogger
import com.lorletix.remotedesktop.msft.telemetry.common.AppSessionManager
import com.lorletix.remotedesktop.utils.version.VersionUtils

/**
 * Process-wide singleton, so all the mutable connection state below is shared by every caller and
 * every EventBuilder.
 */
object RemoteDesktopTelemetry {
  private const val TAG = "RemoteDesktopTelemetry"
  /**
   * Only success() uses these two values; an event that never calls success() carries no outcome
   * at all.
   */
  private const val OUTCOME_SUCCESS = "success"
  private const val OUTCOME_FAILURE = "failure"
  /**
   * Public names are passed to event(eventName). The string value, not the constant name, is what
   * gets recorded, so editing a value changes the recorded data even if no call site changes.
   */
  const val EVENT_SDK_INSTANCE_CREATE = "sdk_instance_create"
  const val EVENT_STREAM_OPEN_REQUESTED = "stream_open_requested"
  const val EVENT_STREAM_OPEN_REQUESTED_DURING_ONGOING_STREAM = "stream_open_requested_during_ongoing_stream"
  const val EVENT_STREAM_STATISTICS_EVENT = "stream_statistics_event"
  const val EVENT_STREAM_SERVER_EVENT = "stream_server_event"
  const val EVENT_CONNECTION = "connection_event"
  const val EVENT_STREAM_CHALLENGE_DIALOG = "stream_challenge_dialog"
  const val EVENT_STREAM_DISCONNECT_INITIATED = "stream_disconnect_initiated"
  const val EVENT_STREAM_DISCONNECT_ATTEMPT_BUT_STREAM_NOT_EXIST = "disconnect_attempt_but_stream_not_exist"
  const val EVENT_DISPLAY_ERROR = "display_error"
  const val EVENT_DISPLAY_SHOWN = "display_shown"
  const val EVENT_DISPLAY_HIDDEN = "display_hidden"
  const val EVENT_PLATFORM_SERVICE = "platform_service"
  const val EVENT_USB_EVENT = "usb_event"
  const val EVENT_USB_CONNECTED = "usb_connected"
  const val EVENT_USB_DISCONNECTED = "usb_disconnected"
  const val EVENT_MORIARTY_SERVICE_CONNECTIONS = "moriarty_service_connections"
  const val EVENT_LAYER_RESIZE = "layer_resize"
  const val EVENT_STREAM_RECONNECTING = "stream_reconnecting"
  const val EVENT_STREAM_SOURCE_RESOLUTION_CHANGED = "stream_source_resolution_changed"
  /**
   * Private because only getActiveConnectionSessionId emits it, as its own report of a read with
   * no active connection.
   */
  private const val EVENT_ILLEGAL_CONNECTION_SESSION_ACCESS = "illegal_connection_session_access"
  const val EVENT_HANDLED_ERROR = "handled_error"
  const val EVENT_APP_NAVIGATION = "navigation"
  /**
   * Private because callers reach it only through userAction(), which gives every user action the
   * same event name.
   */
  private const val EVENT_USER_ACTION = "user_action"
  const val EVENT_APP_LIFECYCLE_LAUNCH = "app_launch"
  const val EVENT_APP_LIFECYCLE_FOREGROUND = "app_foreground"
  const val EVENT_APP_LIFECYCLE_BACKGROUND = "app_background"
  const val EVENT_AUTO_INPUT_FOCUS_DETECTION = "auto_input_focus_detection"
  const val EVENT_STUCK_ON_ENTRY_SCREEN = "stuck_on_entry_screen"
  const val EVENT_RECONNECT_PHYSICAL_FAILED = "reconnect_physical_failed"
  /**
   * Unlike most event values, this one and the next carry an "event_" prefix inside the string
   * itself; callers must use the constant rather than build the name.
   */
  const val EVENT_START_USING_REMOTE_INPUT = "event_start_using_remote_input"
  const val EVENT_REMOTE_INPUT = "event_remote_input"
  const val EVENT_REMOTE_INPUT_USAGE = "remote_input_usage"
  const val EVENT_VR_SHELL_CONFIG = "vr_shell_config"
  const val EVENT_RDPA_ACTIVITY_DESTROYED = "rdpa_activity_destroyed"
  const val EVENT_RDPA_ACTIVITY_STARTED = "rdpa_activity_started"
  const val EVENT_RDPA_ACTIVITY_STARTED_V2 = "rdpa_activity_started_v2"
  const val EVENT_VOLUMETRIC_WINDOW_MANAGER_ERROR = "volumetric_window_manager_error"
  const val EVENT_SHOWN_DISPLAY_REMOVED = "shown_display_removed"
  const val EVENT_NETWORK_AVAILABILITY_CHANGE = "network_availability_change"
  /**
   * Subcategory values are meant for EventBuilder.subcategory(), which stores them in the event's
   * subcategory field rather than its name.
   */
  const val SUBCATEGORY_NETWORK_AVAILABLE = "network_available"
  const val SUBCATEGORY_NETWORK_UNAVAILABLE = "network_unavailable"
  const val SUBCATEGORY_FEATURE_AVAILABILITY = "feature_availability"
  const val SUBCATEGORY_CONNECTIONS_NOTIFY_LISTENER_DEVICE_CHANGED =
    "connections_notify_listener_device_changed"
  const val SUBCATEGORY_CONNECTIONS_REGISTER_LISTENER = "connections_register_listener"
  const val SUBCATEGORY_CONNECTIONS_UNREGISTER_LISTENER = "connections_unregister_listener"
  const val SUBCATEGORY_CONNECTIONS_GET_CONNECTED_SERVER = "connections_get_connected_server"
  const val ACTION_HDMI_INIT = "init"
  const val ACTION_HDMI_BUILD_DETECTION = "build"
  const val ACTION_HDMI_USB_ATTACHED = "usb_attached"
  const val ACTION_HDMI_USB_DETACHED = "usb_detached"
  const val ACTION_HDMI_DISCOVER_SERVERS = "discover_servers"
  const val ACTION_HDMI_CONNECT_TO_SERVER = "connect_to_server"
  const val ACTION_HDMI_DISCONNECT_FROM_SERVER = "disconnect_from_server"
  const val ACTION_HDMI_AUDIO_STREAM_STATUS = "audio_stream_status"
  const val ACTION_HDMI_VIDEO_STREAM_STATUS = "video_stream_status"
  const val ACTION_HDMI_CONNECTION_PROGRESS = "connection_progress"
  const val ACTION_HDMI_CLOSE = "close"
  const val EVENT_HDMI = "event_hdmi"

  const val EVENT_SERVER_NOT_AVAILABLE_TO_CONNECT = "server_not_available_to_connect"

  const val EVENT_SERVICE_LAUNCH = "service_launch"

  const val EVENT_SC_LAYER_ACQUIRE = "sc_layer_acquire"
  const val EVENT_SC_LAYER_APPLY_PROPS = "sc_layer_apply_props"
  const val EVENT_SC_LAYER_CAPABILITY = "sc_layer_capability"
  const val EVENT_SC_LAYER_DESTROY = "sc_layer_destroy"
  const val EVENT_SC_LAYER_ERROR = "sc_layer_error"
  const val EVENT_SC_LAYER_REPARENT = "sc_layer_reparent"

  const val ACTION_REMOVE_MONITOR = "remove_monitor"
  const val ACTION_ADD_MONITOR_VIRTUAL = "add_monitor_virtual"
  const val ACTION_ADD_MONITOR_PHYSICAL = "add_monitor_physical"
  const val ACTION_REARRANGE_MONITORS = "rearrange_monitors"
  const val ACTION_ADD_ALL_MONITORS_VIRTUAL = "add_all_monitors_virtual"
  const val ACTION_LAUNCH_CONTROL_CENTRE = "launch_control_centre"
  const val ACTION_ACCEPT = "accept"
  const val ACTION_REJECT = "reject"
  const val ACTION_USER_HAS_NOT_ACCEPTED_CONNECTION_WITHIN_TIMEOUT = "user_has_not_accepted_connection_within_timeout"
  const val EVENT_ADD_MONITOR_TIMEOUT = "add_monitor_timeout"
  const val ACTION_DISPLAY_FORMAT_CHANGED = "display_format_changed"
  const val ACTION_AUTO_IME_VK_SHOW = "auto_ime_vk_show"
  const val ACTION_AUTO_IME_VK_HIDE = "auto_ime_vk_hide"

  const val ACTION_RI_USED_KEYBOARD = "keyboard"
  const val ACTION_RI_USED_TEXT_INPUT = "text_input"
  const val ACTION_RI_USED_MOUSE_CLICK = "mouse_click"
  const val ACTION_RI_USED_MOUSE_MOVE = "mouse_move"
  const val ACTION_RI_INTERPANEL_DRAG = "interpanel_drag"
  const val ACTION_TOGGLE_VIRTUAL_KEYBOARD = "toggle_virtual_keyboard"
  const val ACTION_TOGGLE_INPUT_FORWARDING = "toggle_input_forwarding"
  const val ACTION_RESYNC_MONITORS_DISPLAY_CHANGED = "resync_monitors_display_changed"
  const val ERROR_RI_INCONSISTENT_DRAG_STATE = "inconsistent_drag_state"

  const val EVENT_SESSION_RESTORE_START = "session_restore_start"
  const val EVENT_SESSION_RESTORE_END = "session_restore_end"
  /**
   * The constant name says invalid context but the recorded string says failed_context; only the
   * string reaches the event.
   */
  const val EVENT_SESSION_RESTORE_FAILED_DUE_TO_INVALID_CONTEXT =
    "session_restore_failed_due_to_failed_context"
  const val EVENT_SESSION_RESTORE_INVALID_DISPLAY_IDS_ON_SAVE =
    "session_restore_invalid_display_ids_on_save"
  const val EVENT_SESSION_RESTORE_INVALID_DISPLAY_IDS_ON_RESTORE =
    "session_restore_invalid_display_ids_on_restore"
  /**
   * The constant name is misspelled but its string is not; renaming the constant would not change
   * recorded data.
   */
  const val EVENT_SESSION_RESTORE_REQUSTED_EXTERNALLY = "session_restore_requested_externally"
  const val EVENT_SESSION_RESTORE_CONFIG_STORED = "session_restore_config_stored"
  const val EVENT_SESSION_RESTORE_CONFIG_AVAIL = "session_restore_config_avail"
  const val EVENT_SESSION_RESTORE_MRLINK_ALL_MONITORS_START =
    "session_restore_mrlink_all_monitors_start"
  const val EVENT_SESSION_RESTORE_MRLINK_ALL_MONITORS_COMPLETED =
    "session_restore_mrlink_all_monitors_completed"
  const val EVENT_SESSION_RESTORE_MRLINK_ALL_MONITORS_FAILED =
    "session_restore_mrlink_all_monitors_failed"
  const val EVENT_SESSION_RESTORE_RESET_SESSIONS =
    "session_restore_reset_sessions"

  const val MQRD_RP_RP_ENFORCEMENT_POLICY_WARNING =
    "event_mqrd_rp_enforcement_policy_warning_shown_to_user"

  const val RECONNECTION_ERROR = "reconnection_error"

  const val ACTION_STREAM_CONTROL_UX_DISPLAY_ADD =
    "stream_control_ux_display_add"

  const val ACTION_FORWARD_AUDIO_STREAMING = "forward_audio_streaming"
  const val ACTION_NOT_FORWARD_AUDIO_STREAMING = "not_forward_audio_streaming"
  const val EVENT_AUDIO_FORWARD_AVAILABLE = "forward_audio_available"
  const val EVENT_AUDIO_FORWARD_UNAVAILABLE = "forward_audio_unavailable"

  const val EVENT_ABNORMAL_EXIT_REASON = "abnormal_exit_reason"

  const val ACTION_SET_PREFERRED_RESOLUTION = "set_preferred_resolution"

  const val EVENT_RECEIVED_DISPLAY_INFO = "received_display_info"
  const val EVENT_RECEIVED_DISPLAY_INFO_UPDATED = "received_display_info_updated"

  const val CONNECTION_RETRY_ERROR = "connection_retry_error"

  const val EVENT_GRAPHQL_EXECUTOR_INIT_FAILED = "graphql_executor_init_failed"

  const val ACTION_CLICK_DISCONNECT_BUTTON = "click_disconnect_button"

  const val EVENT_INVALIDATING_TOKENS = "invalidating_tokens"

  const val ACTION_OPEN_RESOLUTION_MENU = "click_resolution_menu_button"

  const val EVENT_USER_EDUCATION_UPDATE = "user_education_update"
  const val EVENT_ENTER_FROM_QUICK_SETTINGS = "enter_from_quick_settings"
  const val EVENT_ENTER_FROM_SYSTEM_SETTINGS = "enter_from_system_settings"

  // RDPA system event
  const val EVENT_APP_SETUP_EARLIER_WINDOWS = "app_setup_earlier_windows"
  const val EVENT_APP_SETUP_MACOSX = "app_setup_macosx"
  const val EVENT_APP_SETUP_MQRD_DOWNLOAD_CANCEL = "app_setup_download_mqrd_cancel"
  const val EVENT_APP_SETUP_MQRD_DOWNLOAD_SEND_EMAIL = "app_setup_download_mqrd_send_email"
  const val EVENT_APP_SETUP_MRLINK_DOWNLOAD_ALREADY_HAVE_APP = "app_setup_download_mrlink_already_have_app"
  const val EVENT_APP_SETUP_MRLINK_DOWNLOAD_CANCEL = "app_setup_download_mrlink_cancel"
  const val EVENT_APP_SETUP_MRLINK_DOWNLOAD_SEND_EMAIL = "app_setup_download_mrlink_send_email"
  const val EVENT_APP_SETUP_MRLINK_SENT_EMAIL_ALREADY_HAVE_APP = "app_setup_download_mrlink_sent_email_already_have_app"
  const val EVENT_APP_SETUP_MRLINK_SENT_EMAIL_CANCEL = "app_setup_download_mrlink_sent_email_cancel"
  const val EVENT_APP_SETUP_MRLINK_SENT_EMAIL_RESEND = "app_setup_download_mrlink_sent_email_resend"
  const val EVENT_APP_SETUP_WINDOWS11 = "app_setup_windows11"
  const val EVENT_APP_SETUP_WINDOWS11_NEARBY = "app_setup_windows11_nearby"

  // RDPA quick-settings system event

  const val EVENT_QUICK_SETTINGS_APP_SETUP_EARLIER_WINDOWS = "app_setup_quick_settings_setup_earlier_windows"
  const val EVENT_QUICK_SETTINGS_APP_SETUP_MACOSX = "app_setup_quick_settings_setup_macosx"
  const val EVENT_QUICK_SETTINGS_APP_SETUP_MQRD_DOWNLOAD_CANCEL = "app_setup_quick_settings_download_mqrd_cancel"
  const val EVENT_QUICK_SETTINGS_APP_SETUP_MQRD_DOWNLOAD_SEND_EMAIL = "app_setup_quick_settings_download_mqrd_send_email"
  const val EVENT_QUICK_SETTINGS_APP_SETUP_MRLINK_DOWNLOAD_ALREADY_HAVE_APP = "app_setup_quick_settings_download_mrlink_already_have_app"
  const val EVENT_QUICK_SETTINGS_APP_SETUP_MRLINK_DOWNLOAD_CANCEL = "app_setup_quick_settings_download_mrlink_cancel"
  const val EVENT_QUICK_SETTINGS_APP_SETUP_MRLINK_DOWNLOAD_SEND_EMAIL = "app_setup_quick_settings_download_mrlink_send_email"
  const val EVENT_QUICK_SETTINGS_APP_SETUP_MRLINK_SENT_EMAIL_ALREADY_HAVE_APP = "app_setup_quick_settings_download_mrlink_sent_email_already_have_app"
  const val EVENT_QUICK_SETTINGS_APP_SETUP_MRLINK_SENT_EMAIL_CANCEL = "app_setup_quick_settings_download_mrlink_sent_email_cancel"
  const val EVENT_QUICK_SETTINGS_APP_SETUP_MRLINK_SENT_EMAIL_RESEND = "app_setup_quick_settings_download_mrlink_sent_email_resend"
  const val EVENT_QUICK_SETTINGS_APP_SETUP_WINDOWS11 = "app_setup_quick_settings_setup_windows11"
  const val EVENT_QUICK_SETTINGS_APP_SETUP_WINDOWS11_NEARBY = "app_setup_quick_settings_setup_windows11_nearby"

  // Default server events.
  const val EVENT_DEFAULT_SERVER_PROMPT_SHOWN = "default_server_prompt_shown"
  const val EVENT_DEFAULT_SERVER_PROMPT_SET_DEFAULT = "default_server_prompt_set_default"
  const val EVENT_DEFAULT_SERVER_PROMPT_EACH_TIME = "default_server_prompt_each_time"
  const val EVENT_DEFAULT_SERVER_SET_DEFAULT = "default_server_set_default"
  const val EVENT_DEFAULT_SERVER_REMOVE_DEFAULT = "default_server_remove_default"
  const val EVENT_DEFAULT_SERVER_NOT_AVAILABLE_TO_CONNECT = "default_server_not_available_to_connect"
  const val EVENT_DEFAULT_SERVER_ATTEMPT_AUTO_CONNECT = "default_server_attempt_auto_connect"

  const val EVENT_DEFAULT_SERVER_UPGRADE_TO_MRLINK = "event_default_server_upgrade_to_mrlink"

  const val ACTION_WINDOWS_APP_REQUESTED_PAIRING_AVAILABILITY = "rdpa_windows_app_requested_pairing_availability"

  const val EVENT_APP_IDLE_TIMEOUT = "idle_timeout"

  const val EVENT_THEATER_MODE_REQUEST = "theater_mode_request"

  const val ACTION_MSFT_MIGRATION_RDPA_UPSELL = "msft_migration_rdpa_upsell"
  const val ACTION_MSFT_MIGRATION_QUICK_SETTINGS_UPSELL = "msft_migration_quick_settings_upsell"
    const val ACTION_DEVICE_MOUNTED = "device_mounted"
    const val ACTION_DEVICE_UNMOUNTED = "device_unmounted"

    const val ACTION_FIRST_FRAME_RENDERED = "first_frame_rendered"

    const val EVENT_DP_IN = "event_dpin"
    const val ACTION_DP_IN_ENABLEMENT = "dp_in_enablement"
    const val ACTION_DP_IN_ENABLED_SKIPPING_ATTEMPT =
        "dp_in_already_enabled_skipping_attempt"

  /**
   * Set only by initialize. Reading a lateinit field before that throws, which is why logServer
   * checks isInitialized before touching these.
   */
  private lateinit var appVersionName: String
  private lateinit var osVersionName: String
  /**
   * setActiveConnection sets this, but deactivateConnection does not clear it. Later events with
   * no active connection still report the last server type unless availableComputerTypes overrides
   * it.
   */
  private var rdServerType: String? = null
  /**
   * This field and the version fields below are null whenever no connection is active; logServer
   * skips null fields, so those events carry no connection data.
   */
  private var rdConnectionSessionId: String? = null
  private var serverAppVersion: String? = null
  private var serverXr2dsVersion: String? = null
  private lateinit var appBuildType: String
  /**
   * Tri-state: null means no active connection, false means connected but no frame yet, and true
   * means setHasReceivedFirstFrame was called.
   */
  private var hasReceivedFirstFrame: Boolean? = null
  private var connectionType: String? = null
  private var connectionMedium: String? = null

  /**
   * Not cached: each access asks AppSessionManager again, so every event gets whatever ID the
   * manager returns at that moment.
   */
  private val sessionId: String
    get() {
      return AppSessionManager.getOrGenerateCrossAppSessionId()
    }

  /**
   * Initialization is judged by appVersionName alone, which initialize assigns before the other
   * lateinit fields.
   */
  private val isInitialized: Boolean
    get() {
      return this::appVersionName.isInitialized
    }

  /**
   * Must run before any logServer call, or server events are dropped. Calling it again overwrites
   * the version and build fields.
   */
  fun initialize(context: Context, buildType: String) {
    // Getting the app version name should never be null in a built app, so hardcoding "NULL" to avoid converting
    // all the fields to nullable variants.
    appVersionName = VersionUtils.getAppVersionName(context) ?: "NULL"
    appBuildType = buildType
    // Build.DISPLAY is the platform's user-visible OS build string.
    osVersionName = Build.DISPLAY
    BLog.d(TAG,
           "Telemetry initialized. Version=$appVersionName, BuildType=$appBuildType, OSBuild=$osVersionName, sessionID=$sessionId")
  }

  /**
   * Call for when an active connection is established. Call [deactivateConnection] when the connection
   * is over.
   *
   * Calling it again replaces the data of the previous session and generates a new connection session ID.
   */
  fun setActiveConnection(
    serverVersion: String,
    libraryVersion: String,
    serverType: String,
    connectionType: String? = null,
    connectionMedium: String? = null
  ) {
    // forceNewSessionId gives each connection its own ID. Storing it here is what lets
    // getActiveConnectionSessionId and logServer report it until deactivateConnection clears it.
    rdConnectionSessionId = AppSessionManager.forceNewSessionId()
    this.serverAppVersion = serverVersion
    this.serverXr2dsVersion = libraryVersion
    this.rdServerType = serverType
    // Reset to false so a new connection starts out waiting for its own first frame, even if the
    // previous one had rendered.
    this.hasReceivedFirstFrame = false
    // Both parameters default to null, so a call that omits them also clears the previous
    // connection's type and medium rather than keeping them.
    this.connectionType = connectionType
    this.connectionMedium = connectionMedium
  }

  /**
   * No active-connection check: calling this while disconnected makes later events report true
   * until setActiveConnection or deactivateConnection resets it.
   */
  fun setHasReceivedFirstFrame() {
    hasReceivedFirstFrame = true
  }

  /**
   * Clears every per-connection field except rdServerType, so events logged afterwards omit the
   * session ID, versions, first-frame flag, type and medium.
   */
  fun deactivateConnection() {
    rdConnectionSessionId = null
    serverAppVersion = null
    serverXr2dsVersion = null
    hasReceivedFirstFrame = null
    connectionType = null
    connectionMedium = null
  }

  /**
   * Never returns null. When no connection is active, it logs an error and sends an illegal-access
   * event whose message holds a fresh stack trace showing the caller. It then returns an empty
   * string.
   */
  fun getActiveConnectionSessionId(): String {
    if (rdConnectionSessionId == null) {
      BLog.e(TAG, "Attempted to get active connection session ID but it is null!")
      val e = IllegalStateException()
      // Goes straight to logServer, so this report skips the client log and the ignorable flag,
      // and is dropped if initialize has not run.
      EventBuilder(EVENT_ILLEGAL_CONNECTION_SESSION_ACCESS)
        .message(e.stackTraceToString())
        .logServer()
    }
    return rdConnectionSessionId ?: ""
  }

  fun getAppSessionId(): String {
    return sessionId
  }

  /**
   * Creates a fresh builder each call; nothing is sent until log, logServer or logClient is called
   * on it.
   */
  fun event(eventName: String): EventBuilder {
    return EventBuilder(eventName)
  }

  /**
   * Shortcut for the shared user-action event name; callers usually tell actions apart with
   * message or subcategory.
   */
  fun userAction(): EventBuilder {
    return EventBuilder(EVENT_USER_ACTION)
  }

  // RemoteDesktopTelemetry.EventBuilder is the DSL that can manage different logging targets.
  class EventBuilder(private val eventName: String) {
    private val statsDBuilder = OculusRemoteDesktopPanelAppUserEventBuilder(eventName)
    /**
     * Kept so eventToString and the ignorable suffix in log can use the message.
     */
    private var localMessage: String? = null
    /**
     * Held back until logServer, where a non-null value takes the place of rdServerType as the
     * event's server type.
     */
    private var availableComputerTypes: String? = null
    private var isIgnorable: Boolean = false
    /**
     * Its nullness, and that of the medium field below, tells logServer whether to fall back to
     * the active connection's type or medium.
     */
    private var connectionTypeValue: String? = null
    private var connectionMediumValue: String? = null

    /**
     * Call this method to set the success or failure outcome associated with this event.
     *
     * @param success Whether the outcome of this event is a success.
     */
    fun success(success: Boolean): EventBuilder {
      // For example, success(false) records "failure" as the outcome; a later call overwrites the
      // earlier one.
      statsDBuilder.setOutcome(if (success) OUTCOME_SUCCESS else OUTCOME_FAILURE)
      return this
    }

    fun message(message: String): EventBuilder {
      this.localMessage = message
      statsDBuilder.setMessage(message)
      return this
    }

    fun exception(exception: String): EventBuilder {
      statsDBuilder.setException(exception)
      return this
    }

    fun subcategory(subcategory: String): EventBuilder {
      statsDBuilder.setEventSubcategory(subcategory)
      return this
    }

    /**
     * The Int pixel sizes are widened to Long to match the builder's setters, so a 1920x1080 layer
     * is recorded as 1920 and 1080 without loss.
     */
    fun layerDimensions(widthInPixels: Int, heightInPixels: Int): EventBuilder {
      statsDBuilder
        .setPanelSizeWidth(widthInPixels.toLong())
        .setPanelSizeHeight(heightInPixels.toLong())
      return this
    }

    fun setRemoteComputersAvailable(count: Long): EventBuilder {
      statsDBuilder.setRemoteComputersAvailable(count)
      return this
    }

    fun setRemoteComputersRegistered(count: Long): EventBuilder {
      statsDBuilder.setRemoteComputersRegistered(count)
      return this
    }

    /**
     * Passing null restores the fallback to the active connection's server type in logServer.
     */
    fun setAvailableComputerTypes(computerTypes: String?): EventBuilder {
      availableComputerTypes = computerTypes
      return this
    }

    /**
     * Indicates that this event can safely be ignored for telemetry purposes.
     *
     * Ignorable events are logged to the client, but not the server.
     */
    fun ignorable(ignorable: Boolean = true): EventBuilder {
      isIgnorable = ignorable
      return this
    }

    fun setConnectionType(connectionType: String?): EventBuilder {
      connectionTypeValue = connectionType
      // A null argument leaves the stats builder untouched and keeps the fallback. For example,
      // setConnectionType(null) during a connection of type "wifi" still logs "wifi".
      connectionType?.let { statsDBuilder.setConnectionType(it) }
      return this
    }

    fun setConnectionMedium(connectionMedium: String?): EventBuilder {
      connectionMediumValue = connectionMedium
      connectionMedium?.let { statsDBuilder.setConnectionMedium(it) }
      return this
    }

    /**
     * Log this event.
     *
     * @param tag tag to use for client logging.
     * @param priority logcat priority for the event. Will not be logged unless [BLog.sLoggingDelegate] [BLog.LoggingDelegate.isLoggable] this priority.
     */
    fun log(tag: String, priority: Int = Log.INFO) {
      // Log to appropriate sinks.
      // We log Ignorable events to Client only.
      if (isIgnorable) {
        // Appends a marker to the message so ignorable entries can be told apart in the client
        // log. "timeout" becomes "timeout (ignorable)"; with no message, the text is just the
        // marker with a leading space.
        localMessage = (localMessage ?: "") + " (ignorable)"
        localMessage?.let { statsDBuilder.setMessage(it) }
        logClient(tag, priority)
      } else {
        // Non-ignorable events reach both sinks: the server first, then the client.
        logServer()
        logClient(tag, priority)
      }
    }

    /**
     * Public, so callers can send to the server alone; doing so skips the ignorable check and the
     * client log.
     */
    fun logServer() {
      // Without this guard, reading the lateinit fields below would throw before initialize has
      // run; the event is dropped instead.
      if (!isInitialized) {
        BLog.e(TAG, "logEvent is called before the logger is initialized! Event: $eventName")
        return
      }
      // The builder skips null values, so each nullable one is set only when present.
      osVersionName?.let { statsDBuilder.setOsVersionName(it) }
      sessionId?.let { statsDBuilder.setSessionId(it) }
      rdConnectionSessionId?.let { statsDBuilder.setRdConnectionSessionId(it) }
      (availableComputerTypes ?: rdServerType)?.let { statsDBuilder.setServerType(it) }
      serverAppVersion?.let { statsDBuilder.setServerAppVersion(it) }
      serverXr2dsVersion?.let { statsDBuilder.setServerXr2dsVersion(it) }
      // Non-null here because the isInitialized check passed and initialize sets appBuildType.
      statsDBuilder.setAppBuildFlavor(appBuildType)
      hasReceivedFirstFrame?.let { statsDBuilder.setHasReceivedFirstFrame(it) }
      // Fall back to the active connection's values when they were not set on this event.
      if (connectionTypeValue == null) {
        connectionType?.let { statsDBuilder.setConnectionType(it) }
      }
      if (connectionMediumValue == null) {
        connectionMedium?.let { statsDBuilder.setConnectionMedium(it) }
      }
      // A new logger is created each call. The provider hands back this same builder, so
      // everything set on it above is what gets emitted.
      OculusRemoteDesktopPanelAppUserEventLogger()
        .log(
          object : OculusRemoteDesktopPanelAppUserEventLogger.OculusRemoteDesktopPanelAppUserEventProvider {
            override fun getCompletedBuilder(): OculusRemoteDesktopPanelAppUserEventBuilder =
              statsDBuilder
          })
      BLog.v(TAG, "Logged event: $eventName")
    }

    /**
     * The string is built before the priority check, so formatting happens even when the delegate
     * then filters the entry out.
     */
    fun logClient(tag: String, priority: Int = Log.INFO) {
      val message = eventToString()
      if (BLog.sLoggingDelegate.isLoggable(priority)) {
        BLog.sLoggingDelegate.log(priority, tag, message)
      }
    }

    /**
     * listOfNotNull drops absent parts, so an event with only a message renders as the header
     * line, "event: name,", "message: text", then the closing brace, with no type or medium lines.
     */
    private fun eventToString(): String {
      return listOfNotNull("event: ${eventName}",
                    localMessage?.let { "message: ${it}" },
                    connectionTypeValue?.let { "connection_type: ${it}" },
                    connectionMediumValue?.let { "connection_medium: ${it}" },
      ).joinToString(
        separator = ",\n", prefix = "oculus_remote_desktop_panel_app_user_event {\n", postfix = "\n}")
    }
  }
}

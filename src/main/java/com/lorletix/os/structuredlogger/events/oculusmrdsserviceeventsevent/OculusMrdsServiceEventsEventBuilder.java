/*
 * Collects the fields of one MRDS service event through chained setters and getters on a single
 * held event object, then flattens that object into a generic AnalyticsEvent.
 * convertToAnalyticsEvent copies each field under a fixed snake_case key. It skips null values
 * through setValueSafe, so an unset field leaves no key at all. The builder and the static
 * converter share no state: the converter reads whatever event it is handed, usually the one
 * returned by event(). The event type must be set before conversion, because it is read through
 * value() without a null check; every other field may be left null.
 */
package com.lorletix.os.structuredlogger.events.oculusmrdsserviceeventsevent;

import com.lorletix.os.AnalyticsEvent;

import java.util.Optional;

public class OculusMrdsServiceEventsEventBuilder {
  /**
   * One event instance is created with the builder and kept for its whole life. Every setter
   * writes into it and every getter reads back from it, so one builder describes exactly one
   * event.
   */
  private OculusMrdsServiceEventsEvent mEvent = new OculusMrdsServiceEventsEvent();

  /**
   * Each setter stores its argument as given, with no validation or trimming, and returns this so
   * calls can be chained. Passing null clears the field, which then drops out of the converted
   * event.
   */
  public OculusMrdsServiceEventsEventBuilder setInstanceId(String instanceId) {
    mEvent.mInstanceId = instanceId;
    return this;
  }

  /**
   * Getters return the value currently stored in the held event, or null if it was never set or
   * was set to null.
   */
  public String getInstanceId() {
    return mEvent.mInstanceId;
  }

  public OculusMrdsServiceEventsEventBuilder setRequestId(String requestId) {
    mEvent.mRequestId = requestId;
    return this;
  }

  public String getRequestId() {
    return mEvent.mRequestId;
  }

  public OculusMrdsServiceEventsEventBuilder setConnectionId(String connectionId) {
    mEvent.mConnectionId = connectionId;
    return this;
  }

  public String getConnectionId() {
    return mEvent.mConnectionId;
  }

  public OculusMrdsServiceEventsEventBuilder setConsumerAppSessionId(String consumerAppSessionId) {
    mEvent.mConsumerAppSessionId = consumerAppSessionId;
    return this;
  }

  public String getConsumerAppSessionId() {
    return mEvent.mConsumerAppSessionId;
  }

  /**
   * The numeric and boolean fields use boxed types so that null can mean "not set". A primitive
   * would always carry a value and so would always be written out.
   */
  public OculusMrdsServiceEventsEventBuilder setConsumerAppId(Long consumerAppId) {
    mEvent.mConsumerAppId = consumerAppId;
    return this;
  }

  public Long getConsumerAppId() {
    return mEvent.mConsumerAppId;
  }

  /**
   * The disco and discovery session ids are separate fields, each written under its own key.
   * Setting one leaves the other untouched.
   */
  public OculusMrdsServiceEventsEventBuilder setDiscoSessionId(String discoSessionId) {
    mEvent.mDiscoSessionId = discoSessionId;
    return this;
  }

  public String getDiscoSessionId() {
    return mEvent.mDiscoSessionId;
  }

  public OculusMrdsServiceEventsEventBuilder setDiscoverySessionId(String discoverySessionId) {
    mEvent.mDiscoverySessionId = discoverySessionId;
    return this;
  }

  public String getDiscoverySessionId() {
    return mEvent.mDiscoverySessionId;
  }

  public OculusMrdsServiceEventsEventBuilder setConsumerAppPackageName(
      String consumerAppPackageName) {
    mEvent.mConsumerAppPackageName = consumerAppPackageName;
    return this;
  }

  public String getConsumerAppPackageName() {
    return mEvent.mConsumerAppPackageName;
  }

  public OculusMrdsServiceEventsEventBuilder setConsumerAppProcessName(
      String consumerAppProcessName) {
    mEvent.mConsumerAppProcessName = consumerAppProcessName;
    return this;
  }

  public String getConsumerAppProcessName() {
    return mEvent.mConsumerAppProcessName;
  }

  /**
   * This is the one field that conversion needs: convertToAnalyticsEvent calls value() on it
   * directly, so it has to be non-null by the time the event is converted.
   */
  public OculusMrdsServiceEventsEventBuilder setEventType(EnumTypes.MrdsEventType eventType) {
    mEvent.mEventType = eventType;
    return this;
  }

  public EnumTypes.MrdsEventType getEventType() {
    return mEvent.mEventType;
  }

  public OculusMrdsServiceEventsEventBuilder setEventTypeString(String eventTypeString) {
    mEvent.mEventTypeString = eventTypeString;
    return this;
  }

  public String getEventTypeString() {
    return mEvent.mEventTypeString;
  }

  public OculusMrdsServiceEventsEventBuilder setEventStep(String eventStep) {
    mEvent.mEventStep = eventStep;
    return this;
  }

  public String getEventStep() {
    return mEvent.mEventStep;
  }

  public OculusMrdsServiceEventsEventBuilder setEventSubcategory(String eventSubcategory) {
    mEvent.mEventSubcategory = eventSubcategory;
    return this;
  }

  public String getEventSubcategory() {
    return mEvent.mEventSubcategory;
  }

  public OculusMrdsServiceEventsEventBuilder setMessage(String message) {
    mEvent.mMessage = message;
    return this;
  }

  public String getMessage() {
    return mEvent.mMessage;
  }

  /**
   * Result, MRDS result and connection result each come in a plain form and a _string form, stored
   * independently. Setting one does not fill in the other.
   */
  public OculusMrdsServiceEventsEventBuilder setResult(String result) {
    mEvent.mResult = result;
    return this;
  }

  public String getResult() {
    return mEvent.mResult;
  }

  public OculusMrdsServiceEventsEventBuilder setResultString(String resultString) {
    mEvent.mResultString = resultString;
    return this;
  }

  public String getResultString() {
    return mEvent.mResultString;
  }

  public OculusMrdsServiceEventsEventBuilder setMrdsResult(String mrdsResult) {
    mEvent.mMrdsResult = mrdsResult;
    return this;
  }

  public String getMrdsResult() {
    return mEvent.mMrdsResult;
  }

  public OculusMrdsServiceEventsEventBuilder setMrdsResultString(String mrdsResultString) {
    mEvent.mMrdsResultString = mrdsResultString;
    return this;
  }

  public String getMrdsResultString() {
    return mEvent.mMrdsResultString;
  }

  public OculusMrdsServiceEventsEventBuilder setConnectionResult(String connectionResult) {
    mEvent.mConnectionResult = connectionResult;
    return this;
  }

  public String getConnectionResult() {
    return mEvent.mConnectionResult;
  }

  public OculusMrdsServiceEventsEventBuilder setConnectionResultString(
      String connectionResultString) {
    mEvent.mConnectionResultString = connectionResultString;
    return this;
  }

  public String getConnectionResultString() {
    return mEvent.mConnectionResultString;
  }

  public OculusMrdsServiceEventsEventBuilder setXr2DsServerError(String xr2DsServerError) {
    mEvent.mXr2DsServerError = xr2DsServerError;
    return this;
  }

  public String getXr2DsServerError() {
    return mEvent.mXr2DsServerError;
  }

  public OculusMrdsServiceEventsEventBuilder setDisplayId(Long displayId) {
    mEvent.mDisplayId = displayId;
    return this;
  }

  public Long getDisplayId() {
    return mEvent.mDisplayId;
  }

  public OculusMrdsServiceEventsEventBuilder setServerName(String serverName) {
    mEvent.mServerName = serverName;
    return this;
  }

  public String getServerName() {
    return mEvent.mServerName;
  }

  public OculusMrdsServiceEventsEventBuilder setServerOs(String serverOs) {
    mEvent.mServerOs = serverOs;
    return this;
  }

  public String getServerOs() {
    return mEvent.mServerOs;
  }

  public OculusMrdsServiceEventsEventBuilder setXr2DsServerVersion(String xr2DsServerVersion) {
    mEvent.mXr2DsServerVersion = xr2DsServerVersion;
    return this;
  }

  public String getXr2DsServerVersion() {
    return mEvent.mXr2DsServerVersion;
  }

  public OculusMrdsServiceEventsEventBuilder setXr2DsServerMinProtocolVersion(
      String xr2DsServerMinProtocolVersion) {
    mEvent.mXr2DsServerMinProtocolVersion = xr2DsServerMinProtocolVersion;
    return this;
  }

  public String getXr2DsServerMinProtocolVersion() {
    return mEvent.mXr2DsServerMinProtocolVersion;
  }

  public OculusMrdsServiceEventsEventBuilder setXr2DsServerMaxProtocolVersion(
      String xr2DsServerMaxProtocolVersion) {
    mEvent.mXr2DsServerMaxProtocolVersion = xr2DsServerMaxProtocolVersion;
    return this;
  }

  public String getXr2DsServerMaxProtocolVersion() {
    return mEvent.mXr2DsServerMaxProtocolVersion;
  }

  public OculusMrdsServiceEventsEventBuilder setServerIsAutoConnect(Boolean serverIsAutoConnect) {
    mEvent.mServerIsAutoConnect = serverIsAutoConnect;
    return this;
  }

  public Boolean getServerIsAutoConnect() {
    return mEvent.mServerIsAutoConnect;
  }

  public OculusMrdsServiceEventsEventBuilder setXr2DsClientLibraryVersion(
      String xr2DsClientLibraryVersion) {
    mEvent.mXr2DsClientLibraryVersion = xr2DsClientLibraryVersion;
    return this;
  }

  public String getXr2DsClientLibraryVersion() {
    return mEvent.mXr2DsClientLibraryVersion;
  }

  public OculusMrdsServiceEventsEventBuilder setXr2DsClientMinProtocolVersion(
      String xr2DsClientMinProtocolVersion) {
    mEvent.mXr2DsClientMinProtocolVersion = xr2DsClientMinProtocolVersion;
    return this;
  }

  public String getXr2DsClientMinProtocolVersion() {
    return mEvent.mXr2DsClientMinProtocolVersion;
  }

  public OculusMrdsServiceEventsEventBuilder setXr2DsClientMaxProtocolVersion(
      String xr2DsClientMaxProtocolVersion) {
    mEvent.mXr2DsClientMaxProtocolVersion = xr2DsClientMaxProtocolVersion;
    return this;
  }

  public String getXr2DsClientMaxProtocolVersion() {
    return mEvent.mXr2DsClientMaxProtocolVersion;
  }

  public OculusMrdsServiceEventsEventBuilder setClientSessionId(String clientSessionId) {
    mEvent.mClientSessionId = clientSessionId;
    return this;
  }

  public String getClientSessionId() {
    return mEvent.mClientSessionId;
  }

  public OculusMrdsServiceEventsEventBuilder setServerSessionId(String serverSessionId) {
    mEvent.mServerSessionId = serverSessionId;
    return this;
  }

  public String getServerSessionId() {
    return mEvent.mServerSessionId;
  }

  public OculusMrdsServiceEventsEventBuilder setMetaData(String metaData) {
    mEvent.mMetaData = metaData;
    return this;
  }

  public String getMetaData() {
    return mEvent.mMetaData;
  }

  public OculusMrdsServiceEventsEventBuilder setAppBuildFlavor(String appBuildFlavor) {
    mEvent.mAppBuildFlavor = appBuildFlavor;
    return this;
  }

  public String getAppBuildFlavor() {
    return mEvent.mAppBuildFlavor;
  }

  public OculusMrdsServiceEventsEventBuilder setServerAppId(Long serverAppId) {
    mEvent.mServerAppId = serverAppId;
    return this;
  }

  public Long getServerAppId() {
    return mEvent.mServerAppId;
  }

  public OculusMrdsServiceEventsEventBuilder setServerAppVersion(String serverAppVersion) {
    mEvent.mServerAppVersion = serverAppVersion;
    return this;
  }

  public String getServerAppVersion() {
    return mEvent.mServerAppVersion;
  }

  public OculusMrdsServiceEventsEventBuilder setConnectionType(String connectionType) {
    mEvent.mConnectionType = connectionType;
    return this;
  }

  public String getConnectionType() {
    return mEvent.mConnectionType;
  }

  public OculusMrdsServiceEventsEventBuilder setConnectionSubtype(String connectionSubtype) {
    mEvent.mConnectionSubtype = connectionSubtype;
    return this;
  }

  public String getConnectionSubtype() {
    return mEvent.mConnectionSubtype;
  }

  /**
   * Returns the held event itself rather than a copy. Setters called after this still change the
   * returned object, and calling it twice gives the same instance.
   */
  public OculusMrdsServiceEventsEvent event() {
    return mEvent;
  }

  /**
   * Writes each event field into the supplied AnalyticsEvent as an extra keyed by the field's
   * snake_case name, then tags it and returns it wrapped. The caller creates the AnalyticsEvent
   * and chooses its name; this method only adds extras to it. For example, an event with displayId
   * 7 and serverOs null yields a display_id extra of 7 and no server_os key.
   */
  public static Optional<AnalyticsEvent> convertToAnalyticsEvent(OculusMrdsServiceEventsEvent e,
      com.lorletix.os.AnalyticsEvent analyticsEvent) {
    setValueSafe(analyticsEvent, "instance_id", e.mInstanceId);
    setValueSafe(analyticsEvent, "request_id", e.mRequestId);
    setValueSafe(analyticsEvent, "connection_id", e.mConnectionId);
    setValueSafe(analyticsEvent, "consumer_app_session_id", e.mConsumerAppSessionId);
    setValueSafe(analyticsEvent, "consumer_app_id", e.mConsumerAppId);
    setValueSafe(analyticsEvent, "disco_session_id", e.mDiscoSessionId);
    setValueSafe(analyticsEvent, "discovery_session_id", e.mDiscoverySessionId);
    setValueSafe(analyticsEvent, "consumer_app_package_name", e.mConsumerAppPackageName);
    setValueSafe(analyticsEvent, "consumer_app_process_name", e.mConsumerAppProcessName);
    // The event type is stored as the result of its value() accessor, not as the enum itself.
    // Because this line dereferences the field, a null event type stops conversion with a
    // NullPointerException before any later key is written.
    setValueSafe(analyticsEvent, "event_type", e.mEventType.value());
    setValueSafe(analyticsEvent, "event_type_string", e.mEventTypeString);
    setValueSafe(analyticsEvent, "event_step", e.mEventStep);
    setValueSafe(analyticsEvent, "event_subcategory", e.mEventSubcategory);
    setValueSafe(analyticsEvent, "message", e.mMessage);
    setValueSafe(analyticsEvent, "result", e.mResult);
    setValueSafe(analyticsEvent, "result_string", e.mResultString);
    setValueSafe(analyticsEvent, "mrds_result", e.mMrdsResult);
    setValueSafe(analyticsEvent, "mrds_result_string", e.mMrdsResultString);
    setValueSafe(analyticsEvent, "connection_result", e.mConnectionResult);
    setValueSafe(analyticsEvent, "connection_result_string", e.mConnectionResultString);
    setValueSafe(analyticsEvent, "xr2ds_server_error", e.mXr2DsServerError);
    // Long and Boolean values such as display_id and server_is_auto_connect go through the same
    // generic helper as the strings. They are skipped only when null, so a value of 0 or false is
    // still written.
    setValueSafe(analyticsEvent, "display_id", e.mDisplayId);
    setValueSafe(analyticsEvent, "server_name", e.mServerName);
    setValueSafe(analyticsEvent, "server_os", e.mServerOs);
    setValueSafe(analyticsEvent, "xr2ds_server_version", e.mXr2DsServerVersion);
    setValueSafe(analyticsEvent, "xr2ds_server_min_protocol_version", e.mXr2DsServerMinProtocolVersion);
    setValueSafe(analyticsEvent, "xr2ds_server_max_protocol_version", e.mXr2DsServerMaxProtocolVersion);
    setValueSafe(analyticsEvent, "server_is_auto_connect", e.mServerIsAutoConnect);
    setValueSafe(analyticsEvent, "xr2ds_client_library_version", e.mXr2DsClientLibraryVersion);
    setValueSafe(analyticsEvent, "xr2ds_client_min_protocol_version", e.mXr2DsClientMinProtocolVersion);
    setValueSafe(analyticsEvent, "xr2ds_client_max_protocol_version", e.mXr2DsClientMaxProtocolVersion);
    setValueSafe(analyticsEvent, "client_session_id", e.mClientSessionId);
    setValueSafe(analyticsEvent, "server_session_id", e.mServerSessionId);
    setValueSafe(analyticsEvent, "meta_data", e.mMetaData);
    setValueSafe(analyticsEvent, "app_build_flavor", e.mAppBuildFlavor);
    setValueSafe(analyticsEvent, "server_app_id", e.mServerAppId);
    setValueSafe(analyticsEvent, "server_app_version", e.mServerAppVersion);
    setValueSafe(analyticsEvent, "connection_type", e.mConnectionType);
    setValueSafe(analyticsEvent, "connection_subtype", e.mConnectionSubtype);
    // setUslTag runs only after all extras are set, so it sees the fully populated event.
    analyticsEvent.setUslTag();
    // Optional.of means the result is present whenever this method returns normally. The isPresent
    // check in the logger therefore succeeds for every event that converts without throwing.
    return Optional.of(analyticsEvent);
  }

  /**
   * One generic helper covers every field type and is the only place where nulls are filtered. A
   * field added through a direct setExtra call would bypass that filtering.
   */
  private static <T> void setValueSafe(AnalyticsEvent analyticsEvent, String key, T value) {
    // Null means "unset" throughout this class, so a skipped field leaves no key rather than a key
    // with a null value.
    if (value != null) {
      analyticsEvent.setExtra(key, value);
    }
  }

}

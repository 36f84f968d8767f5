/*
 * Fills an OculusRemoteDesktopPairingEvent through chained setters and turns it into an
 * AnalyticsEvent. Each setter writes one field of the wrapped event and returns the builder, and
 * each getter reads that field back. The static convertToAnalyticsEvent copies non-null fields
 * into the given AnalyticsEvent as extras under snake_case keys. It drops the whole result when a
 * required field is null, and otherwise tags the event with setUslTag.
 * OculusRemoteDesktopPairingEventLogger calls it with a freshly created AnalyticsEvent.
 */
package com.lorletix.os.structuredlogger.events.oculusremotedesktoppairingevent;

import com.lorletix.os.AnalyticsEvent;

import java.util.Optional;

public class OculusRemoteDesktopPairingEventBuilder {

    /**
     * The single event instance that every setter and getter works on; it is created once in the
     * constructor and never replaced.
     */
    private OculusRemoteDesktopPairingEvent mEvent;

    public OculusRemoteDesktopPairingEventBuilder() {

        mEvent = new OculusRemoteDesktopPairingEvent();

    }

    /**
     * Sets the EventExtra field "cross_app_session_id"
     */
    public OculusRemoteDesktopPairingEventBuilder setCrossAppSessionId(String value) {
        mEvent.mCrossAppSessionId = value;
        return this;
    }

    public String getCrossAppSessionId() {
        return mEvent.mCrossAppSessionId;
    }

    /**
     * Sets the EventExtra field "discovery_session_id"
     */
    public OculusRemoteDesktopPairingEventBuilder setDiscoverySessionId(String value) {
        mEvent.mDiscoverySessionId = value;
        return this;
    }

    public String getDiscoverySessionId() {
        return mEvent.mDiscoverySessionId;
    }

    /**
     * Sets the EventExtra field "client_app_session_id"
     */
    public OculusRemoteDesktopPairingEventBuilder setClientAppSessionId(String value) {
        // Leaving this field null, or setting it back to null, makes convertToAnalyticsEvent
        // return empty.
        mEvent.mClientAppSessionId = value;
        return this;
    }

    public String getClientAppSessionId() {
        return mEvent.mClientAppSessionId;
    }

    /**
     * Sets the EventExtra field "binder_session_id"
     */
    public OculusRemoteDesktopPairingEventBuilder setBinderSessionId(String value) {
        mEvent.mBinderSessionId = value;
        return this;
    }

    public String getBinderSessionId() {
        return mEvent.mBinderSessionId;
    }

    /**
     * Sets the EventExtra field "windows_app_version"
     */
    public OculusRemoteDesktopPairingEventBuilder setWindowsAppVersion(String value) {
        mEvent.mWindowsAppVersion = value;
        return this;
    }

    public String getWindowsAppVersion() {
        return mEvent.mWindowsAppVersion;
    }

    /**
     * Sets the EventExtra field "event"
     */
    public OculusRemoteDesktopPairingEventBuilder setEvent(String value) {
        // A null event name also makes convertToAnalyticsEvent return empty.
        mEvent.mEvent = value;
        return this;
    }

    public String getEvent() {
        return mEvent.mEvent;
    }

    /**
     * Sets the EventExtra field "event_subcategory"
     */
    public OculusRemoteDesktopPairingEventBuilder setEventSubcategory(String value) {
        mEvent.mEventSubcategory = value;
        return this;
    }

    public String getEventSubcategory() {
        return mEvent.mEventSubcategory;
    }

    /**
     * Sets the EventExtra field "message"
     */
    public OculusRemoteDesktopPairingEventBuilder setMessage(String value) {
        mEvent.mMessage = value;
        return this;
    }

    public String getMessage() {
        return mEvent.mMessage;
    }

    /**
     * Sets the EventExtra field "status"
     */
    public OculusRemoteDesktopPairingEventBuilder setStatus(String value) {
        mEvent.mStatus = value;
        return this;
    }

    public String getStatus() {
        return mEvent.mStatus;
    }

    /**
     * Sets the EventExtra field "server_name"
     */
    public OculusRemoteDesktopPairingEventBuilder setServerName(String value) {
        mEvent.mServerName = value;
        return this;
    }

    public String getServerName() {
        return mEvent.mServerName;
    }

    /**
     * Sets the EventExtra field "server_os"
     */
    public OculusRemoteDesktopPairingEventBuilder setServerOs(String value) {
        mEvent.mServerOs = value;
        return this;
    }

    public String getServerOs() {
        return mEvent.mServerOs;
    }

    /**
     * Sets the EventExtra field "app_build_flavor"
     */
    public OculusRemoteDesktopPairingEventBuilder setAppBuildFlavor(String value) {
        mEvent.mAppBuildFlavor = value;
        return this;
    }

    public String getAppBuildFlavor() {
        return mEvent.mAppBuildFlavor;
    }

    /**
     * Returns the live event rather than a copy, so setter calls made afterwards still change the
     * object the caller holds.
     */
    public OculusRemoteDesktopPairingEvent event() {
        return mEvent;
    }

    /**
     * Fields are handled in declaration order, and extras already written stay on analytic even
     * when the method later returns empty. For example, with a cross app session id set but no
     * client app session id, analytic still holds cross_app_session_id while the caller gets
     * Optional.empty().
     */
    public static Optional<AnalyticsEvent> convertToAnalyticsEvent(OculusRemoteDesktopPairingEvent event,  AnalyticsEvent analytic) {


        setValueSafe(analytic, "cross_app_session_id", event.mCrossAppSessionId);


        setValueSafe(analytic, "discovery_session_id", event.mDiscoverySessionId);


        // A null required value stops the method before its key is written and before the USL tag
        // is set.
        if (event.mClientAppSessionId == null) return Optional.empty();
        setValueSafe(analytic, "client_app_session_id", event.mClientAppSessionId);


        setValueSafe(analytic, "binder_session_id", event.mBinderSessionId);


        setValueSafe(analytic, "windows_app_version", event.mWindowsAppVersion);


        // The same early return applies to the event name; by this point up to five earlier fields
        // may already be written.
        if (event.mEvent == null) return Optional.empty();
        setValueSafe(analytic, "event", event.mEvent);


        setValueSafe(analytic, "event_subcategory", event.mEventSubcategory);


        setValueSafe(analytic, "message", event.mMessage);


        setValueSafe(analytic, "status", event.mStatus);


        setValueSafe(analytic, "server_name", event.mServerName);


        setValueSafe(analytic, "server_os", event.mServerOs);


        setValueSafe(analytic, "app_build_flavor", event.mAppBuildFlavor);

        // Reached only when both required fields are present, so an empty result never carries the
        // tag.
        analytic.setUslTag();
        
        return Optional.of(analytic);

    }

    /**
     * Skips null values so that unset optional fields add no key at all rather than a null extra.
     * The generic type lets one helper pass any value type to setExtra.
     */
    private static <T> void setValueSafe(AnalyticsEvent event, String key, T value) {
        if (value != null) {
            event.setExtra(key, value);
        }
    }

}

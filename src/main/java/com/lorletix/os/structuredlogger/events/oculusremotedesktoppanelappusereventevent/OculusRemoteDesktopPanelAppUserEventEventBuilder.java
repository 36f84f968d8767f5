/*
 * Collects the fields of one remote desktop panel user event and turns them into an analytics
 * record. The builder holds a single event object: each setter writes one field into it and
 * returns the builder so calls can be chained, and each getter reads the same field back. event()
 * hands out that object. The static convertToAnalyticsEvent copies every non-null field into an
 * AnalyticsEvent as an extra under a snake_case key. It gives up with an empty result when the
 * event name is missing, and otherwise tags the record and returns it.
 */
package com.lorletix.os.structuredlogger.events.oculusremotedesktoppanelappusereventevent;

import com.lorletix.os.AnalyticsEvent;

import java.util.Optional;

public class OculusRemoteDesktopPanelAppUserEventEventBuilder {
    /**
     * The one event instance that every setter writes into and every getter reads. It is created
     * in the constructor and never replaced, so everything set through this builder lands on the
     * same object that event() returns.
     */
    private OculusRemoteDesktopPanelAppUserEventEvent mEvent;

    /**
     * Starts from a freshly constructed event. A field that is never set keeps whatever that
     * constructor gives it, and if it is null, convertToAnalyticsEvent leaves its key out.
     */
    public OculusRemoteDesktopPanelAppUserEventEventBuilder() {
        mEvent = new OculusRemoteDesktopPanelAppUserEventEvent();
    }

    /**
     * Setters return this for chaining. Passing null clears an earlier value, so that key is then
     * dropped on conversion instead of being sent as null.
     */
    public OculusRemoteDesktopPanelAppUserEventEventBuilder setAppType(String appType) {
        mEvent.mAppType = appType;
        return this;
    }

    public String getAppType() {
        return mEvent.mAppType;
    }

    public OculusRemoteDesktopPanelAppUserEventEventBuilder setAppBuildFlavor(String appBuildFlavor) {
        mEvent.mAppBuildFlavor = appBuildFlavor;
        return this;
    }

    public String getAppBuildFlavor() {
        return mEvent.mAppBuildFlavor;
    }

    /**
     * Counts and sizes are boxed Long so null can mean not reported, which is different from a
     * reported 0. A value of 0L is non-null and is still emitted.
     */
    public OculusRemoteDesktopPanelAppUserEventEventBuilder setAvailablePhysicalDisplaysCount(Long availablePhysicalDisplaysCount) {
        mEvent.mAvailablePhysicalDisplaysCount = availablePhysicalDisplaysCount;
        return this;
    }

    public Long getAvailablePhysicalDisplaysCount() {
        return mEvent.mAvailablePhysicalDisplaysCount;
    }

    /**
     * The event name is the only field whose absence stops conversion. Leaving it null, or setting
     * it back to null, makes convertToAnalyticsEvent return empty, and the logger then reports
     * nothing.
     */
    public OculusRemoteDesktopPanelAppUserEventEventBuilder setEvent(String event) {
        mEvent.mEvent = event;
        return this;
    }

    public String getEvent() {
        return mEvent.mEvent;
    }

    public OculusRemoteDesktopPanelAppUserEventEventBuilder setEventSpecificData(String eventSpecificData) {
        mEvent.mEventSpecificData = eventSpecificData;
        return this;
    }

    public String getEventSpecificData() {
        return mEvent.mEventSpecificData;
    }

    public OculusRemoteDesktopPanelAppUserEventEventBuilder setEventSubcategory(String eventSubcategory) {
        mEvent.mEventSubcategory = eventSubcategory;
        return this;
    }

    public String getEventSubcategory() {
        return mEvent.mEventSubcategory;
    }

    public OculusRemoteDesktopPanelAppUserEventEventBuilder setException(String exception) {
        mEvent.mException = exception;
        return this;
    }

    public String getException() {
        return mEvent.mException;
    }

    /**
     * Flags are boxed Boolean so three cases stay distinct: false is non-null and is emitted as an
     * extra, while null is omitted.
     */
    public OculusRemoteDesktopPanelAppUserEventEventBuilder setIsJetpackCompose(Boolean isJetpackCompose) {
        mEvent.mIsJetpackCompose = isJetpackCompose;
        return this;
    }

    public Boolean getIsJetpackCompose() {
        return mEvent.mIsJetpackCompose;
    }

    public OculusRemoteDesktopPanelAppUserEventEventBuilder setIsOverlay(Boolean isOverlay) {
        mEvent.mIsOverlay = isOverlay;
        return this;
    }

    public Boolean getIsOverlay() {
        return mEvent.mIsOverlay;
    }

    public OculusRemoteDesktopPanelAppUserEventEventBuilder setMessage(String message) {
        mEvent.mMessage = message;
        return this;
    }

    public String getMessage() {
        return mEvent.mMessage;
    }

    public OculusRemoteDesktopPanelAppUserEventEventBuilder setOutcome(String outcome) {
        mEvent.mOutcome = outcome;
        return this;
    }

    public String getOutcome() {
        return mEvent.mOutcome;
    }

    public OculusRemoteDesktopPanelAppUserEventEventBuilder setOsVersionName(String osVersionName) {
        mEvent.mOsVersionName = osVersionName;
        return this;
    }

    public String getOsVersionName() {
        return mEvent.mOsVersionName;
    }

    public OculusRemoteDesktopPanelAppUserEventEventBuilder setPanelSizeHeight(Long panelSizeHeight) {
        mEvent.mPanelSizeHeight = panelSizeHeight;
        return this;
    }

    public Long getPanelSizeHeight() {
        return mEvent.mPanelSizeHeight;
    }

    /**
     * The scale factor is the only Double field. Like the other boxed values it is copied as
     * given, with no rounding or range check.
     */
    public OculusRemoteDesktopPanelAppUserEventEventBuilder setPanelSizeScaleFactor(Double panelSizeScaleFactor) {
        mEvent.mPanelSizeScaleFactor = panelSizeScaleFactor;
        return this;
    }

    public Double getPanelSizeScaleFactor() {
        return mEvent.mPanelSizeScaleFactor;
    }

    public OculusRemoteDesktopPanelAppUserEventEventBuilder setPanelSizeWidth(Long panelSizeWidth) {
        mEvent.mPanelSizeWidth = panelSizeWidth;
        return this;
    }

    public Long getPanelSizeWidth() {
        return mEvent.mPanelSizeWidth;
    }

    public OculusRemoteDesktopPanelAppUserEventEventBuilder setRemoteComputersAvailable(Long remoteComputersAvailable) {
        mEvent.mRemoteComputersAvailable = remoteComputersAvailable;
        return this;
    }

    public Long getRemoteComputersAvailable() {
        return mEvent.mRemoteComputersAvailable;
    }

    public OculusRemoteDesktopPanelAppUserEventEventBuilder setRemoteComputersRegistered(Long remoteComputersRegistered) {
        mEvent.mRemoteComputersRegistered = remoteComputersRegistered;
        return this;
    }

    public Long getRemoteComputersRegistered() {
        return mEvent.mRemoteComputersRegistered;
    }

    public OculusRemoteDesktopPanelAppUserEventEventBuilder setRdConnectionSessionId(String rdConnectionSessionId) {
        mEvent.mRdConnectionSessionId = rdConnectionSessionId;
        return this;
    }

    public String getRdConnectionSessionId() {
        return mEvent.mRdConnectionSessionId;
    }

    public OculusRemoteDesktopPanelAppUserEventEventBuilder setServerType(String serverType) {
        mEvent.mServerType = serverType;
        return this;
    }

    public String getServerType() {
        return mEvent.mServerType;
    }

    public OculusRemoteDesktopPanelAppUserEventEventBuilder setServerAppVersion(String serverAppVersion) {
        mEvent.mServerAppVersion = serverAppVersion;
        return this;
    }

    public String getServerAppVersion() {
        return mEvent.mServerAppVersion;
    }

    public OculusRemoteDesktopPanelAppUserEventEventBuilder setServerSessionId(String serverSessionId) {
        mEvent.mServerSessionId = serverSessionId;
        return this;
    }

    public String getServerSessionId() {
        return mEvent.mServerSessionId;
    }

    public OculusRemoteDesktopPanelAppUserEventEventBuilder setServerXr2DsVersion(String serverXr2DsVersion) {
        mEvent.mServerXr2DsVersion = serverXr2DsVersion;
        return this;
    }

    public String getServerXr2DsVersion() {
        return mEvent.mServerXr2DsVersion;
    }

    public OculusRemoteDesktopPanelAppUserEventEventBuilder setSessionId(String sessionId) {
        mEvent.mSessionId = sessionId;
        return this;
    }

    public String getSessionId() {
        return mEvent.mSessionId;
    }

    public OculusRemoteDesktopPanelAppUserEventEventBuilder setStreamingSessionId(String streamingSessionId) {
        mEvent.mStreamingSessionId = streamingSessionId;
        return this;
    }

    public String getStreamingSessionId() {
        return mEvent.mStreamingSessionId;
    }

    public OculusRemoteDesktopPanelAppUserEventEventBuilder setStreamResolutionHeight(Long streamResolutionHeight) {
        mEvent.mStreamResolutionHeight = streamResolutionHeight;
        return this;
    }

    public Long getStreamResolutionHeight() {
        return mEvent.mStreamResolutionHeight;
    }

    public OculusRemoteDesktopPanelAppUserEventEventBuilder setStreamResolutionWidth(Long streamResolutionWidth) {
        mEvent.mStreamResolutionWidth = streamResolutionWidth;
        return this;
    }

    public Long getStreamResolutionWidth() {
        return mEvent.mStreamResolutionWidth;
    }

    public OculusRemoteDesktopPanelAppUserEventEventBuilder setXr2DsLibraryVersion(String xr2DsLibraryVersion) {
        mEvent.mXr2DsLibraryVersion = xr2DsLibraryVersion;
        return this;
    }

    public String getXr2DsLibraryVersion() {
        return mEvent.mXr2DsLibraryVersion;
    }

    public OculusRemoteDesktopPanelAppUserEventEventBuilder setHasReceivedFirstFrame(Boolean hasReceivedFirstFrame) {
        mEvent.mHasReceivedFirstFrame = hasReceivedFirstFrame;
        return this;
    }

    public Boolean getHasReceivedFirstFrame() {
        return mEvent.mHasReceivedFirstFrame;
    }

    /**
     * Returns the live event, not a copy. Setter calls made after this still change the returned
     * object, and so change what a later conversion of it produces.
     */
    public OculusRemoteDesktopPanelAppUserEventEvent event() {
        return mEvent;
    }

    /**
     * Writes extras onto the AnalyticsEvent the caller passes in and returns that same object
     * wrapped in an Optional. Fields are copied in the order listed, and each one goes through
     * setValueSafe so that null fields add no key.
     */
    public static Optional<AnalyticsEvent> convertToAnalyticsEvent(OculusRemoteDesktopPanelAppUserEventEvent event, AnalyticsEvent analyticsEvent) {
        setValueSafe(analyticsEvent, "app_type", event.mAppType);
        setValueSafe(analyticsEvent, "app_build_flavor", event.mAppBuildFlavor);
        // These three extras are written before the required-field check. When that check fails,
        // the caller's analyticsEvent already holds whichever of app_type, app_build_flavor and
        // available_physical_displays_count were non-null, even though empty is returned.
        setValueSafe(analyticsEvent, "available_physical_displays_count", event.mAvailablePhysicalDisplaysCount);
        // "event" is the only required field
        if (event.mEvent == null) {
            // Leaves early, so none of the later fields are copied and setUslTag is not called.
            return Optional.empty();
        }
        // Example: with event set to "click", panel width 1920L, isOverlay false and everything
        // else null, the result carries exactly three extras: event=click, is_overlay=false and
        // panel_size_width=1920.
        setValueSafe(analyticsEvent, "event", event.mEvent);
        setValueSafe(analyticsEvent, "event_specific_data", event.mEventSpecificData);
        setValueSafe(analyticsEvent, "event_subcategory", event.mEventSubcategory);
        setValueSafe(analyticsEvent, "exception", event.mException);
        setValueSafe(analyticsEvent, "is_jetpack_compose", event.mIsJetpackCompose);
        setValueSafe(analyticsEvent, "is_overlay", event.mIsOverlay);
        setValueSafe(analyticsEvent, "message", event.mMessage);
        setValueSafe(analyticsEvent, "outcome", event.mOutcome);
        setValueSafe(analyticsEvent, "os_version_name", event.mOsVersionName);
        setValueSafe(analyticsEvent, "panel_size_height", event.mPanelSizeHeight);
        setValueSafe(analyticsEvent, "panel_size_scale_factor", event.mPanelSizeScaleFactor);
        setValueSafe(analyticsEvent, "panel_size_width", event.mPanelSizeWidth);
        setValueSafe(analyticsEvent, "remote_computers_available", event.mRemoteComputersAvailable);
        setValueSafe(analyticsEvent, "remote_computers_registered", event.mRemoteComputersRegistered);
        setValueSafe(analyticsEvent, "rd_connection_session_id", event.mRdConnectionSessionId);
        setValueSafe(analyticsEvent, "server_type", event.mServerType);
        setValueSafe(analyticsEvent, "server_app_version", event.mServerAppVersion);
        setValueSafe(analyticsEvent, "server_session_id", event.mServerSessionId);
        // The key is spelled xr2ds, without the underscore-separated split that the field name
        // mServerXr2DsVersion would suggest. The same applies to xr2ds_library_version below.
        setValueSafe(analyticsEvent, "server_xr2ds_version", event.mServerXr2DsVersion);
        setValueSafe(analyticsEvent, "session_id", event.mSessionId);
        setValueSafe(analyticsEvent, "streaming_session_id", event.mStreamingSessionId);
        setValueSafe(analyticsEvent, "stream_resolution_height", event.mStreamResolutionHeight);
        setValueSafe(analyticsEvent, "stream_resolution_width", event.mStreamResolutionWidth);
        setValueSafe(analyticsEvent, "xr2ds_library_version", event.mXr2DsLibraryVersion);
        setValueSafe(analyticsEvent, "has_received_first_frame", event.mHasReceivedFirstFrame);
        // Reached only when the event name is present, after every extra has been written, so only
        // returned records carry the tag.
        analyticsEvent.setUslTag();
        return Optional.of(analyticsEvent);
    }

    /**
     * Being generic lets String, Long, Double and Boolean values go through one helper. A null
     * value is skipped, so a missing field produces no key at all rather than a key holding null.
     */
    private static <T> void setValueSafe(AnalyticsEvent analyticsEvent, String key, T value) {
        if (value != null) {
            analyticsEvent.setExtra(key, value);
        }
    }
}

package com.lorletix.os.statsdstructuredlogger.events.oculusremotedesktoppanelappuserevent;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto;

/**
 * This class is a convenience wrapper for the generated proto builder
 * for {@link OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEvent}.
 * It provides a type-safe, fluent interface for constructing the
 * UserEvent atom, providing validation for required fields.
 */
public class OculusRemoteDesktopPanelAppUserEventBuilder {

    private static final String TAG = "OculusRemoteDesktopPanelAppUserEventBuilder";

    /**
     * Created once in the constructor and never replaced, so every setter and build() work on the
     * same proto builder.
     */
    @NonNull private OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEvent.Builder mProto;

    public OculusRemoteDesktopPanelAppUserEventBuilder(
            @NonNull String event
            ) {
        // The event name is the one required field. A null here is logged and rejected before any
        // proto builder exists, so no half-built instance is returned. The logger catches this
        // IllegalArgumentException when a provider builds inside getCompletedBuilder().
        if (event == null) { Log.e(TAG, "Null argument detected: event, please ensure all arguments are valid"); throw new IllegalArgumentException("event must not be null");}
        mProto = OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEvent.newBuilder();

        // The null check above guarantees a non-null string reaches the proto setter.
        mProto.setEvent(event);
    }

    /**
     * Application type
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setAppType(
            @NonNull String appType
    ) {
        // Optional fields follow one rule. A null argument is ignored and the call still returns
        // this, so the field keeps whatever it held before, or stays unset if never set. A
        // non-null value replaces any earlier one, so the last non-null call wins. Skipping null
        // also keeps it away from the generated proto setter, which throws NullPointerException on
        // null.
        if (appType != null) { mProto.setAppType(appType); }
        return this;
    }

    /**
     * Application build flavor
     * e.g. unstable/guardian/alpha/dev/release
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setAppBuildFlavor(
            @NonNull String appBuildFlavor
    ) {
        if (appBuildFlavor != null) { mProto.setAppBuildFlavor(appBuildFlavor); }
        return this;
    }

    /**
     * Number of physical displays reported as available for remote desktop
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setAvailablePhysicalDisplaysCount(
            @NonNull Long availablePhysicalDisplaysCount
    ) {
        // The boxed Long is unboxed when passed to the proto setter. Without the null check a null
        // argument would throw NullPointerException here instead of being skipped.
        if (availablePhysicalDisplaysCount != null) { mProto.setAvailablePhysicalDisplaysCount(availablePhysicalDisplaysCount); }
        return this;
    }

    /**
     * Event-specific data if any
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setEventSpecificData(
            @NonNull String eventSpecificData
    ) {
        if (eventSpecificData != null) { mProto.setEventSpecificData(eventSpecificData); }
        return this;
    }

    /**
     * Event subcategory if there is one
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setEventSubcategory(
            @NonNull String eventSubcategory
    ) {
        if (eventSubcategory != null) { mProto.setEventSubcategory(eventSubcategory); }
        return this;
    }

    /**
     * Error exception for the event triggered if there is one
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setException(
            @NonNull String exception
    ) {
        if (exception != null) { mProto.setException(exception); }
        return this;
    }

    /**
     * Determine if app uses Jetpack Compose UI
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setIsJetpackCompose(
            @NonNull Boolean isJetpackCompose
    ) {
        // The same null rule applies: a null Boolean is skipped rather than unboxed, so the field
        // stays as it was.
        if (isJetpackCompose != null) { mProto.setIsJetpackCompose(isJetpackCompose); }
        return this;
    }

    /**
     * Whether overlay window properties are set
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setIsOverlay(
            @NonNull Boolean isOverlay
    ) {
        if (isOverlay != null) { mProto.setIsOverlay(isOverlay); }
        return this;
    }

    /**
     * Any message associated with the event if any
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setMessage(
            @Nullable String message
    ) {
        if (message != null) { mProto.setMessage(message); }
        return this;
    }

    /**
     * Outcome of the event when the outcome value is present for an event,
     * e.g. if ra_finish event is sent it's ok or fail of that final step
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setOutcome(
            @NonNull String outcome
    ) {
        if (outcome != null) { mProto.setOutcome(outcome); }
        return this;
    }

    /**
     * The version name of the OS at the time that the event occurred
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setOsVersionName(
            @NonNull String osVersionName
    ) {
        if (osVersionName != null) { mProto.setOsVersionName(osVersionName); }
        return this;
    }

    /**
     * The height of the panel when the user event supports capturing it
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setPanelSizeHeight(
            @NonNull Long panelSizeHeight
    ) {
        // Width, height and scale factor are set independently. Setting only some of them leaves
        // the others unset in the built event.
        if (panelSizeHeight != null) { mProto.setPanelSizeHeight(panelSizeHeight); }
        return this;
    }

    /**
     * The scale factor of the panel when the user event supports capturing it
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setPanelSizeScaleFactor(
            @NonNull Double panelSizeScaleFactor
    ) {
        // A null Double is skipped before unboxing. Any non-null value, including NaN or a
        // negative number, is passed through unchanged.
        if (panelSizeScaleFactor != null) { mProto.setPanelSizeScaleFactor(panelSizeScaleFactor); }
        return this;
    }

    /**
     * The width of the panel when the user event supports capturing it
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setPanelSizeWidth(
            @NonNull Long panelSizeWidth
    ) {
        if (panelSizeWidth != null) { mProto.setPanelSizeWidth(panelSizeWidth); }
        return this;
    }

    /**
     * The number of remote computers available for streaming
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setRemoteComputersAvailable(
            @NonNull Long remoteComputersAvailable
    ) {
        if (remoteComputersAvailable != null) { mProto.setRemoteComputersAvailable(remoteComputersAvailable); }
        return this;
    }

    /**
     * The number of remote computers registered to a user for streaming
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setRemoteComputersRegistered(
            @NonNull Long remoteComputersRegistered
    ) {
        if (remoteComputersRegistered != null) { mProto.setRemoteComputersRegistered(remoteComputersRegistered); }
        return this;
    }

    /**
     * The Remote Desktop streaming session ID associated with all events related to a RD connection
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setRdConnectionSessionId(
            @Nullable String rdConnectionSessionId
    ) {
        if (rdConnectionSessionId != null) { mProto.setRdConnectionSessionId(rdConnectionSessionId); }
        return this;
    }

    /**
     * Type of the RD server that the client is connecting to
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setServerType(
            @Nullable String serverType
    ) {
        if (serverType != null) { mProto.setServerType(serverType); }
        return this;
    }

    /**
     * The application version of the RD server that the client is connecting to
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setServerAppVersion(
            @Nullable String serverAppVersion
    ) {
        if (serverAppVersion != null) { mProto.setServerAppVersion(serverAppVersion); }
        return this;
    }

    /**
     * The Remote Desktop session ID from the RD server
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setServerSessionId(
            @NonNull String serverSessionId
    ) {
        if (serverSessionId != null) { mProto.setServerSessionId(serverSessionId); }
        return this;
    }

    /**
     * The library version from the XR2DS server
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setServerXr2dsVersion(
            @Nullable String serverXr2dsVersion
    ) {
        // The generated proto setter is spelled setServerXr2DsVersion, while this wrapper keeps
        // its own spelling. Renaming one does not rename the other.
        if (serverXr2dsVersion != null) { mProto.setServerXr2DsVersion(serverXr2dsVersion); }
        return this;
    }

    /**
     * Unique identifier for the application session when the user event is being logged
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setSessionId(
            @NonNull String sessionId
    ) {
        if (sessionId != null) { mProto.setSessionId(sessionId); }
        return this;
    }

    /**
     * The streaming session ID to track all events of a streaming process, for diagnostics purposes
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setStreamingSessionId(
            @NonNull String streamingSessionId
    ) {
        if (streamingSessionId != null) { mProto.setStreamingSessionId(streamingSessionId); }
        return this;
    }

    /**
     * The height of the stream resolution of the Remote Desktop stream
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setStreamResolutionHeight(
            @NonNull Long streamResolutionHeight
    ) {
        if (streamResolutionHeight != null) { mProto.setStreamResolutionHeight(streamResolutionHeight); }
        return this;
    }

    /**
     * The width of the stream resolution of the Remote Desktop stream
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setStreamResolutionWidth(
            @NonNull Long streamResolutionWidth
    ) {
        if (streamResolutionWidth != null) { mProto.setStreamResolutionWidth(streamResolutionWidth); }
        return this;
    }

    /**
     * The library version of the XR2DS client
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setXr2dsLibraryVersion(
            @NonNull String xr2dsLibraryVersion
    ) {
        if (xr2dsLibraryVersion != null) { mProto.setXr2DsLibraryVersion(xr2dsLibraryVersion); }
        return this;
    }

    /**
     * Represent whether a connection has yet to receive its first frame from the backend
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setHasReceivedFirstFrame(
            @Nullable Boolean hasReceivedFirstFrame
    ) {
        if (hasReceivedFirstFrame != null) { mProto.setHasReceivedFirstFrame(hasReceivedFirstFrame); }
        return this;
    }

    /**
     * Connection Type - toggled when the connection has changed,
     * Such as from 2D to 3D or 3D to 2D
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setConnectionType(
            @NonNull String connectionType
    ) {
        if (connectionType != null) { mProto.setConnectionType(connectionType); }
        return this;
    }

    /**
     * Connection Medium- toggled when the connection has changed, such as from Wifi to ADB or Wifi to Cellular
     *
     */
    @NonNull
    public OculusRemoteDesktopPanelAppUserEventBuilder setConnectionMedium(
            @NonNull String connectionMedium
    ) {
        if (connectionMedium != null) { mProto.setConnectionMedium(connectionMedium); }
        return this;
    }


    @NonNull
    public OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEvent build() {
        // Each call builds a new immutable message from the current state. mProto stays usable, so
        // later setter calls affect only messages built afterwards.
        return mProto.build();
    }
}

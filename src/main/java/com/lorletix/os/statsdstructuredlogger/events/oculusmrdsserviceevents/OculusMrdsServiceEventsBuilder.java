package com.lorletix.os.statsdstructuredlogger.events.oculusmrdsserviceevents;

import com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto;

/**
 * Collects fields for one OculusMrdsServiceEvents event. Every setter skips null, so a field never
 * given a non-null value keeps its protobuf default. A null call after a non-null one keeps the
 * earlier value, so the last non-null value wins. The checks also keep null away from the protobuf
 * setters, which reject it with NullPointerException.
 */
public class OculusMrdsServiceEventsBuilder {
    private static final String TAG = "OculusMrdsServiceEventsBuilder";

    /** Protobuf based builder */
    private OculusMrdsServiceEventsProto.OculusMrdsServiceEvents.Builder mProto =
            OculusMrdsServiceEventsProto.OculusMrdsServiceEvents.newBuilder();

    /**
     * Sets the instanceId field
     *
     * @param instanceId
     */
    public OculusMrdsServiceEventsBuilder setInstanceId(String instanceId) {
        if (instanceId != null) {
            mProto.setInstanceId(instanceId);
        }

        return this;
    }

    /**
     * Sets the requestId field
     *
     * @param requestId
     */
    public OculusMrdsServiceEventsBuilder setRequestId(String requestId) {
        if (requestId != null) {
            mProto.setRequestId(requestId);
        }

        return this;
    }

    /**
     * Sets the connectionId field
     *
     * @param connectionId
     */
    public OculusMrdsServiceEventsBuilder setConnectionId(String connectionId) {
        if (connectionId != null) {
            mProto.setConnectionId(connectionId);
        }

        return this;
    }

    /**
     * Sets the consumerAppSessionId field
     *
     * @param consumerAppSessionId
     */
    public OculusMrdsServiceEventsBuilder setConsumerAppSessionId(String consumerAppSessionId) {
        if (consumerAppSessionId != null) {
            mProto.setConsumerAppSessionId(consumerAppSessionId);
        }

        return this;
    }

    /**
     * Sets the consumerAppId field
     *
     * @param consumerAppId
     */
    public OculusMrdsServiceEventsBuilder setConsumerAppId(Long consumerAppId) {
        // The check also keeps a null Long from being unboxed, which would throw
        // NullPointerException.
        if (consumerAppId != null) {
            mProto.setConsumerAppId(consumerAppId);
        }

        return this;
    }

    /**
     * Sets the consumerAppPackageName field
     *
     * @param consumerAppPackageName
     */
    public OculusMrdsServiceEventsBuilder setConsumerAppPackageName(String consumerAppPackageName) {
        if (consumerAppPackageName != null) {
            mProto.setConsumerAppPackageName(consumerAppPackageName);
        }

        return this;
    }

    /**
     * Sets the consumerAppProcessName field
     *
     * @param consumerAppProcessName
     */
    public OculusMrdsServiceEventsBuilder setConsumerAppProcessName(String consumerAppProcessName) {
        if (consumerAppProcessName != null) {
            mProto.setConsumerAppProcessName(consumerAppProcessName);
        }

        return this;
    }

    /**
     * Sets the eventType field
     *
     * @param eventType
     */
    public OculusMrdsServiceEventsBuilder setEventType(
            com.lorletix.os.statsdstructuredlogger.events.oculusmrdsserviceevents.EnumTypes
                            .MrdsEventType
                    eventType) {
        // This stores eventType.value(), the enum's string, rather than the enum. A null enum
        // leaves the field unset. eventTypeString is a separate field and is not filled from this.
        if (eventType != null) {
            mProto.setEventType(eventType.value());
        }

        return this;
    }

    /**
     * Sets the eventTypeString field
     *
     * @param eventTypeString
     */
    public OculusMrdsServiceEventsBuilder setEventTypeString(String eventTypeString) {
        // This is independent of setEventType. Either, both or neither may be set, and nothing
        // here checks that the two agree.
        if (eventTypeString != null) {
            mProto.setEventTypeString(eventTypeString);
        }

        return this;
    }

    /**
     * Sets the eventStep field
     *
     * @param eventStep
     */
    public OculusMrdsServiceEventsBuilder setEventStep(String eventStep) {
        if (eventStep != null) {
            mProto.setEventStep(eventStep);
        }

        return this;
    }

    /**
     * Sets the eventSubcategory field
     *
     * @param eventSubcategory
     */
    public OculusMrdsServiceEventsBuilder setEventSubcategory(String eventSubcategory) {
        if (eventSubcategory != null) {
            mProto.setEventSubcategory(eventSubcategory);
        }

        return this;
    }

    /**
     * Sets the message field
     *
     * @param message
     */
    public OculusMrdsServiceEventsBuilder setMessage(String message) {
        if (message != null) {
            mProto.setMessage(message);
        }

        return this;
    }

    /**
     * Sets the result field
     *
     * @param result
     */
    public OculusMrdsServiceEventsBuilder setResult(String result) {
        // result and resultString, like the mrdsResult and connectionResult pairs below, are
        // separate fields set by separate calls. Nothing here keeps a pair consistent.
        if (result != null) {
            mProto.setResult(result);
        }

        return this;
    }

    /**
     * Sets the resultString field
     *
     * @param resultString
     */
    public OculusMrdsServiceEventsBuilder setResultString(String resultString) {
        if (resultString != null) {
            mProto.setResultString(resultString);
        }

        return this;
    }

    /**
     * Sets the mrdsResult field
     *
     * @param mrdsResult
     */
    public OculusMrdsServiceEventsBuilder setMrdsResult(String mrdsResult) {
        if (mrdsResult != null) {
            mProto.setMrdsResult(mrdsResult);
        }

        return this;
    }

    /**
     * Sets the mrdsResultString field
     *
     * @param mrdsResultString
     */
    public OculusMrdsServiceEventsBuilder setMrdsResultString(String mrdsResultString) {
        if (mrdsResultString != null) {
            mProto.setMrdsResultString(mrdsResultString);
        }

        return this;
    }

    /**
     * Sets the connectionResult field
     *
     * @param connectionResult
     */
    public OculusMrdsServiceEventsBuilder setConnectionResult(String connectionResult) {
        if (connectionResult != null) {
            mProto.setConnectionResult(connectionResult);
        }

        return this;
    }

    /**
     * Sets the connectionResultString field
     *
     * @param connectionResultString
     */
    public OculusMrdsServiceEventsBuilder setConnectionResultString(
            String connectionResultString) {
        if (connectionResultString != null) {
            mProto.setConnectionResultString(connectionResultString);
        }

        return this;
    }

    /**
     * Sets the xr2dsServerError field
     *
     * @param xr2dsServerError
     */
    public OculusMrdsServiceEventsBuilder setXr2dsServerError(String xr2dsServerError) {
        // The protobuf setter is spelled setXr2DsServerError, with a capital D, unlike this
        // method. The same holds for every xr2ds setter below. Keep the protobuf spelling when
        // editing these calls.
        if (xr2dsServerError != null) {
            mProto.setXr2DsServerError(xr2dsServerError);
        }

        return this;
    }

    /**
     * Sets the displayId field
     *
     * @param displayId
     */
    public OculusMrdsServiceEventsBuilder setDisplayId(Long displayId) {
        // The check also keeps a null Long from being unboxed, which would throw
        // NullPointerException.
        if (displayId != null) {
            mProto.setDisplayId(displayId);
        }

        return this;
    }

    /**
     * Sets the serverName field
     *
     * @param serverName
     */
    public OculusMrdsServiceEventsBuilder setServerName(String serverName) {
        if (serverName != null) {
            mProto.setServerName(serverName);
        }

        return this;
    }

    /**
     * Sets the serverOs field
     *
     * @param serverOs
     */
    public OculusMrdsServiceEventsBuilder setServerOs(String serverOs) {
        if (serverOs != null) {
            mProto.setServerOs(serverOs);
        }

        return this;
    }

    /**
     * Sets the xr2dsServerVersion field
     *
     * @param xr2dsServerVersion
     */
    public OculusMrdsServiceEventsBuilder setXr2dsServerVersion(String xr2dsServerVersion) {
        if (xr2dsServerVersion != null) {
            mProto.setXr2DsServerVersion(xr2dsServerVersion);
        }

        return this;
    }

    /**
     * Sets the xr2dsServerMinProtocolVersion field
     *
     * @param xr2dsServerMinProtocolVersion
     */
    public OculusMrdsServiceEventsBuilder setXr2dsServerMinProtocolVersion(
            String xr2dsServerMinProtocolVersion) {
        // Min and max protocol versions are plain strings. Nothing here checks that min does not
        // exceed max.
        if (xr2dsServerMinProtocolVersion != null) {
            mProto.setXr2DsServerMinProtocolVersion(xr2dsServerMinProtocolVersion);
        }

        return this;
    }

    /**
     * Sets the xr2dsServerMaxProtocolVersion field
     *
     * @param xr2dsServerMaxProtocolVersion
     */
    public OculusMrdsServiceEventsBuilder setXr2dsServerMaxProtocolVersion(
            String xr2dsServerMaxProtocolVersion) {
        if (xr2dsServerMaxProtocolVersion != null) {
            mProto.setXr2DsServerMaxProtocolVersion(xr2dsServerMaxProtocolVersion);
        }

        return this;
    }

    /**
     * Sets the serverIsAutoConnect field
     *
     * @param serverIsAutoConnect
     */
    public OculusMrdsServiceEventsBuilder setServerIsAutoConnect(Boolean serverIsAutoConnect) {
        // false is passed through to the protobuf setter, but null is not. A caller that wants
        // false recorded must pass it explicitly.
        if (serverIsAutoConnect != null) {
            mProto.setServerIsAutoConnect(serverIsAutoConnect);
        }

        return this;
    }

    /**
     * Sets the xr2dsClientLibraryVersion field
     *
     * @param xr2dsClientLibraryVersion
     */
    public OculusMrdsServiceEventsBuilder setXr2dsClientLibraryVersion(
            String xr2dsClientLibraryVersion) {
        if (xr2dsClientLibraryVersion != null) {
            mProto.setXr2DsClientLibraryVersion(xr2dsClientLibraryVersion);
        }

        return this;
    }

    /**
     * Sets the xr2dsClientMinProtocolVersion field
     *
     * @param xr2dsClientMinProtocolVersion
     */
    public OculusMrdsServiceEventsBuilder setXr2dsClientMinProtocolVersion(
            String xr2dsClientMinProtocolVersion) {
        if (xr2dsClientMinProtocolVersion != null) {
            mProto.setXr2DsClientMinProtocolVersion(xr2dsClientMinProtocolVersion);
        }

        return this;
    }

    /**
     * Sets the xr2dsClientMaxProtocolVersion field
     *
     * @param xr2dsClientMaxProtocolVersion
     */
    public OculusMrdsServiceEventsBuilder setXr2dsClientMaxProtocolVersion(
            String xr2dsClientMaxProtocolVersion) {
        if (xr2dsClientMaxProtocolVersion != null) {
            mProto.setXr2DsClientMaxProtocolVersion(xr2dsClientMaxProtocolVersion);
        }

        return this;
    }

    /**
     * Sets the clientSessionId field
     *
     * @param clientSessionId
     */
    public OculusMrdsServiceEventsBuilder setClientSessionId(String clientSessionId) {
        if (clientSessionId != null) {
            mProto.setClientSessionId(clientSessionId);
        }

        return this;
    }

    /**
     * Sets the serverSessionId field
     *
     * @param serverSessionId
     */
    public OculusMrdsServiceEventsBuilder setServerSessionId(String serverSessionId) {
        if (serverSessionId != null) {
            mProto.setServerSessionId(serverSessionId);
        }

        return this;
    }

    /**
     * Sets the metaData field
     *
     * @param metaData
     */
    public OculusMrdsServiceEventsBuilder setMetaData(String metaData) {
        if (metaData != null) {
            mProto.setMetaData(metaData);
        }

        return this;
    }

    /**
     * Sets the appBuildFlavor field
     *
     * @param appBuildFlavor
     */
    public OculusMrdsServiceEventsBuilder setAppBuildFlavor(String appBuildFlavor) {
        if (appBuildFlavor != null) {
            mProto.setAppBuildFlavor(appBuildFlavor);
        }

        return this;
    }

    /**
     * Sets the serverAppId field
     *
     * @param serverAppId
     */
    public OculusMrdsServiceEventsBuilder setServerAppId(Long serverAppId) {
        // The check also keeps a null Long from being unboxed, which would throw
        // NullPointerException.
        if (serverAppId != null) {
            mProto.setServerAppId(serverAppId);
        }

        return this;
    }

    /**
     * Sets the serverAppVersion field
     *
     * @param serverAppVersion
     */
    public OculusMrdsServiceEventsBuilder setServerAppVersion(String serverAppVersion) {
        if (serverAppVersion != null) {
            mProto.setServerAppVersion(serverAppVersion);
        }

        return this;
    }

    /**
     * @return a protobuf object that represents the structured log
     */
    public OculusMrdsServiceEventsProto.OculusMrdsServiceEvents build() {

        // The builder is not reset here, so a second call returns the same fields plus any set in
        // between.
        return mProto.build();
    }
}

package com.lorletix.os.statsdstructuredlogger.events.amcconnectionstatuschange;

import com.lorletix.os.statsdstructuredlogger.events.AmcConnectionStatusChangeProto;

/**
 * Collects fields for one AmcConnectionStatusChange event, with the same fields as
 * AmcApiRequestBuilder. Null arguments are ignored, so a field keeps its earlier value. The last
 * non-null value set wins.
 */
public class AmcConnectionStatusChangeBuilder {
    private static final String TAG = "AmcConnectionStatusChangeBuilder";

    /** Protobuf based builder */
    private AmcConnectionStatusChangeProto.AmcConnectionStatusChange.Builder mProto =
            AmcConnectionStatusChangeProto.AmcConnectionStatusChange.newBuilder();

    /**
     * Sets the currentConnectionState field
     *
     * @param currentConnectionState
     */
    public AmcConnectionStatusChangeBuilder setCurrentConnectionState(
            String currentConnectionState) {
        if (currentConnectionState != null) {
            mProto.setCurrentConnectionState(currentConnectionState);
        }

        return this;
    }

    /**
     * Sets the connectedClients field
     *
     * @param connectedClients
     */
    public AmcConnectionStatusChangeBuilder setConnectedClients(String connectedClients) {
        if (connectedClients != null) {
            mProto.setConnectedClients(connectedClients);
        }

        return this;
    }

    /**
     * Sets the duration field
     *
     * @param duration
     */
    public AmcConnectionStatusChangeBuilder setDuration(Long duration) {
        // The check also keeps a null Long from being unboxed, which would throw
        // NullPointerException.
        if (duration != null) {
            mProto.setDuration(duration);
        }

        return this;
    }

    /**
     * Sets the apiIdentifier field
     *
     * @param apiIdentifier
     */
    public AmcConnectionStatusChangeBuilder setApiIdentifier(String apiIdentifier) {
        if (apiIdentifier != null) {
            mProto.setApiIdentifier(apiIdentifier);
        }

        return this;
    }

    /**
     * Sets the requestId field
     *
     * @param requestId
     */
    public AmcConnectionStatusChangeBuilder setRequestId(String requestId) {
        if (requestId != null) {
            mProto.setRequestId(requestId);
        }

        return this;
    }

    /**
     * Sets the exception field
     *
     * @param exception
     */
    public AmcConnectionStatusChangeBuilder setException(String exception) {
        if (exception != null) {
            mProto.setException(exception);
        }

        return this;
    }

    /**
     * Sets the ocmsVersion field
     *
     * @param ocmsVersion
     */
    public AmcConnectionStatusChangeBuilder setOcmsVersion(String ocmsVersion) {
        if (ocmsVersion != null) {
            mProto.setOcmsVersion(ocmsVersion);
        }

        return this;
    }

    /**
     * @return a protobuf object that represents the structured log
     */
    public AmcConnectionStatusChangeProto.AmcConnectionStatusChange build() {

        // The builder is not reset here, so a second call returns the same fields plus any set in
        // between.
        return mProto.build();
    }
}

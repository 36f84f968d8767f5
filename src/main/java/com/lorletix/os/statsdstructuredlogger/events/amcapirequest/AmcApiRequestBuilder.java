package com.lorletix.os.statsdstructuredlogger.events.amcapirequest;

import com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto;

/**
 * Collects fields for one AmcApiRequest event. Every setter ignores null, so a null or omitted
 * value leaves the field as it was. A later non-null call replaces an earlier one.
 */
public class AmcApiRequestBuilder {
    private static final String TAG = "AmcApiRequestBuilder";

    /** Protobuf based builder */
    private AmcApiRequestProto.AmcApiRequest.Builder mProto =
            AmcApiRequestProto.AmcApiRequest.newBuilder();

    /**
     * Sets the currentConnectionState field
     *
     * @param currentConnectionState
     */
    public AmcApiRequestBuilder setCurrentConnectionState(String currentConnectionState) {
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
    public AmcApiRequestBuilder setConnectedClients(String connectedClients) {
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
    public AmcApiRequestBuilder setDuration(Long duration) {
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
    public AmcApiRequestBuilder setApiIdentifier(String apiIdentifier) {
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
    public AmcApiRequestBuilder setRequestId(String requestId) {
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
    public AmcApiRequestBuilder setException(String exception) {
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
    public AmcApiRequestBuilder setOcmsVersion(String ocmsVersion) {
        if (ocmsVersion != null) {
            mProto.setOcmsVersion(ocmsVersion);
        }

        return this;
    }

    /**
     * @return a protobuf object that represents the structured log
     */
    public AmcApiRequestProto.AmcApiRequest build() {

        // The builder is not reset here, so a second call returns the same fields plus any set in
        // between.
        return mProto.build();
    }
}

package com.lorletix.os.statsdstructuredlogger.events.amcapiresponse;

import com.lorletix.os.statsdstructuredlogger.events.AmcApiResponseProto;

/**
 * Collects fields for one AmcApiResponse event: the same fields as AmcApiRequestBuilder plus
 * targetProcess. Null arguments are ignored, leaving the field as before, and a later non-null
 * value replaces an earlier one.
 */
public class AmcApiResponseBuilder {
    private static final String TAG = "AmcApiResponseBuilder";

    /** Protobuf based builder */
    private AmcApiResponseProto.AmcApiResponse.Builder mProto =
            AmcApiResponseProto.AmcApiResponse.newBuilder();

    /**
     * Sets the currentConnectionState field
     *
     * @param currentConnectionState
     */
    public AmcApiResponseBuilder setCurrentConnectionState(String currentConnectionState) {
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
    public AmcApiResponseBuilder setConnectedClients(String connectedClients) {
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
    public AmcApiResponseBuilder setDuration(Long duration) {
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
    public AmcApiResponseBuilder setApiIdentifier(String apiIdentifier) {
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
    public AmcApiResponseBuilder setRequestId(String requestId) {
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
    public AmcApiResponseBuilder setException(String exception) {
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
    public AmcApiResponseBuilder setOcmsVersion(String ocmsVersion) {
        if (ocmsVersion != null) {
            mProto.setOcmsVersion(ocmsVersion);
        }

        return this;
    }

    /**
     * Sets the targetProcess field
     *
     * @param targetProcess
     */
    public AmcApiResponseBuilder setTargetProcess(String targetProcess) {
        // Of the three Amc events, only the response carries targetProcess. The request and
        // connection status change builders have no such setter.
        if (targetProcess != null) {
            mProto.setTargetProcess(targetProcess);
        }

        return this;
    }

    /**
     * @return a protobuf object that represents the structured log
     */
    public AmcApiResponseProto.AmcApiResponse build() {

        // The builder is not reset, so repeated calls return the same fields plus any set since.
        return mProto.build();
    }
}

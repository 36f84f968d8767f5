package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

/**
 * oc_cloud_horizon_negotiate_sdp input
 */
public final class OCCloudHorizonNegotiateSDPInput extends GraphQlMutationCallInput {
}

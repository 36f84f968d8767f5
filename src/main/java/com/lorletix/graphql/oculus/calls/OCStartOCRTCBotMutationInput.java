package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

/**
 * Input for starting an OCRTC bot
 */
public final class OCStartOCRTCBotMutationInput extends GraphQlMutationCallInput {
}

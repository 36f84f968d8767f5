package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

/**
 * Input for starting an OcrtcHome bot
 */
public final class OCStartOCRTCHomeBotMutationInput extends GraphQlMutationCallInput {
}

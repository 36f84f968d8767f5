package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

/**
 * Input for an answer where an identifier is mandatory
 */
public final class RainbowPageSingleAnswerParam extends GraphQlCallInput {
}

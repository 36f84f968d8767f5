package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

/**
 * A question that the client is able to render
 */
public final class RainbowPageQuestions extends GraphQlCallInput {
}

package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

/**
 * Map of context data
 */
public final class QPTriggerContextDataTuple extends GraphQlCallInput {
}

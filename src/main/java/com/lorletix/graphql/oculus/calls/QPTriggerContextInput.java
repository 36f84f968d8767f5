package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

/**
 * QP trigger context data
 */
public final class QPTriggerContextInput extends GraphQlCallInput {
}

package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

/**
 * QP Safety Notices Context Input
 */
public final class QPSafetyNoticesContextInput extends GraphQlCallInput {
}

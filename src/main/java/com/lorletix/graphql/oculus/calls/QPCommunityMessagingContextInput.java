package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

/**
 * QP Community Messaging Context Input
 */
public final class QPCommunityMessagingContextInput extends GraphQlCallInput {
}

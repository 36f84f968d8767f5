package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

/**
 * QP Messenger P2B Thread Context Input
 */
public final class QPMessengerP2BThreadContextInput extends GraphQlCallInput {
}

package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

/**
 * Context for notifications trigger
 */
public final class QPNotifTriggerContextInput extends GraphQlCallInput {
}

package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

/**
 * QP Marketing Message Optin Trigger Context
 */
public final class QPMarketingMessageOptInTriggerContextInput extends GraphQlCallInput {
}

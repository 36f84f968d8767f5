package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

/**
 * Input fields useful for rendering privacy options
 */
public final class PrivacyRowInputTargetingFieldsInput extends GraphQlCallInput {
}

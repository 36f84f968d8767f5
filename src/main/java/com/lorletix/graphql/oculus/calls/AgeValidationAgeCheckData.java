package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

/**
 * Input for the age validation age check mutation.
 */
public final class AgeValidationAgeCheckData extends GraphQlMutationCallInput {
}

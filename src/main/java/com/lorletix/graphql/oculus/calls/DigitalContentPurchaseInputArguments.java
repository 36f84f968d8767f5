/*
 * Final subclass of GraphQlMutationCallInput with an empty body, relying wholly on inheritance.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class DigitalContentPurchaseInputArguments extends GraphQlMutationCallInput {
}

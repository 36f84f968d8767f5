/*
 * Declares a final mutation input adding nothing to GraphQlMutationCallInput's behavior.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class OcMessageSendToUserData extends GraphQlMutationCallInput {
}

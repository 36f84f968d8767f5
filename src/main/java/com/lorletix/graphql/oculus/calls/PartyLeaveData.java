/*
 * Declares a final, memberless subclass of GraphQlMutationCallInput with no own state.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class PartyLeaveData extends GraphQlMutationCallInput {
}

/*
 * Declares a final, empty subclass of GraphQlMutationCallInput with no overrides.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class PartyCancelInviteData extends GraphQlMutationCallInput {
}

/*
 * Declares no members; a final subtype of GraphQlMutationCallInput only.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class GenSecondaryUserInviteLinkData extends GraphQlMutationCallInput {
}

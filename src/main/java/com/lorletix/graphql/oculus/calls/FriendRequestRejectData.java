/*
 * GraphQlMutationCallInput subtype with no members of its own; final.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class FriendRequestRejectData extends GraphQlMutationCallInput {
}

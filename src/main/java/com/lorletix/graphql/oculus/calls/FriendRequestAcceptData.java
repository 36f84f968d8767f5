/*
 * Empty-bodied final subclass; behaviour comes entirely from GraphQlMutationCallInput.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class FriendRequestAcceptData extends GraphQlMutationCallInput {
}

/*
 * Final subclass of GraphQlMutationCallInput whose body declares nothing at all.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class FriendRequestSendData extends GraphQlMutationCallInput {
}

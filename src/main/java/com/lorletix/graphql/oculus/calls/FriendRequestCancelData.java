/*
 * Final, memberless GraphQlMutationCallInput subclass that relies on the base class.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class FriendRequestCancelData extends GraphQlMutationCallInput {
}

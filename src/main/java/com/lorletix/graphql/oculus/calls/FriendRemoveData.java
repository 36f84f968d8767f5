/*
 * Final GraphQlMutationCallInput subtype adding nothing beyond what it inherits.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class FriendRemoveData extends GraphQlMutationCallInput {
}

/*
 * GraphQlMutationCallInput subclass, final and empty, so inherited members do everything.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class FollowerRequestsSetAllSeenData extends GraphQlMutationCallInput {
}

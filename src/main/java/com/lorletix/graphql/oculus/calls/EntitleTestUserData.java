/*
 * Declares nothing of its own; every member comes from GraphQlMutationCallInput.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class EntitleTestUserData extends GraphQlMutationCallInput {
}

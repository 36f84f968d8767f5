/*
 * Final GraphQlMutationCallInput subclass with no members of its own.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class InviteToClaimGuestAccountData extends GraphQlMutationCallInput {
}

/*
 * GraphQlMutationCallInput subclass, final, with nothing declared in its body.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class HwSecondaryUserCancelInviteData extends GraphQlMutationCallInput {
}

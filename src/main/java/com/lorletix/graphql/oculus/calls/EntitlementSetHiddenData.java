/*
 * Final GraphQlMutationCallInput subtype whose empty body inherits all behaviour.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class EntitlementSetHiddenData extends GraphQlMutationCallInput {
}

/*
 * Empty final GraphQlMutationCallInput subclass; inherited members supply all behaviour.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class FxcalNativeAuthStoreData extends GraphQlMutationCallInput {
}

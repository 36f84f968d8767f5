/*
 * Empty final GraphQlMutationCallInput subclass; it adds no fields or methods.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class DismissPeopleNavigatorUserNuxInput extends GraphQlMutationCallInput {
}

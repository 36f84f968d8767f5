/*
 * Final, empty GraphQlMutationCallInput subclass that inherits everything it does.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class HideAppGroupingData extends GraphQlMutationCallInput {
}

/*
 * Declares a final mutation input; all behavior comes from GraphQlMutationCallInput.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class OcHorizonVrSaveData extends GraphQlMutationCallInput {
}

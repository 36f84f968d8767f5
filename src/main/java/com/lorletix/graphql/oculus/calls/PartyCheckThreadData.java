/*
 * Declares a final call input; unlike its neighbors it extends GraphQlCallInput.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

public final class PartyCheckThreadData extends GraphQlCallInput {
}

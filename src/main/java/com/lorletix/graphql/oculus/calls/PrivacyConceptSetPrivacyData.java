/*
 * Declares a final mutation input with no members beyond GraphQlMutationCallInput's.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class PrivacyConceptSetPrivacyData extends GraphQlMutationCallInput {
}

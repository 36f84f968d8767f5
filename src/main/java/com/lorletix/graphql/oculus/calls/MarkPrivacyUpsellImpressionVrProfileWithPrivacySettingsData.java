/*
 * Final GraphQlMutationCallInput subtype that declares nothing and inherits the rest.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class MarkPrivacyUpsellImpressionVrProfileWithPrivacySettingsData extends GraphQlMutationCallInput {
}

/*
 * Empty final subclass of GraphQlMutationCallInput; the base supplies all behaviour.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class MarkPrivacyBannerImpressionVrProfileWithPrivacySettingsData extends GraphQlMutationCallInput {
}

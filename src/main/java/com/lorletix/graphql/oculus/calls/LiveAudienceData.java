/*
 * Empty final GraphQlCallInput subclass relying wholly on inherited behaviour.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

public final class LiveAudienceData extends GraphQlCallInput {
}
